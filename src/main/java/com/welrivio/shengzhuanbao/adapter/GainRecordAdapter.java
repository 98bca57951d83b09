/*
 * Shows earnings records as rows with a date, title, content and a see-detail view, and reports
 * taps on that view to an OnItemClick callback. getView stores the bound record in the see-detail
 * view's tag and registers the adapter itself as its click listener. onClick reads the record back
 * from the tag and passes it on. The tag is rewritten on every bind, so a recycled row reports the
 * record it currently shows.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.GainRecord;

import java.util.List;

public class GainRecordAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * May be null, and onClick then ignores taps.
     */
    private OnItemClick onItemClick;
    private List<GainRecord.GainRecordItem> gainRecordItems;

    public GainRecordAdapter(Context context, List<GainRecord.GainRecordItem> gainRecordItems, OnItemClick onItemClick) {
        this.context = context;
        this.onItemClick = onItemClick;
        this.gainRecordItems = gainRecordItems;
    }

    @Override
    public int getCount() {
        return gainRecordItems == null ? 0 : gainRecordItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list instead of indexing into it.
        return gainRecordItems == null ? null : gainRecordItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gain_record_item, null);
            viewHold = new ViewHold();
            viewHold.date = convertView.findViewById(R.id.date);
            viewHold.title = convertView.findViewById(R.id.title);
            viewHold.content = convertView.findViewById(R.id.content);
            viewHold.seeDetail = convertView.findViewById(R.id.see_detail);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        GainRecord.GainRecordItem gainRecordItem = gainRecordItems.get(position);

        viewHold.title.setText(gainRecordItem.getTitle());
        viewHold.date.setText(gainRecordItem.getCreateTime());
        // The record lives on the view itself, so a single listener serves every row without
        // tracking positions.
        viewHold.seeDetail.setTag(gainRecordItem);
        viewHold.seeDetail.setOnClickListener(this);
        viewHold.content.setText(gainRecordItem.getContent());
        // LinkMovementMethod makes clickable spans inside the content respond to taps; without it,
        // any links in the text would show but do nothing.
        viewHold.content.setMovementMethod(LinkMovementMethod.getInstance());
        viewHold.content.setHighlightColor(Color.TRANSPARENT);// 设置点击后的颜色为透明
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // See detail.
        GainRecord.GainRecordItem gainRecordItem = (GainRecord.GainRecordItem) v.getTag();
        if (onItemClick != null && gainRecordItem != null) {
            onItemClick.onItemClick(gainRecordItem);
        }
    }

    /**
     * Receives the record whose see-detail view was tapped; onClick calls it only with a non-null
     * record.
     */
    public interface OnItemClick {
        void onItemClick(GainRecord.GainRecordItem gainRecordItem);
    }

    private static class ViewHold {
        private TextView date;
        private TextView title;
        private TextView content;
        private TextView seeDetail;
    }
}
