/*
 * Shows one image from the "url" extra in a pinch-zoom view, with an optional caption from the
 * "desc" extra below it. A single tap or the toolbar's home button closes the screen. The
 * double-tap and drawable-change callbacks only log. The image is loaded only when the url is
 * non-empty, and the caption is hidden when it reads "undefined" or "null" in any letter case.
 */
package cn.dalteria.stats.app.ui.activity.plus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.dalteria.stats.app.common.util.LogUtil;
import cn.dalteria.stats.app.ui.R;
import cn.dalteria.stats.app.ui.base.CustomActivity;
import cn.dalteria.stats.app.ui.transformation.FullScreenTransformation;

import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * 单击关闭类型
 */

public class ImageTouchActivity extends CustomActivity {

    /**
     * The zoomable view; the image is loaded into it and it reports taps.
     */
    private ImageViewTouch imgt;
    private String url;
    private String desc;
    private TextView tvDesc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_touch);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("图片查看");
        imgt = (ImageViewTouch) findViewById(R.id.img_touch);
        // FIT_IF_BIGGER scales the image down to fit when it is larger than the view, and leaves
        // smaller images at their own size.
        imgt.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        imgt.setSingleTapListener(
                new ImageViewTouch.OnImageViewTouchSingleTapListener() {

                    @Override
                    public void onSingleTapConfirmed() {
                        Log.d("imgt", "onSingleTapConfirmed");
                        finish();
                    }
                }
        );
        imgt.setDoubleTapListener(
                new ImageViewTouch.OnImageViewTouchDoubleTapListener() {

                    @Override
                    public void onDoubleTap() {
                        Log.d("imgt", "onDoubleTap");
                    }
                }
        );
        imgt.setOnDrawableChangedListener(
                new ImageViewTouchBase.OnDrawableChangeListener() {

                    @Override
                    public void onDrawableChanged(Drawable drawable) {
                        Log.i("imgt", "onBitmapChanged: " + drawable);
                    }
                }
        );
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        url = getIntent().getStringExtra("url");
        desc = getIntent().getStringExtra("desc");
        // The check ignores case, so "NULL" or "Undefined" also hide the caption. A null extra
        // passes this check: equalsIgnoreCase(null) is false, so the caption stays visible with
        // empty text.
        if ("undefined".equalsIgnoreCase(desc)||"null".equalsIgnoreCase(desc)){
            tvDesc.setVisibility(View.GONE);
        }
        tvDesc.setText(desc);
        LogUtil.e("img url", url);
        // With a null or empty url nothing is loaded, and the view stays blank.
        if (url != null && !"".equals(url)) {
            // Picasso loads the image asynchronously and applies the full-screen transformation
            // before setting it on the view.
            Picasso.with(this).load(url).transform(new FullScreenTransformation(this)).into(imgt);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle = true;
        switch (item.getItemId()) {
            // The toolbar's home button closes the viewer instead of navigating up.
            case android.R.id.home:
                finish();
                break;
            default:
                isHandle = super.onOptionsItemSelected(item);
                break;
        }
        return isHandle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
