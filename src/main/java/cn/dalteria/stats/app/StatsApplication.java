/*
 * Records the installed versionName in the app's private preferences when the process starts,
 * before any screen opens. Later code can then read the running version from SharedPreferences
 * without asking the package manager again.
 */
package cn.dalteria.stats.app;

import android.app.Application;
import android.content.pm.PackageManager;

import cn.dalteria.stats.app.common.constant.SystemUtils;

/** Saves the app's versionName as "appversion", which the home screen shows and checks. */
public class StatsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            SystemUtils.setSharedPreferences(this, "appversion",
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
