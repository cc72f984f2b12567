package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush client: no push service and no network, only the stopped state. */
public class JPushInterface {

    private static boolean pushStopped;

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Empty here, whereas the JPush SDK's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }
}
