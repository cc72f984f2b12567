/*
 * Shows one web page: the title and the address both come from the starting intent's extras, and a
 * WebView built in code is the whole content view.
 */
package cn.dalteria.stats.app.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/** The page of a list row or push: titled with "function_title", showing "function_url". */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("function_title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("function_url"));
    }
}
