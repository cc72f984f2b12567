/*
 * Pull-to-refresh widget under the app's own class name, usable from layout XML.
 */
package cn.dalteria.stats.app.ui.custom.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** Pull down to refresh: the support library's SwipeRefreshLayout does the work. */
public class PullRefreshLayout extends SwipeRefreshLayout {

    /**
     * The two-argument constructor is the one that layout inflation calls.
     */
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
