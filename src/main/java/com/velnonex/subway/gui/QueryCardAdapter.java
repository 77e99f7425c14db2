/*
 * Shows card records for QueryCardActivity as one list, with inComes first and then outComes, both
 * read from the activity on each call. Every row uses the same layout and a ViewHolder of five
 * TextViews. Outcome rows show the fifth, type field, while income rows hide it. The first row of
 * each section gets the default background, and the other rows use light blue on even positions
 * and light gray on odd ones.
 */
package com.velnonex.subway.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonex.subway.R;

class QueryCardAdapter extends BaseAdapter {
    final QueryCardActivity activity;

    QueryCardAdapter(QueryCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // 返回2个的合并
        return activity.inComes.size() + activity.outComes.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past inComes map into outComes; with 3 incomes, position 5 is outcome
        // index 2.
        return position < activity.inComes.size() ? activity.inComes.get(position) : activity.outComes
                .get(position - activity.inComes.size());
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever either list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View wrappedView = convertView;
        QueryCardActivity.ViewHolder vh;
        // A recycled convertView already carries its ViewHolder as its tag, so findViewById runs
        // only for newly inflated rows.
        if (wrappedView == null) {// 使用一样的布局，就这两个颜色有所区别
            wrappedView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_cardquery_out_title, null);
            // ViewHolder is an inner class of QueryCardActivity, so it needs the activity instance
            // to be created.
            vh = activity.new ViewHolder();
            vh.views[0] = (TextView) wrappedView.findViewById(R.id.cardquery_outcome_time);
            vh.views[1] = (TextView) wrappedView.findViewById(R.id.cardquery_outcome_pay);
            vh.views[2] = (TextView) wrappedView.findViewById(R.id.cardquery_outcome_after_pay);
            vh.views[3] = (TextView) wrappedView.findViewById(R.id.cardquery_outcome_allpay);
            vh.views[4] = (TextView) wrappedView.findViewById(R.id.cardquery_outcome_type);
            wrappedView.setTag(vh);
        } else {
            vh = (QueryCardActivity.ViewHolder) wrappedView.getTag();
        }
        // With 3 incomes, positions 0 and 3 get the default background; 2 and 4 are light blue; 1
        // and 5 are light gray.
        if ((position == 0) || position == activity.inComes.size()) {
            wrappedView.setBackgroundResource(R.drawable.default_background);
        } else if (position % 2 == 0) {
            wrappedView.setBackgroundResource(R.drawable.light_blue_background);
        } else {
            wrappedView.setBackgroundResource(R.drawable.light_gray_background);
        }
        if (position >= activity.inComes.size()) {
            vh.views[4].setVisibility(View.VISIBLE);
            QueryCardActivity.OutComeHolder holder = activity.outComes.get(position - activity.inComes.size());
            // content must hold at most five entries, the size of vh.views.
            for (int index = 0; index < holder.content.length; index++) {
                vh.views[index].setText(holder.content[index]);
            }
        } else {
            // Hiding the view is needed because a recycled outcome row may have left the type view
            // visible.
            vh.views[4].setVisibility(View.GONE);
            QueryCardActivity.InComeHolder holder = activity.inComes.get(position);
            for (int index = 0; index < holder.content.length; index++) {
                vh.views[index].setText(holder.content[index]);
            }
        }
        return wrappedView;
    }
}
