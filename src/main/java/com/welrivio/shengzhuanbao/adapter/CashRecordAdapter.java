/*
 * Binds a list of cash-out records to rows of an Android list widget. getView inflates the row
 * layout only when no recycled view is given, caches its TextViews in a ViewHold stored as the
 * view tag, and then fills them from the record at that position. Each row shows the amount, the
 * end time, a status label chosen from the status code, the creation time and a formatted platform
 * line. The list is held by reference, so the caller changes what is shown by changing that list
 * and notifying the adapter.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.CashRecord;

import java.util.List;

public class CashRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Fetched once in the constructor so each getView can format the platform line without looking
     * the resources up again.
     */
    private Resources resources;
    private List<CashRecord.cashRecordItem> cashRecordItems;

    public CashRecordAdapter(Context context, List<CashRecord.cashRecordItem> cashRecordItems) {
        this.context = context;
        this.cashRecordItems = cashRecordItems;
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        return cashRecordItems == null ? 0 : cashRecordItems.size();
    }

    @Override
    public Object getItem(int position) {
        return cashRecordItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // A null convertView means no recycled row is available; the holder is stored as the new
        // row's tag so a later call that receives this view skips the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cash_record_item, null);
            viewHold = new ViewHold();
            viewHold.status = convertView.findViewById(R.id.status);
            viewHold.begin_time = convertView.findViewById(R.id.begin_time);
            viewHold.successTime = convertView.findViewById(R.id.deal_time);
            viewHold.cash_amount = convertView.findViewById(R.id.cash_amount);
            viewHold.weichat_name = convertView.findViewById(R.id.weichat_name);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        CashRecord.cashRecordItem cashRecordItem = cashRecordItems.get(position);
        // A null record skips binding, so the row keeps the text already in it, which on a
        // recycled view is the previous record's.
        if (cashRecordItem != null) {
            viewHold.cash_amount.setText(cashRecordItem.getAmount());
            viewHold.successTime.setText(cashRecordItem.getEndTime());
            // Status is a string code; TextUtils.equals also accepts null, which matches neither
            // "1" nor "2" and shows no status.
            String status = cashRecordItem.getStatus();
            if (TextUtils.equals(status, "1")) {
                viewHold.status.setText(R.string.dealing);
            } else if (TextUtils.equals(status, "2")){
                viewHold.status.setText(R.string.transferred_success);
            } else {
                viewHold.status.setText("");
            }
            viewHold.begin_time.setText(cashRecordItem.getCreateTime());
            // The cash_plat_name resource serves as a format pattern, with the platform value as
            // its single argument.
            String tips = String.format(resources.getString(R.string.cash_plat_name), cashRecordItem.getDkplatform());
            viewHold.weichat_name.setText(tips);
        }
        return convertView;
    }

    /**
     * Holds the five TextViews found in one inflated row, so rebinding a recycled row needs no
     * lookups.
     */
    private static class ViewHold {
        private TextView status;
        private TextView begin_time;
        private TextView successTime;
        private TextView cash_amount;
        private TextView weichat_name;
    }
}
