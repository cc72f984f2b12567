package cn.dalteria.stats.app.ui.activity;

import android.support.v7.app.AppCompatActivity;

/** Opens with the title that the manifest gives it. */
public class FeedBackActivity extends AppCompatActivity {
}
