/*
 * Robolectric tests of the 数据 tab of HomeNewActivity, run against LocalServer data. They cover the
 * first page's rows and filter labels, reloads from the year and month popups, the empty-month
 * message, the dialog for type "both", pull-to-refresh and the failure panel, paging on scroll,
 * and row taps. Each test calls openDataTab first. It fills home, tab and list, which every helper
 * reads. The expected titles and counts are those of the served data file.
 */
package cn.dalteria.stats.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalteria.stats.app.ui.activity.WebActivity;
import cn.dalteria.stats.app.ui.activity.plus.HomeNewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataFragmentActivityTest {

    /**
     * All three are set by openDataTab and stay null until it runs.
     */
    private HomeNewActivity home;
    private View tab;
    private ListView list;

    /**
     * JUnit makes a new test instance, and so a new LocalServer, for each test method.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    /** Opens the home screen, chooses the 数据 tab and waits for its first page. */
    private void openDataTab() throws Exception {
        // setup runs the whole start lifecycle, and the screen opens on its home tab, so the data
        // tab is then chosen by its tag.
        home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(R.id.tab_main)).setCurrentTabByTag("数据");
        // The fragment transaction from the tab switch runs on the main looper; idling it attaches
        // the fragment so that its view exists on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        tab = home.getSupportFragmentManager().findFragmentByTag("数据").getView();
        list = (ListView) tab.findViewById(R.id.stats_common_list);
        // The first page arrives asynchronously, so the method returns only once rows are present;
        // every test starts from a filled list.
        LocalServer.waitFor(() -> list.getCount() > 0);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // A fresh row built from the adapter with a null convertView avoids depending on which
        // rows the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private boolean shown(int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return tab.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a chooser and picks the option at index from the popup that it shows. */
    private void choose(int chooser, int index) {
        tab.findViewById(chooser).performClick();
        // The chooser's popup is the latest popup window Robolectric recorded for the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((LinearLayout) popup.getContentView().findViewById(R.id.stats_popup_common_layout)).getChildAt(index).performClick();
        // Picking an option must also dismiss the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void firstPageShowsItsRowsAndFilters() throws Exception {
        openDataTab();
        // One page holds 10 rows; the paging test builds on this size.
        assertEquals(10, list.getCount());
        assertEquals("2024年1月统计公报1", text(row(0), R.id.stats_common_news_list_item_tv_title));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.stats_common_news_list_item_tv_arrow).getVisibility());
        // Before any choice, the choosers show the filters' titles rather than an option.
        assertEquals("年份", text(tab, R.id.stats_select_left_tv_choose));
        assertEquals("月份", text(tab, R.id.stats_select_right_tv_choose));
        assertFalse(shown(R.id.stats_common_layout_failure));
    }

    @Test
    public void choosingYearThenMonthReloadsOnlyMatchingRows() throws Exception {
        openDataTab();
        // Year option 1; the first row then starts with 2025年1月, so in the served data that option
        // is 2025, and the page is again full.
        choose(R.id.stats_select_left_layout_choose, 1);
        LocalServer.waitFor(() -> text(row(0), R.id.stats_common_news_list_item_tv_title).startsWith("2025年1月"));
        assertEquals(10, list.getCount());
        // Month option 2 is 3月: only two rows of 2025 match, and both titles start with 2025年3月.
        choose(R.id.stats_select_right_layout_choose, 2);
        LocalServer.waitFor(() -> list.getCount() == 2);
        assertEquals("2025年3月主要指标图1", text(row(0), R.id.stats_common_news_list_item_tv_title));
        assertEquals("2025年3月数据解读2", text(row(1), R.id.stats_common_news_list_item_tv_title));
    }

    @Test
    public void monthWithoutRowsShowsTheServersMessage() throws Exception {
        openDataTab();
        // Month option 11, the twelfth month, has no rows in the served data.
        choose(R.id.stats_select_right_layout_choose, 11);
        LocalServer.waitFor(() -> shown(R.id.stats_common_layout_failure));
        assertEquals("暂无数据", text(tab, R.id.stats_common_failure_tv_info));
        // An empty answer shows the server's text without the reload link, unlike a network
        // failure.
        assertFalse(shown(R.id.stats_common_failure_tv_reload));
    }

    @Test
    public void yearOfTypeBothShowsOneDialogWithBothWheels() throws Exception {
        File both = File.createTempFile("both", ".json");
        String data = new String(Files.readAllBytes(Paths.get(StubServer.DATA)), StandardCharsets.UTF_8);
        // Copies the served data file with every "type": "single" turned into "both" and restarts
        // LocalServer on the copy before the screen opens. The replace needs the exact spacing
        // used in the file.
        Files.write(both.toPath(), data.replace("\"type\": \"single\"", "\"type\": \"both\"").getBytes(StandardCharsets.UTF_8));
        LocalServer.up(both.getPath());
        openDataTab();
        // With type both, the dialog appears by itself once the first page loads, before any tap.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        LinearLayout months = (LinearLayout) ((ViewGroup) dialog.findViewById(R.id.stats_common_then_month)).getChildAt(0);
        // The month column is a WheelView with offset 1: 12 months plus one blank row at each end,
        // so 1月 is child 1.
        assertEquals("12 months and a blank row above and below", 14, months.getChildCount());
        assertEquals("1月", ((TextView) months.getChildAt(1)).getText().toString());
        dialog.findViewById(R.id.stats_common_then_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // With type both, the right chooser is hidden, because the one dialog covers year and
        // month.
        assertFalse(shown(R.id.stats_select_right_layout_choose));
        // Tapping the left chooser shows the same dialog instance again.
        tab.findViewById(R.id.stats_select_left_layout_choose).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.stats_common_then_btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pullReloadsAndTheFailurePanelReloadsOnceTheServerIsBack() throws Exception {
        openDataTab();
        // The refresh listener is a private field of SwipeRefreshLayout; reflection fetches it so
        // that a pull can be fired without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.stats_common_layout_pull));
        final Adapter first = list.getAdapter();
        pull.onRefresh();
        // Each reload sets a new adapter, so a changed adapter instance marks the reload as
        // finished.
        LocalServer.waitFor(() -> list.getAdapter() != first);
        // With the server down, a pull must show the failure panel with its reload link and the
        // 网络不给力 toast.
        LocalServer.down();
        pull.onRefresh();
        LocalServer.waitFor(() -> shown(R.id.stats_common_layout_failure));
        assertTrue(shown(R.id.stats_common_failure_tv_reload));
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        LocalServer.up();
        final Adapter second = list.getAdapter();
        // A tap anywhere on the failure panel reloads, and a successful answer hides the panel
        // again.
        tab.findViewById(R.id.stats_common_layout_failure).performClick();
        LocalServer.waitFor(() -> list.getAdapter() != second);
        assertFalse(shown(R.id.stats_common_layout_failure));
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPage() throws Exception {
        openDataTab();
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // An idle scroll that is not at the last row loads nothing; settle gives any unexpected
        // request time to show up before the count is checked.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        LocalServer.settle();
        assertEquals("not at the last row: nothing more", 10, list.getCount());
        // Each pass scrolls to the last row and expects one more page: 10 plus 10 is 20, then only
        // 5 more make 25, a short last page.
        for (int rows : new int[]{20, 25}) {
            list.setSelection(list.getCount() - 1);
            // setSelection takes effect only once the main looper has run the layout.
            shadowOf(Looper.getMainLooper()).idle();
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            LocalServer.waitFor(() -> list.getCount() == rows);
        }
        assertEquals("2025年5月统计公报2", text(row(24), R.id.stats_common_news_list_item_tv_title));
        list.setSelection(24);
        shadowOf(Looper.getMainLooper()).idle();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Reaching the end after the short page asks once more and gets no rows: a toast, and the
        // count stays at 25.
        LocalServer.waitFor(() -> "没有更多数据了....".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, list.getCount());
    }

    @Test
    public void rowTapOpensItsPageTitledByType() throws Exception {
        openDataTab();
        // performItemClick goes through the list's item click listener; the view, the position and
        // the id are all for row 0.
        list.performItemClick(row(0), 0, 0);
        Intent doc = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), doc.getComponent().getClassName());
        // Row 0 gets a title named after its type, while row 2 gets its own row name, so the title
        // depends on the row's type.
        assertEquals("月度统计数据", doc.getStringExtra("function_title"));
        // The url extra is the row's url as the server sent it.
        assertEquals("http://127.0.0.1:8089/page/1", doc.getStringExtra("function_url"));
        list.performItemClick(row(2), 2, 2);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals("2024年2月数据解读1", web.getStringExtra("function_title"));
    }
}
