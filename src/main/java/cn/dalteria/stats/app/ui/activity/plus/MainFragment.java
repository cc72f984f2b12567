/*
 * Fragment whose entire view is one centered TextView, made in code with no layout file.
 */
package cn.dalteria.stats.app.ui.activity.plus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A tab that shows its title, which is its tag in the tab host. */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        // getTag is the tag the fragment was added under, so each tab shows its own tab name; the
        // home tab, for example, shows 首页.
        title.setText(getTag());
        return title;
    }
}
