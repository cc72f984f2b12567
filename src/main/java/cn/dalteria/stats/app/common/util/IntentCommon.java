/*
 * Chooses the screen for a list row or a push.
 */
package cn.dalteria.stats.app.common.util;

import android.content.Context;
import android.content.Intent;

import cn.dalteria.stats.app.ui.activity.WebActivity;

public class IntentCommon {

    /**
     * The screen for a list row or push of the given type. Every type is a page at the caller's
     * "function_url" extra, so each opens the web screen.
     */
    public static Intent jumpIntent(Context context, String type) {
        // type is not read: every call returns an explicit intent for WebActivity, and the caller
        // adds the extras it shows.
        return new Intent(context, WebActivity.class);
    }
}
