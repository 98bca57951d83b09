/*
 * Renders a delivery tracking timeline from a list of ProductTransportInfo list entries, one
 * transport_info_item row each. Each entry's time string is split into a month-day label and an
 * hour-minute label, and its status text is shown. The connector lines above and below each row
 * are hidden at the two ends of the list.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.ProductTransportInfo;
import com.welrivio.shengzhuanbao.util.DateFormatUtil;

import java.util.List;

public class TransportAdapter extends BaseAdapter {
    private Context context;
    private List<ProductTransportInfo.ResultBean.ListBean> list;
    /**
     * Holds the entry of the row bound most recently; rewritten on each getView call.
     */
    private ProductTransportInfo.ResultBean.ListBean item;
    public TransportAdapter(Context context, List<ProductTransportInfo.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.transport_info_item, null);
            viewHold = new ViewHold();
            viewHold.date = (TextView) convertView.findViewById(R.id.date);
            viewHold.time = (TextView) convertView.findViewById(R.id.time);
            viewHold.status = (TextView) convertView.findViewById(R.id.status);
            viewHold.delivery_line = convertView.findViewById(R.id.delivery_line);
            viewHold.top_line = convertView.findViewById(R.id.top_line);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        item=list.get(position);
        String itemDate=item.getTime();
        // The same time string is parsed with two patterns: the short one feeds the MM-dd label
        // and the full one feeds the HH:mm label. What happens on a string that does not match
        // depends on DateFormatUtil.
        String date = DateFormatUtil.format("MM-dd", DateFormatUtil.parseDate("yyyy-MM-dd", itemDate));
        String time = DateFormatUtil.format("HH:mm", DateFormatUtil.parseDate("yyyy-MM-dd HH:mm:ss", itemDate));
        viewHold.date.setText(date);
        viewHold.time.setText(time);
        viewHold.status.setText(item.getStatus());
       // The first row has no line above it and the last row has none below, so the timeline
       // starts and ends at a row. Both lines are reset on each bind because rows are recycled,
       // and with a single entry both are hidden.
       if(position==0){
           viewHold.top_line.setVisibility(View.GONE);
       }else{
           viewHold.top_line.setVisibility(View.VISIBLE);
       }
        if(position==list.size()-1){
            viewHold.delivery_line.setVisibility(View.GONE);
        }else{
            viewHold.delivery_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    private static class ViewHold {
        private TextView date;
        private TextView time;
        private TextView status;
        private View delivery_line;
        private View top_line;
    }
}
