/*
 * Drives a RecyclerView list of plain strings through the RvAdapter base and marks one position as
 * checked. setCheckedPosition stores the index and redraws every row. While binding, each
 * SortHolder compares its own position with that index to pick the selected or unselected look.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.classification.RvHolder;
import com.welrivio.shengzhuanbao.inter.RvListener;

import java.util.List;

public class SortAdapter extends RvAdapter<String> {

    /**
     * Defaults to 0, so the first row is drawn as checked until setCheckedPosition is called.
     */
    private int checkedPosition;

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        // A full refresh is needed because both the old and the new checked rows must be restyled.
        notifyDataSetChanged();
    }

    public SortAdapter(Context context, List<String> data,
                       RvListener listener) {
        super(context, data, listener);
    }

    @Override
    protected RvHolder getHolder(View v, int viewType) {
        return new SortHolder(v, viewType, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_sort_list;
    }

    private class SortHolder extends RvHolder<String> {
        private TextView tvName;
        private View mView;
        private View under_line;

        SortHolder(View v, int viewType, RvListener listener) {
            super(v, viewType, listener);
            mView = v;
            tvName = (TextView) v.findViewById(R.id.item_name);
            under_line=v.findViewById(R.id.under_line);
        }

        @Override
        public void bindHolder(String name, int position) {
            tvName.setText(name);
            Resources resources = mContext.getResources();
            // The underline, background and text colour are set in both branches because holders
            // are recycled and would otherwise keep the previous row's look.
            if (position == checkedPosition) {
                mView.setBackgroundColor(Color.WHITE);
                under_line.setVisibility(View.VISIBLE);
                mView.setBackgroundColor(resources.getColor(R.color.white));
                tvName.setTextColor(resources.getColor(R.color.main_bottom_selected));
            } else {
                under_line.setVisibility(View.GONE);
                mView.setBackgroundColor(resources.getColor(R.color.color_f7f7f7));
                tvName.setTextColor(resources.getColor(R.color.black));
            }
        }
    }
}
