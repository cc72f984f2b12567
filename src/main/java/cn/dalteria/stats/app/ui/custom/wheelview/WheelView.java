/*
 * Scrolling column of centered text rows, built in code inside one vertical LinearLayout that is
 * the ScrollView's only child.
 */
package cn.dalteria.stats.app.ui.custom.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/** A vertical list of rows to scroll through, with offset blank rows above and below. */
public class WheelView extends ScrollView {

    private final LinearLayout rows;
    private int offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /**
     * Takes effect at the next setItems only, so it must be set first.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        rows.removeAllViews();
        // i runs from -offset to size+offset-1, and indexes outside the items become blank rows:
        // with offset 1 and 12 items there are 14 rows, and item 0 sits at row 1.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp.
            row.setPadding(0, 24, 0, 24);
            row.setText(i >= 0 && i < items.size() ? items.get(i) : "");
            rows.addView(row);
        }
    }
}
