/*
 * Lists rebate orders in rebate_order_item rows: order number, paid time, item image, a status
 * icon with fee text, and the item title led by a badge of the order type. Rows are recycled
 * through a ViewHold tag. The fee's strike-through is cleared first and set again only for status
 * "13". Each status branch also sets the icon, fee text and fee background, so no styling from an
 * earlier row survives recycling.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.RebateOrder;
import com.welrivio.shengzhuanbao.util.RoundBackgroundColorSpan;

import java.util.List;

public class RebateOrderAdapter extends BaseAdapter {

    private Context context;
    private List<RebateOrder.RebateOrderItem> rebateOrderItemList;
    /**
     * Holds the order most recently bound by getView.
     */
    private RebateOrder.RebateOrderItem rebateOrderItem;

    public RebateOrderAdapter(Context context, List<RebateOrder.RebateOrderItem> rebateOrderItemList) {
        this.context = context;
        this.rebateOrderItemList = rebateOrderItemList;
    }

    @Override
    public int getCount() {
        return rebateOrderItemList != null ? rebateOrderItemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return rebateOrderItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold hold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.rebate_order_item, null);
            hold = new ViewHold();
            hold.name = (TextView) convertView.findViewById(R.id.name);
            hold.status = (ImageView) convertView.findViewById(R.id.status);
            hold.orderTime = (TextView) convertView.findViewById(R.id.order_time);
            hold.rebateFee = (TextView) convertView.findViewById(R.id.rebate_fee);
            hold.itemCover = (ImageView) convertView.findViewById(R.id.item_cover);
            hold.tradeNumber = (TextView) convertView.findViewById(R.id.order_number);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        rebateOrderItem = rebateOrderItemList.get(position);
        // A null entry leaves the row's views as they were and binds nothing.
        if (rebateOrderItem != null) {

            hold.tradeNumber.setText("订单编号: " + rebateOrderItem.getTradeId());
            hold.orderTime.setText("订单时间: " + rebateOrderItem.getTkPaidTime());
            // The image value gets an "http:" prefix, so it is treated as a scheme-relative URL.
            Glide.with(context)
                    .load("http:" + rebateOrderItem.getItemImg())
                    .into(hold.itemCover);

            // 先清除删除线标志, 避免 ListView item 复用时残留删除线.
            hold.rebateFee.setPaintFlags(hold.rebateFee.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Redraw so the cleared flag takes effect before the status branch may add
            // strike-through again.
            hold.rebateFee.invalidate();

            // Status "13" means invalid: failure icon, struck-through fee and failure background.
            // Status "1" means rebated and is drawn without strike-through. Any other status shows
            // no icon, fee or background, as a fresh row does.
            if (TextUtils.equals("13", rebateOrderItem.getStatus())) {
                hold.status.setImageResource(R.mipmap.failure);
                hold.rebateFee.setText("已失效: " + rebateOrderItem.getRebateFee());
                hold.rebateFee.setPaintFlags(hold.rebateFee.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                hold.rebateFee.setBackgroundResource(R.drawable.fail_rebate_btn_bachground);
            } else if (TextUtils.equals("1", rebateOrderItem.getStatus())) {
                hold.status.setImageResource(R.mipmap.have_the_rebate);
                hold.rebateFee.setText("已返利: " + rebateOrderItem.getRebateFee());
                hold.rebateFee.setBackgroundResource(R.drawable.have_rebate_btn_bachground);
            } else {
                // A null drawable and background resource 0 remove whatever an earlier status put
                // on the recycled row.
                hold.status.setImageDrawable(null);
                hold.rebateFee.setText("");
                hold.rebateFee.setBackgroundResource(0);
            }

            // The order type becomes the badge: the span runs from 0 to its length, so a
            // two-character type styles characters 0 and 1, and the following space and the
            // trimmed title stay plain.
            String orderType = rebateOrderItem.getOrderType();
            SpannableString spannableString = new SpannableString(orderType + " " + rebateOrderItem.getItemTitle().trim());
            spannableString.setSpan(
                    new RoundBackgroundColorSpan(Color.parseColor("#FF5519"), Color.parseColor("#FFFFFF")),
                    0,
                    orderType.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hold.name.setText(spannableString);
        }

        return convertView;
    }

    /**
     * Holds the four text views and the two image views of one row, reached through the row's tag.
     */
    private static class ViewHold {
        private TextView name, orderTime, rebateFee, tradeNumber;
        private ImageView status, itemCover;
    }
}
