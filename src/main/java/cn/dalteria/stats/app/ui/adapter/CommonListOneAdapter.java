/*
 * Binds row entities to the news list item layout for a ListView. Count, items and views all read
 * the list that was passed in, with no copy taken. The owner can therefore append rows and call
 * notifyDataSetChanged to grow the list. One arrow flag applies to every row alike.
 */
package cn.dalteria.stats.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalteria.stats.app.common.entity.NewCommonListEntity;
import cn.dalteria.stats.app.ui.R;

import java.util.List;

/**
 * Shows the given list itself, so rows added to it show after notifyDataSetChanged. Each title is
 * tagged with its row's index; the arrow shows when arrow is "1".
 */
public class CommonListOneAdapter extends BaseAdapter {

    private Context context;
    private List<NewCommonListEntity> list;
    private String arrow;

    public CommonListOneAdapter(Activity activity, Context context, List<NewCommonListEntity> list, String arrow) {
        this.context = context;
        this.list = list;
        this.arrow = arrow;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not values tied to a row's content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. Every field is set again below, so text or arrow
        // visibility left from an earlier row never stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stats_common_news_list_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.stats_common_news_list_item_tv_title);
        title.setText(list.get(position).getName());
        // The position tag lets code that holds only the title view look up its entity in list.
        title.setTag(position);
        convertView.findViewById(R.id.stats_common_news_list_item_tv_arrow)
                .setVisibility("1".equals(arrow) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
