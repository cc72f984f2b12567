/*
 * Drives ImageTouchActivity under Robolectric and checks what it shows and how it closes. open
 * starts the activity with a url and a desc extra. The first test writes a real 100×50 PNG to a
 * temp file, waits for it to load, then checks the picture's size, the caption and that a tap ends
 * the activity. The second gives an empty url and the caption text "null".
 */
package cn.dalteria.stats.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dalteria.stats.app.ui.activity.plus.ImageTouchActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageTouchActivityTest {

    private ImageTouchActivity open(String url, String desc) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTouchActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("desc", desc);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and menu exist before the tests look at them.
        return Robolectric.buildActivity(ImageTouchActivity.class, intent).setup().get();
    }

    @Test
    public void pictureShowsAtScreenWidthWithItsCaptionAndATapCloses() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", picture);
        ImageTouchActivity viewer = open("file://" + picture.getPath(), "图片说明");
        final ImageViewTouch image = (ImageViewTouch) viewer.findViewById(R.id.img_touch);
        // The picture arrives asynchronously, so waitFor idles the main looper until the drawable
        // is set and fails after ten seconds.
        LocalServer.waitFor(() -> image.getDrawable() != null);
        Drawable shown = image.getDrawable();
        int width = viewer.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, shown.getIntrinsicWidth());
        // The 100×50 picture is scaled to the screen width with its 2:1 ratio kept, so a
        // 320-pixel-wide screen gives 320 by 160.
        assertEquals(width / 2, shown.getIntrinsicHeight());
        TextView desc = (TextView) viewer.findViewById(R.id.tv_desc);
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals("图片说明", desc.getText().toString());
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Runs a second of main-looper time so that any delayed tap handling posted there has run
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void nullCaptionHidesAndUpCloses() {
        ImageTouchActivity viewer = open("", "null");
        // The literal text "null" counts as no caption, so the caption view is gone.
        assertEquals(View.GONE, viewer.findViewById(R.id.tv_desc).getVisibility());
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }
}
