/*
 * Robolectric tests of HomeNewActivity. They cover the toolbar and tabs, the drawer and back
 * handling, the drawer entries and the screens they open, logout, font size, cache clearing, the
 * update check, the push switch and push payloads. Tests set preferences before open, since the
 * screen reads them while starting. open and click wait for LocalServer answers before anything is
 * checked. The pref helpers go through SystemUtils, so they touch the same preferences file the
 * app uses.
 */
package cn.dalteria.stats.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dalteria.stats.app.common.constant.SystemConfig;
import cn.dalteria.stats.app.common.constant.SystemUtils;
import cn.dalteria.stats.app.ui.activity.FeedBackActivity;
import cn.dalteria.stats.app.ui.activity.SearchActivity;
import cn.dalteria.stats.app.ui.activity.SoftwareActivity;
import cn.dalteria.stats.app.ui.activity.SystemLoginActivity;
import cn.dalteria.stats.app.ui.activity.UpdatePasswordActivity;
import cn.dalteria.stats.app.ui.activity.WebActivity;
import cn.dalteria.stats.app.ui.activity.plus.HomeNewActivity;
import cn.dalteria.stats.app.ui.activity.plus.MainFragment;
import cn.dalteria.stats.app.ui.activity.plus.WebGeekActivity;
import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeNewActivityTest {

    /**
     * Set by open; null until it runs.
     */
    private HomeNewActivity home;

    /**
     * JUnit makes a new test instance, and so a new LocalServer, for each test method.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * Kept so that a test can recreate the activity it opened.
     */
    private ActivityController<HomeNewActivity> controller;

    private void open(Intent intent) throws InterruptedException {
        // setup runs the full start lifecycle with the given intent, so extras such as a push
        // payload are present from the first lifecycle call.
        controller = Robolectric.buildActivity(HomeNewActivity.class, intent).setup();
        home = controller.get();
        // Lets the start-time requests, such as the silent update check, finish before the test
        // reads the screen.
        LocalServer.settle();
    }

    private void open() throws InterruptedException {
        // A plain intent with no extras, as from the launcher.
        open(new Intent(RuntimeEnvironment.getApplication(), HomeNewActivity.class));
    }

    private void click(int id) throws InterruptedException {
        home.findViewById(id).performClick();
        // A click may start a request, so each one waits the way open does.
        LocalServer.settle();
    }

    private void assertOpens(Class<?> screen) {
        // Takes the next started intent off Robolectric's queue, so consecutive calls check
        // consecutive starts in order; when nothing was started, the call on null fails.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private static void pref(String key, String value) {
        // Writes through the app's own helper, so the screen reads exactly this value.
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), key, value);
    }

    private static String pref(String key) {
        return SystemUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void opensWithAppNameAndHomeTab() throws Exception {
        open();
        assertEquals("统计数据", ((TextView) home.findViewById(R.id.tv_toolbar)).getText().toString());
        assertEquals("首页", ((FragmentTabHost) home.findViewById(R.id.tab_main)).getCurrentTabTag());
        MainFragment tab = (MainFragment) home.getSupportFragmentManager().findFragmentByTag("首页");
        // MainFragment shows its tag, so the tab's text equals its name.
        assertEquals("首页", ((TextView) tab.getView()).getText().toString());
        // The saved version matches the server's, so the silent start check shows neither a dialog
        // nor a toast.
        assertNull("no update dialog or toast at start when up to date", ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void homeButtonOpensDrawerAndBackClosesItThenAsksForASecondBack() throws Exception {
        open();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.stats_home_drawerLayout);
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The navigation button has no id, so every ImageButton in the toolbar is clicked to reach
        // it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer only reaches its open state after its slide is stepped.
        settleDrawer(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // onKeyDown is called directly; the first back only closes the open drawer and shows no
        // toast.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settleDrawer(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());
        // With the drawer closed, back asks for a second press instead of leaving.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    /** Nothing draws under Robolectric, so the drawer's slide is stepped by hand. */
    private static void settleDrawer(DrawerLayout drawer) throws InterruptedException {
        // 100 steps of 16 ms, about 1.6 s in all, cover the drawer's animation; computeScroll
        // moves the drawer one step after each clock advance.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void queryAndDrawerEntriesOpenTheirScreens() throws Exception {
        open();
        // The toolbar's menu item is clicked through Robolectric's shadow, because there is no
        // view to tap.
        shadowOf(home).clickMenuItem(R.id.action_query);
        assertOpens(SearchActivity.class);
        click(R.id.stats_index_left_layout_updatepwd);
        assertOpens(UpdatePasswordActivity.class);
        click(R.id.stats_index_left_layout_feedback);
        assertOpens(FeedBackActivity.class);
        // btn_fb leads to the same feedback screen as the drawer entry.
        click(R.id.btn_fb);
        assertOpens(FeedBackActivity.class);
        click(R.id.stats_index_left_layout_explan);
        assertOpens(SoftwareActivity.class);
        // Without the geek preference, the geek entry stays GONE.
        assertEquals(View.GONE, home.findViewById(R.id.stats_index_left_layout_geek).getVisibility());
    }

    @Test
    public void geekEntryShowsOnlyForGeeks() throws Exception {
        // Set before open, since the entry's visibility is decided at start.
        pref("geek", "1");
        open();
        assertEquals(View.VISIBLE, home.findViewById(R.id.stats_index_left_layout_geek).getVisibility());
        click(R.id.stats_index_left_layout_geek);
        assertOpens(WebGeekActivity.class);
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndOpensLogin() throws Exception {
        // geek is set so that the test can check that logout clears it.
        pref("geek", "1");
        SystemConfig.SID = "s1";
        SystemConfig.UID = "u1";
        open();
        click(R.id.btn_exit);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", dialog.getContentView().getText().toString());
        // Declining keeps the session ids as they were.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("s1", SystemConfig.SID);
        // The drawer's logout entry shows a confirm dialog too; only confirming it clears the
        // state.
        click(R.id.stats_index_left_layout_logout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Concatenating three values checks them at once: all of them must be empty.
        assertEquals("", SystemConfig.SID + SystemConfig.UID + pref("geek"));
        // Each of the three auto-login flags must be the exact string "false".
        assertEquals("falsefalsefalse", pref("autouserlogin") + pref("autosyslogin") + pref("phoneauto"));
        assertOpens(SystemLoginActivity.class);
        // After starting the login screen, the home screen must be finishing.
        assertTrue(home.isFinishing());
    }

    @Test
    public void fontEntryShowsTheSavedSizeAndSavesTheChoice() throws Exception {
        // sizeindex decides which option is checked when the dialog opens.
        pref("sizeindex", "1");
        open();
        click(R.id.stats_index_left_layout_font);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Three sizes in this order; index 1 is 中号, the saved one.
        assertEquals("[小号, 中号, 大号]", Arrays.toString(shadowOf(dialog).getItems()));
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        // Picking index 2 saves 大号 as textsize and 2 as sizeindex, and closes the dialog.
        assertEquals("大号2", pref("textsize") + pref("sizeindex"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cacheEntryEmptiesTheCache() throws Exception {
        open();
        // Any file in the cache directory must be removed by the cache entry.
        File cached = new File(home.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        click(R.id.stats_index_left_layout_cache);
        assertFalse(cached.exists());
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateEntryShowsTheVersionAndTellsWhenUpToDateOrOffline() throws Exception {
        open();
        // The entry's label shows the saved appversion, 1.0 here.
        assertEquals("检测更新(1.0)", ((TextView) home.findViewById(R.id.stats_more_function_tv_7)).getText().toString());
        click(R.id.stats_index_left_layout_updateapk);
        // A toast for an up-to-date answer means this entry runs UpdataApk with flag 0.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // Offline, the same entry toasts 網络不给力 and opens no dialog.
        LocalServer.down();
        click(R.id.stats_index_left_layout_updateapk);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionOnTheServerOffersTheApkAtStart() throws Exception {
        // Any saved version other than the server's, here 0.9, makes the silent check at start
        // show the download dialog; it replaces what StatsApplication saved.
        pref("appversion", "0.9");
        open();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复了若干问题", dialog.getContentView().getText().toString());
        // The positive action starts ACTION_VIEW on the apk address from the server's answer.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8089/stats.apk", download.getDataString());
    }

    @Test
    public void pushSwitchFollowsAndSavesThePreference() throws Exception {
        // With isPush "false", push must be stopped right after start and the switch unchecked.
        pref("isPush", "false");
        open();
        CheckBox push = (CheckBox) home.findViewById(R.id.switch_push);
        assertFalse(push.isChecked());
        assertTrue(JPushInterface.isPushStopped(home));
        // Each click flips the switch, saves "true" or "false", and resumes or stops JPush to
        // match.
        click(R.id.switch_push);
        assertTrue(push.isChecked());
        assertEquals("true", pref("isPush"));
        assertFalse(JPushInterface.isPushStopped(home));
        assertEquals("消息推送已开启", ShadowToast.getTextOfLatestToast());
        click(R.id.switch_push);
        assertEquals("false", pref("isPush"));
        assertTrue(JPushInterface.isPushStopped(home));
    }

    @Test
    public void pushPayloadOpensItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeNewActivity.class);
        // A doc payload must open WebActivity with the payload's title and url.
        intent.putExtra("function_push", "{\"type\":\"doc\",\"title\":\"统计公报\",\"url\":\"http://127.0.0.1/page/1\"}");
        open(intent);
        Intent page = shadowOf(home).getNextStartedActivity();
        // The started intent is replayed into a real WebActivity to check its title and the url it
        // loaded.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("统计公报", web.getTitle().toString());
        // WebActivity's WebView is the only child of the content frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/page/1", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void pushPayloadIsNotOpenedAgainWhenTheScreenIsRecreated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeNewActivity.class);
        intent.putExtra("function_push", "{\"type\":\"doc\",\"title\":\"统计公报\",\"url\":\"http://127.0.0.1/page/1\"}");
        open(intent);
        assertOpens(WebActivity.class);
        // recreate rebuilds the activity with the same intent, so the payload is still there, yet
        // no second start is expected.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
