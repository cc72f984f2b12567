/*
 * Runs the app under Robolectric without asserting anything. The LocalServer rule serves data, and
 * start resolves and launches the launcher activity the way the platform would. It then waits for
 * pending work, prints every visible non-empty text depth-first and renders the window into a PNG.
 */
package cn.dalteria.stats.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (mvn -B test -Dtest=AppStart): serves the server stand-in, opens the
 * launcher screen as a user opening the app would, prints the texts on its window and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Going through the launcher intent rather than a named class follows whatever the
        // manifest declares as the entry screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException at once if the resolved class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, resume and visible, so the decor view holds laid-out content
        // with a real size.
        View window = Robolectric.buildActivity(screen, launch).setup().get().getWindow().getDecorView();
        // Lets the network answers triggered at start arrive before the texts are read.
        LocalServer.settle();
        print(window);
        // Under NATIVE graphics mode, draw produces real pixels; ARGB_8888 keeps full color and
        // alpha.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the target directory must
        // already exist.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start.png");
    }

    private static void print(View view) {
        // A GONE view's whole subtree is skipped; INVISIBLE views are still printed.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Texts of length zero are left out of the output.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
