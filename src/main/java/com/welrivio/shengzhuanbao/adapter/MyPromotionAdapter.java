/*
 * Shows promotion records, one my_promote_item row each, with phone, creation date, order count
 * and total fee. Row backgrounds alternate by position. getView reuses rows through a ViewHold tag
 * and sets every field on each call, including the background colour.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.MyPromote;
import com.welrivio.shengzhuanbao.util.DateFormatUtil;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;

import java.util.List;

public class MyPromotionAdapter extends BaseAdapter {

    private Context context;
    private List<MyPromote.MyPromoteItem> myPromoteItems;
    private MyPromote.MyPromoteItem promoteItem;
    /**
     * Alternating row colours: even positions get the grey value and odd positions white, so
     * position 0 is grey and position 1 is white.
     */
    private int oddBackgroundColor, evenBackgroundColor;

    public MyPromotionAdapter(Context context, List<MyPromote.MyPromoteItem> myPromoteItemList) {
        this.context = context;
        this.myPromoteItems = myPromoteItemList;
        evenBackgroundColor = Color.parseColor("#f7f7f7");
        oddBackgroundColor = Color.parseColor("#ffffff");
    }

    @Override
    public int getCount() {
        return myPromoteItems != null ? myPromoteItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return myPromoteItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_promote_item, null);
            hold = new ViewHold();
            hold.date = (TextView) convertView.findViewById(R.id.date);
            hold.phone = (TextView) convertView.findViewById(R.id.phone);
            hold.totalEarns = (TextView) convertView.findViewById(R.id.totalEarns);
            hold.payOrderNum = (TextView) convertView.findViewById(R.id.payOrderNum);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // Set on every bind because a recycled row may come from a position of the other parity
        // and still have its old colour.
        convertView.setBackgroundColor(position % 2 == 0 ? evenBackgroundColor : oddBackgroundColor);

        promoteItem = myPromoteItems.get(position);
        hold.phone.setText(promoteItem.getPhone());

        // A non-empty creation time is parsed and reformatted through DateFormatUtil with the
        // yyyy-MM-dd pattern; an empty or null value skips parsing and is shown unchanged.
        String dateString = promoteItem.getCreateTime();
        if (!TextUtils.isEmpty(dateString)) {
            dateString = DateFormatUtil.format("yyyy-MM-dd", DateFormatUtil.parseDate("yyyy-MM-dd", dateString));
        }
        hold.date.setText(dateString);

        // String.valueOf is needed because setText with a bare int would be read as a string
        // resource id.
        hold.payOrderNum.setText(String.valueOf(promoteItem.getOrderNum()));

        // LocalTextUtil.formatDoubleText turns the fee into its display text.
        hold.totalEarns.setText(LocalTextUtil.formatDoubleText(promoteItem.getTotalFee()));
        return convertView;
    }

    /**
     * Holds the four text views of one row; it is created once per inflated row and reused through
     * the row's tag.
     */
    private static class ViewHold {

        private TextView date, phone, totalEarns, payOrderNum;
    }
}
