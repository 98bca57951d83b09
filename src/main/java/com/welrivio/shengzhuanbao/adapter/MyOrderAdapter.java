/*
 * Binds a list of reward-order beans to recycled prize_record_item rows. Each row shows a title, a
 * cover image, a status label, a date line and at most one action button. getView caches the row's
 * child views in a ViewHold tag, then hides all three buttons before the status decides which one
 * to show. Each button carries its row's bean as its tag and uses this adapter as its click
 * listener. onClick reads that tag back and forwards the bean to the MyOrderItemOnClick method
 * chosen by the button's id.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.TCpaRewarduserListBean;
import com.welrivio.shengzhuanbao.inter.MyOrderItemOnClick;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<TCpaRewarduserListBean> list;
    /**
     * Holds the bean most recently bound by getView; onClick does not use it and reads the bean
     * from the clicked view's tag instead.
     */
    private TCpaRewarduserListBean item;
    /**
     * Receives the three button actions; when it is null, onClick ignores every click.
     */
    private MyOrderItemOnClick takePrizeOrderItemOnClick;

    public MyOrderAdapter(Context context, List<TCpaRewarduserListBean> list, MyOrderItemOnClick takePrizeOrderItemOnClick) {
        this.list = list;
        this.context = context;
        this.takePrizeOrderItemOnClick = takePrizeOrderItemOnClick;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view shows nothing instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            // With a null root, the row is created without layout params tied to the list view.
            convertView = View.inflate(context, R.layout.prize_record_item, null);
            hold = new ViewHold();
            hold.status = (TextView) convertView.findViewById(R.id.status);
            hold.name = (TextView) convertView.findViewById(R.id.item_name);
            hold.cover = (ImageView) convertView.findViewById(R.id.item_cover);
            hold.restartPay = (TextView) convertView.findViewById(R.id.restart_pay);
            hold.takeDate = (TextView) convertView.findViewById(R.id.item_take_date);
            hold.seeLogistics = (TextView) convertView.findViewById(R.id.see_logistics);
            hold.remindResendProducton = (TextView) convertView.findViewById(R.id.remind_send_product);
            // The holder is stored as the row's tag so recycled rows skip the findViewById
            // lookups; the else branch relies on every row created here carrying that tag.
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        item = list.get(position);
        hold.name.setText(item.getTitle());

        // Glide loads the banner asynchronously; binding the same ImageView again replaces any
        // request still pending for the row's previous bean.
        Glide.with(context)
                .load(item.getBannerImg())
                .into(hold.cover);

        // Tags are rewritten on every bind so that a click on a recycled row reports the bean it
        // now shows, not the one it was created for.
        hold.restartPay.setTag(item);
        hold.seeLogistics.setTag(item);
        hold.remindResendProducton.setTag(item);

        hold.restartPay.setOnClickListener(this);
        hold.seeLogistics.setOnClickListener(this);
        hold.remindResendProducton.setOnClickListener(this);

        // All buttons start hidden and the status branch turns on at most one: "1" shows remind,
        // "2" and "3" both show see-logistics, "5" shows restart-pay, and "4" shows none.
        hold.restartPay.setVisibility(View.GONE);
        hold.seeLogistics.setVisibility(View.GONE);
        hold.remindResendProducton.setVisibility(View.GONE);

        // TextUtils.equals accepts null, so a null or unlisted status matches no branch and leaves
        // every button hidden.
        String status = item.getStatus();
        if (TextUtils.equals(status, "1")) {
            hold.status.setText("待发货");
            hold.remindResendProducton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(status, "2")) {
            hold.status.setText("已发货");
            hold.seeLogistics.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(status, "3")) {
            hold.status.setText("已送达");
            hold.seeLogistics.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(status, "4")) {
            hold.status.setText("任务失败");
        } else if (TextUtils.equals(status, "5")) {
            hold.status.setText("未支付");
            hold.restartPay.setVisibility(View.VISIBLE);
        }

        // Status "5" shows the creation time. Otherwise an empty or null orderPayId selects the
        // redemption-time label with the update time, and a non-empty one selects the payment-time
        // label with the deal time.
        if (TextUtils.equals(status, "5")){
            hold.takeDate.setText("下单时间: " + item.getCreateTime());
        } else {
            if (TextUtils.isEmpty(item.getOrderPayId())){
                hold.takeDate.setText("兑换时间: " + item.getUpdateTime());
            } else {
                hold.takeDate.setText("付款时间: " + item.getOrderDealTime());
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView identifies the row's bean; a view without one yields null, and
        // the click is dropped.
        TCpaRewarduserListBean bean = (TCpaRewarduserListBean) v.getTag();
        if (takePrizeOrderItemOnClick != null && bean != null) {
            // The clicked view's id chooses which callback method receives the bean; any other id
            // does nothing.
            switch (v.getId()) {
                case R.id.restart_pay:
                    takePrizeOrderItemOnClick.restartPay(bean);
                    break;

                case R.id.see_logistics:
                    takePrizeOrderItemOnClick.seeLogistics(bean);
                    break;

                case R.id.remind_send_product:
                    takePrizeOrderItemOnClick.remindSendProduct(bean);
                    break;
            }
        }
    }

    /**
     * Holds one row's child views; it is created once per inflated row and reached afterwards
     * through the row's tag.
     */
    private static class ViewHold {
        private TextView status, name, restartPay, seeLogistics, remindResendProducton, takeDate;
        private ImageView cover;
    }
}
