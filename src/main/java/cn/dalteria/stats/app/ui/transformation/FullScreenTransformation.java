/*
 * Picasso transformation that resizes each bitmap to the display width.
 */
package cn.dalteria.stats.app.ui.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Scales a picture to the screen's width, keeping its aspect. */
public class FullScreenTransformation implements Transformation {

    private final int width;

    public FullScreenTransformation(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The height keeps the aspect ratio: a 400x300 bitmap on a 1080-pixel-wide screen gives
        // 300*1080/400 = 810. max(1, ...) keeps a very flat image at least one pixel tall.
        int height = Math.max(1, Math.round((float) source.getHeight() * width / source.getWidth()));
        Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
        // Picasso expects the source to be recycled when a different bitmap is returned, but not
        // when createScaledBitmap hands back the same one.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The width is part of the cache key, so results for different screen widths are kept
        // apart.
        return "FullScreenTransformation(" + width + ")";
    }
}
