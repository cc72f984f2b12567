package cn.dalteria.stats.app.ui.activity.plus;

import android.support.v7.app.AppCompatActivity;

/** Opens with the title that the manifest gives it. */
public class WebGeekActivity extends AppCompatActivity {
}
