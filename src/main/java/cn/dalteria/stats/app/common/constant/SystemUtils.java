/*
 * Helpers for screen density and for one private preferences file, "stats", which every string
 * setting of the app shares.
 */
package cn.dalteria.stats.app.common.constant;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemUtils {

    private static final String PREFERENCES = "stats";

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, so 5; 10 dp at 1.5 is 15.5 plus 0.5, so 16.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The saved value of key, "" when none is saved. */
    public static String getSharedPreferences(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setSharedPreferences(Context context, String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // read right after this call already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
