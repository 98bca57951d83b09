/*
 * Lists name/value string pairs as two-column rows, with first as the name and second as the
 * value. Rows are recycled through a ViewHold tag, and the list is kept by reference from the
 * caller.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;

import java.util.List;

public class DetailParamAdapter extends BaseAdapter {
    private Context context;
    private List<Pair<String,String>> paramList;

    public DetailParamAdapter(Context context,List<Pair<String,String>> paramList){
        this.context = context;
        this.paramList = paramList;
    }
    @Override
    public int getCount() {
        // A null list is shown as no rows.
        return paramList == null?0:paramList.size();
    }

    @Override
    public Object getItem(int position) {
        return paramList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null){
            convertView = View.inflate(context, R.layout.product_detail_param_item_layout,null);
            viewHold = new ViewHold();
            viewHold.paramName = convertView.findViewById(R.id.param_name);
            viewHold.paramValue = convertView.findViewById(R.id.param_value);
            convertView.setTag(viewHold);
        }else {
            viewHold = (ViewHold) convertView.getTag();
        }

        Pair<String,String> item = paramList.get(position);
        // A null entry skips binding and leaves whatever text the inflated or recycled row already
        // holds.
        if (item != null){
            viewHold.paramName.setText(item.first);
            viewHold.paramValue.setText(item.second);
        }
        return convertView;
    }

    /**
     * Caches the name and value TextViews of one inflated row.
     */
    private static class ViewHold{
        private TextView paramName;
        private TextView paramValue;
    }
}
