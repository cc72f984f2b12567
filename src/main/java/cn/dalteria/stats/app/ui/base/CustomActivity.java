package cn.dalteria.stats.app.ui.base;

import android.support.v7.app.AppCompatActivity;

/** The base of the app's toolbar screens. */
public class CustomActivity extends AppCompatActivity {
}
