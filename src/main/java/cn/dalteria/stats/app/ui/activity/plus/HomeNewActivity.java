/*
 * Runs the app's main screen: a toolbar, a bottom tab bar that switches among three fragment
 * classes, and a side drawer of account and settings entries. onCreate finds the views, then
 * initView starts the push service, opens any screen named by a push payload in the launch intent,
 * injects the drawer entries and wires them to one shared click listener, and starts an update
 * check. Settings such as push on/off, text size, the geek flag and the auto-login flags live in
 * shared preferences through SystemUtils. They are read when the screen is built and written by
 * the drawer actions. The back key closes an open drawer first; otherwise it needs two presses
 * within three seconds to end the process.
 */
package cn.dalteria.stats.app.ui.activity.plus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalteria.stats.app.common.constant.SystemConfig;
import cn.dalteria.stats.app.common.constant.SystemUtils;
import cn.dalteria.stats.app.common.entity.PushEntity;
import cn.dalteria.stats.app.common.util.IntentCommon;
import cn.dalteria.stats.app.common.util.LogUtil;
import cn.dalteria.stats.app.common.util.UpdataApk;
import cn.dalteria.stats.app.ui.R;
import cn.dalteria.stats.app.ui.activity.DataFragmentActivity;
import cn.dalteria.stats.app.ui.activity.FeedBackActivity;
import cn.dalteria.stats.app.ui.activity.SearchActivity;
import cn.dalteria.stats.app.ui.activity.SoftwareActivity;
import cn.dalteria.stats.app.ui.activity.SystemLoginActivity;
import cn.dalteria.stats.app.ui.activity.UpdatePasswordActivity;
import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gc.materialdesign.views.ButtonFloatSmall;
import com.gc.materialdesign.views.Switch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class HomeNewActivity extends AppCompatActivity {

    /**
     * Root of the side drawer. Every drawer action closes it, and the back key closes it before
     * the exit logic is reached.
     */
    private DrawerLayout stats_home_drawerLayout;
    private ButtonFloatSmall btnFb;
    private ImageView imgExit;
    private ActionBarDrawerToggle abdToggle;
    /**
     * Push on/off switch inside the drawer. Its state mirrors the "isPush" preference and the push
     * service's running state.
     */
    private Switch switchPush;
    /**
     * Bottom tab host. It is kept as a field so the tab-change listener can read the current tab
     * and its indicator views.
     */
    private FragmentTabHost tbh;

    private Intent intent;
    /**
     * Raw push payload from the "function_push" extra of the launch intent. pushToGo parses it.
     */
    private String push = "";
    /**
     * True during the three-second window after a first back press. A second press while it is
     * true ends the process, and mHandler sets it back to false when the window ends.
     */
    private boolean isExit = false;
    @ViewInject(R.id.stats_index_left_layout_updatepwd)//修改密码
    private LinearLayout stats_index_left_layout_updatepwd;
    @ViewInject(R.id.stats_index_left_layout_geek)//极客
    private LinearLayout stats_index_left_layout_geek;
    @ViewInject(R.id.stats_index_left_layout_feedback)//反馈
    private LinearLayout stats_index_left_layout_feedback;
    @ViewInject(R.id.stats_index_left_layout_logout)//退出
    private LinearLayout stats_index_left_layout_logout;
    @ViewInject(R.id.stats_index_left_layout_font)//字体
    private LinearLayout stats_index_left_layout_font;
    @ViewInject(R.id.stats_index_left_layout_cache)//缓存
    private LinearLayout stats_index_left_layout_cache;
    @ViewInject(R.id.stats_index_left_layout_updateapk)//更新
    private LinearLayout stats_index_left_layout_updateapk;
    @ViewInject(R.id.stats_more_function_tv_7)
    private TextView stats_more_function_tv_7;
    @ViewInject(R.id.stats_index_left_layout_explan)//软件说明
    private LinearLayout stats_index_left_layout_explan;
    /**
     * Index of the selected text size: 0, 1 or 2. showSize loads it from the "sizeindex"
     * preference and updates it when the user picks a size.
     */
    private int sizeIndex = -1;


    /**
     * Shared by the drawer entries, the floating button and the exit image, so it dispatches on
     * the clicked view's id. Both btn_fb and the feedback entry open feedback, and both btn_exit
     * and the logout entry open the logout dialog.
     */
    private View.OnClickListener functionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The drawer is closed on every click, before the action runs, so the screen behind is
            // visible when a dialog or new activity appears.
            stats_home_drawerLayout.closeDrawer(Gravity.START);
            switch (v.getId()) {
                case R.id.stats_index_left_layout_updatepwd:
                    goUpdatePwdActivity();
                    break;
                case R.id.btn_fb:
                    goFeedBackActivity();
                    break;
                case R.id.stats_index_left_layout_geek:
                    // This case is reached only when the geek entry has a listener, which initView
                    // attaches only while the "geek" preference is "1".
                    Intent i = new Intent(HomeNewActivity.this,
                            WebGeekActivity.class);
                    startActivity(i);
                    break;
                case R.id.stats_index_left_layout_logout:
                    goLogoutActivity();
                    break;
                case R.id.stats_index_left_layout_feedback:
                    goFeedBackActivity();
                    break;
                case R.id.btn_exit:
                    goLogoutActivity();
                    break;
                case R.id.stats_index_left_layout_font:
                    showSize();
                    break;
                case R.id.stats_index_left_layout_cache:
                    clear();
                    break;
                case R.id.stats_index_left_layout_updateapk:
                    checkApk();
                    break;
                case R.id.stats_index_left_layout_explan:
                    goSoftWare();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be found before initView runs, because initView attaches listeners to
        // btnFb, imgExit and switchPush and sets the switch's state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.tv_toolbar);
        title.setText(getString(R.string.app_name));

        stats_home_drawerLayout = (DrawerLayout) findViewById(R.id.stats_home_drawerLayout);
        btnFb = (ButtonFloatSmall) findViewById(R.id.btn_fb);
        imgExit = (ImageView) findViewById(R.id.btn_exit);
        switchPush = (Switch) findViewById(R.id.switch_push);

        initView(savedInstanceState);
        stats_home_drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);
        // The toggle ties the toolbar's navigation icon to the drawer. syncState makes the icon
        // match the drawer's current open or closed state.
        abdToggle = new ActionBarDrawerToggle(this, stats_home_drawerLayout,
                toolbar, R.string.desc_open,
                R.string.desc_close);
        abdToggle.syncState();
        stats_home_drawerLayout.setDrawerListener(abdToggle);
        // The switch sits inside the drawer, so a sideways drag on it could also be read as a
        // drawer swipe. During down and move events the drawer is told not to intercept touches;
        // on up and cancel, interception is allowed again.
        switchPush.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stats_home_drawerLayout
                                .requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        stats_home_drawerLayout
                                .requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stats_home_drawerLayout
                                .requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stats_home_drawerLayout
                                .requestDisallowInterceptTouchEvent(false);
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the switch still receives it and
                // can toggle.
                return false;
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        // The fragment, icon and title arrays are parallel: index i in all three describes tab i,
        // so they must keep the same length and order.
        Class fragments[] = new Class[]{MainFragment.class, DataFragmentActivity.class, FavFragment.class};

        int imgs[] = new int[]{
                R.drawable.draw_btn_tab_home,
                R.drawable.draw_btn_tab_data,
                R.drawable.draw_btn_tab_sc
        };

        String titles[] = new String[]{
                getString(R.string.desc_home),
                getString(R.string.desc_data),
                getString(R.string.desc_shoucang)
        };
        tbh = (FragmentTabHost) findViewById(R.id.tab_main);
        // setup must run before any addTab call. R.id.tab_content is the container where the
        // selected fragment is shown.
        tbh.setup(this, getSupportFragmentManager(), R.id.tab_content);
        for (int i = 0; i < fragments.length; i++) {

            // Each tab's tag is its localized title, and its indicator is a custom view built by
            // getTabItemView.
            tbh.addTab(tbh.newTabSpec(titles[i]).setIndicator(getTabItemView(imgs, titles, i)),
                    fragments[i], null);
            tbh.getTabWidget().setDividerDrawable(null);

        }

        // The label colors change only when the tab changes. The listener is attached after the
        // tabs are added, so until the first change the labels keep the color set in the item
        // layout.
        tbh.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < tbh.getTabWidget().getChildCount(); i++) {

                    View view = tbh.getTabWidget().getChildAt(i);

                    TextView tv = (TextView) view.findViewById(R.id.textview);
                    // Only the label of the current tab gets the primary color; every other label
                    // is set to gray. Switching from tab 0 to tab 2, for example, recolors all
                    // three labels in one pass.
                    if (tbh.getCurrentTab() == i) {
                        tv.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
                    } else {
                        tv.setTextColor(tbh.getResources().getColorStateList(R.color.gray));
                    }

                }
            }
        });
    }


    /**
     * Builds one tab indicator with the icon and title at index. The index must be valid for both
     * arrays. The layout is inflated without a parent, so the tab widget supplies the layout
     * parameters.
     */
    private View getTabItemView(int imgs[], String[] titles, int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(imgs[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(titles[index]);
        return view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (navigation) button opens the drawer instead of navigating up, and the query
        // action opens the search screen. Any other item goes to the superclass, and its result is
        // returned.
        boolean isHandle = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                stats_home_drawerLayout.openDrawer(Gravity.START);
                break;

            case R.id.action_query:
                Intent i = new Intent(HomeNewActivity.this, SearchActivity.class);
                startActivity(i);
                break;
            default:
                isHandle = super.onOptionsItemSelected(item);
                break;
        }
        return isHandle;
    }

    private void initView(Bundle savedInstanceState) {
        // The push service is set up first, so the push state and the switch below act on an
        // initialized service.
        initPush();
        intent = this.getIntent();
        // A non-empty "function_push" extra means a push payload came with the launch. Its target
        // screen is started right away, on top of this one, but not again when this screen is
        // recreated from saved state.
        push = intent.getStringExtra("function_push");
        if (savedInstanceState == null && push != null && !"".equals(push)) {
            this.pushToGo();
        }
        // This fills every @ViewInject field from the layout. It must run before those fields are
        // used from the next lines on, or they would still be null.
        ViewUtils.inject(this);

        stats_index_left_layout_updatepwd.setOnClickListener(functionOnClickListener);
        btnFb.setOnClickListener(functionOnClickListener);
        imgExit.setOnClickListener(functionOnClickListener);
        // Only a stored value of exactly "false" turns push off. An absent or empty value, or any
        // other value, leaves it on. For example, on a first run the preference is empty, so the
        // switch is checked and push is resumed if it was stopped.
        String isPush = SystemUtils.getSharedPreferences(this,
                "isPush");
        if (!"".equals(isPush) && isPush.equals("false")) {
            switchPush.setChecked(false);
            JPushInterface.stopPush(this);
        } else {
            switchPush.setChecked(true);
            // resumePush is called only when the service reports that it is stopped.
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            }
        }
        switchPush.refreshDrawableState();
        // The user's choice is saved before the service is started or stopped, so the next
        // initView restores the same state.
        switchPush
                .setOncheckListener(new Switch.OnCheckListener() {
                    @Override
                    public void onCheck(Switch view, boolean check) {
                        if (check) {
                            Toast.makeText(HomeNewActivity.this, "消息推送已开启", Toast.LENGTH_SHORT).show();
                            SystemUtils.setSharedPreferences(
                                    HomeNewActivity.this,
                                    "isPush", "true");
                            if (JPushInterface.isPushStopped(HomeNewActivity.this)) {
                                JPushInterface.resumePush(HomeNewActivity.this);
                            }
                        } else {
                            Toast.makeText(HomeNewActivity.this, "消息推送已关闭", Toast.LENGTH_SHORT).show();
                            SystemUtils
                                    .setSharedPreferences(HomeNewActivity.this,
                                            "isPush", "false");
                            JPushInterface.stopPush(HomeNewActivity.this);
                        }
                    }
                });


        stats_index_left_layout_font.setOnClickListener(functionOnClickListener);
        stats_index_left_layout_cache.setOnClickListener(functionOnClickListener);
        stats_index_left_layout_updateapk.setOnClickListener(functionOnClickListener);
        stats_index_left_layout_explan.setOnClickListener(functionOnClickListener);
        stats_index_left_layout_feedback.setOnClickListener(functionOnClickListener);
        stats_index_left_layout_logout.setOnClickListener(functionOnClickListener);
        // The update entry's label shows the stored "appversion" value in parentheses. It is read
        // again when checkApk and updateApk run.
        stats_more_function_tv_7.setText("检测更新("
                + SystemUtils.getSharedPreferences(HomeNewActivity.this,
                "appversion") + ")");
        // The geek entry is shown, and given a listener, only when the preference is exactly "1".
        // Logout sets the preference to empty, so the entry is hidden after the next login.
        if ("1".equals(SystemUtils.getSharedPreferences(this, "geek"))) {
            stats_index_left_layout_geek.setVisibility(View.VISIBLE);
            stats_index_left_layout_geek.setOnClickListener(functionOnClickListener);
        } else {
            stats_index_left_layout_geek.setVisibility(View.GONE);

        }
        // An update check runs each time initView runs, that is, on every create, including
        // recreation from saved state.
        updateApk();
    }



    /**
     * 升级apk
     */
    private void updateApk() {
        // Works like checkApk, with the same UpdataApk class and stored version. The only
        // difference is the third argument: 1 here, 0 in checkApk.
        String version = SystemUtils.getSharedPreferences(
                HomeNewActivity.this, "appversion");
        UpdataApk updataApk = new UpdataApk(HomeNewActivity.this, version, 1);
        updataApk.update();
    }

    private void initPush() {
        JPushInterface.setDebugMode(false);
        // Debug logging is turned off before the service is initialized with this activity as its
        // context.
        JPushInterface.init(HomeNewActivity.this);
    }

    /**
     * The entity's getEntity turns the raw payload into a type, title and url. IntentCommon
     * chooses the target activity by type, and the title and url go along as extras. Any exception
     * is caught and printed, so a payload that fails to parse leaves the user on the home screen.
     */
    private void pushToGo() {
        PushEntity pe = new PushEntity();
        try {
            LogUtil.e("push", "推送消息是:" + push);
            pe = pe.getEntity(push);
            Intent i = IntentCommon.jumpIntent(HomeNewActivity.this,
                    pe.getType());
            i.putExtra("function_title", pe.getTitle());
            i.putExtra("function_url", pe.getUrl());
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goUpdatePwdActivity() {
        Intent i = new Intent(HomeNewActivity.this, UpdatePasswordActivity.class);
        startActivity(i);
    }

    private void goSoftWare() {
        Intent i = new Intent(HomeNewActivity.this, SoftwareActivity.class);
        startActivity(i);
    }

    /**
     * The dialog acts only when the positive button is pressed; the negative button just closes
     * it.
     */
    private  void goLogoutActivity(){
        new MaterialDialog.Builder(this)
                .content(getString(R.string.message_tips_exit))
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // The session ids are cleared, the three auto-login flags are set to
                        // "false", and "geek" is emptied. The next start then asks for login
                        // again, and the geek entry stays hidden.
                        SystemConfig.SID = "";
                        SystemConfig.UID = "";
                        SystemUtils.setSharedPreferences(
                                HomeNewActivity.this, "autouserlogin",
                                "false");
                        SystemUtils.setSharedPreferences(
                                HomeNewActivity.this, "autosyslogin",
                                "false");
                        SystemUtils.setSharedPreferences(HomeNewActivity.this,
                                "phoneauto", "false");
                        SystemUtils.setSharedPreferences(
                                HomeNewActivity.this, "geek", "");

                        Intent i = new Intent(HomeNewActivity.this,
                                SystemLoginActivity.class);
                        startActivity(i);
                        // This screen is finished after starting the login screen, so pressing
                        // back on the login screen does not return here.
                        finish();
                    }
                })
                .negativeText("取消")
                .show();
    }

    private void goFeedBackActivity(){
        Intent i = new Intent(HomeNewActivity.this,
                FeedBackActivity.class);
        startActivity(i);
    }



    // 清楚缓存
    private void clear() {
        // Deletes everything inside the internal cache dir, then the dir itself. The
        // external cache dir gets the same treatment only while external storage is mounted.
        // Finally four databases are dropped by name; deleteDatabase returns false for one that
        // does not exist, so absent ones are skipped.
        File file = getCacheDir();
        // 如果文件目录存在，并且是个目录时
        if (null != file && file.exists() && file.isDirectory()) {
            // Each entry is removed by deleteAll before the directory itself, because File.delete
            // does not remove a directory that still has contents.
            for (File item : file.listFiles()) {
                deleteAll(item);
            }
            file.delete();// 删除目录本身
        }
        // The external cache is touched only while external storage is mounted; otherwise that
        // step is skipped.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file_cach = getApplicationContext().getExternalCacheDir();
            if (null != file_cach && file_cach.exists()
                    && file_cach.isDirectory()) {
                for (File item : file_cach.listFiles()) {
                    deleteAll(item);
                }
                file_cach.delete();// 删除目录本身
            }
        }
        // 清除文件下载和webview缓存
        this.deleteDatabase("filedownlog");
        this.deleteDatabase("filedown");
        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");
        Toast.makeText(HomeNewActivity.this, "缓存已清理",
                Toast.LENGTH_LONG).show();
    }

    /** Deletes a file, or a folder with all that it holds. */
    private void deleteAll(File item) {
        if (item.isDirectory()) {
            for (File child : item.listFiles()) {
                deleteAll(child);
            }
        }
        item.delete();
    }

    //检测更新
    private void checkApk() {
        UpdataApk apk = new UpdataApk(HomeNewActivity.this, SystemUtils.getSharedPreferences(
                HomeNewActivity.this, "appversion"), 0);
        apk.update();
    }

    /**
     * The preselected row comes from "sizeindex". An empty value falls back to 0; a stored "2",
     * for example, preselects the third label. A value that is not a number makes parseInt throw.
     */
    private void showSize() {
        if (!SystemUtils.getSharedPreferences(HomeNewActivity.this, "sizeindex").equals("")) {
            sizeIndex = Integer
                    .parseInt(SystemUtils.getSharedPreferences(
                            this, "sizeindex"));
        } else {
            sizeIndex = 0;
        }
        String[] str = {"小号", "中号", "大号"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                this);
        // The three labels are listed in index order, so the chosen row index maps straight to a
        // label.
        dialog.setSingleChoiceItems(str, sizeIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Each choice writes a pair: the label under "textsize" and its digit
                        // under "sizeindex". Picking row 1, for example, stores the second label
                        // and "1".
                        sizeIndex = which;
                        if (sizeIndex == 0) {
                            SystemUtils.setSharedPreferences(
                                    HomeNewActivity.this, "textsize", "小号");
                            SystemUtils.setSharedPreferences(
                                    HomeNewActivity.this, "sizeindex", "0");
                        }
                        if (sizeIndex == 1) {
                            SystemUtils.setSharedPreferences(
                                    HomeNewActivity.this, "textsize", "中号");
                            SystemUtils.setSharedPreferences(
                                    HomeNewActivity.this, "sizeindex", "1");
                        }
                        if (sizeIndex == 2) {
                            SystemUtils.setSharedPreferences(
                                    HomeNewActivity.this, "textsize", "大号");
                            SystemUtils.setSharedPreferences(
                                    HomeNewActivity.this, "sizeindex", "2");
                        }
                        // The dialog closes as soon as a row is picked; no confirm step is needed.
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * Its only message is the delayed one sent by ToQuitTheApp. Handling it ends the double-press
     * window.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Back presses at 0 s and 2 s end the app. Presses at 0 s and 4 s do not: the flag was reset
     * at 3 s, so the second press starts a new window and shows the toast again.
     */
    private void ToQuitTheApp() {
        if (isExit) {

            // 应用退出的时候清除临时资源文件夹的内容
            File f = new File("/mnt/sdcard/数据红河/resources/");
            if (null != f && f.exists() && f.isDirectory()) {
                // Only the entries directly inside the folder are deleted, then the folder itself.
                for (File item : f.listFiles()) {
                    item.delete();
                }
                f.delete();
            }

            // Ends the whole process rather than just finishing this activity.
            System.exit(0); // 完全退出应用
        } else {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The window lasts 3000 ms. Any message with what 0 resets the flag.
            mHandler.sendEmptyMessageDelayed(0, 3000);// 发延时消息的目的是为了防止误操作导致应用退出的队友行为
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // With the drawer open, back only closes it. Otherwise it goes to the double-press
            // exit logic.
            case KeyEvent.KEYCODE_BACK: {
                if (stats_home_drawerLayout.isDrawerOpen(Gravity.START)) {
                    stats_home_drawerLayout.closeDrawer(Gravity.START);
                } else {
                    ToQuitTheApp();
                }
                break;
            }
        }
        // Every key, back included, returns false here, and super.onKeyDown is never called.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This only logs before the default state saving.
        LogUtil.e("onSaveInstanceState", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        // This only logs before the default teardown.
        LogUtil.e("destroy", "销毁destroy");
        super.onDestroy();
    }
}
