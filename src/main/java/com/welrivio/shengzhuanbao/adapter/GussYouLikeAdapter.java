/*
 * Renders product suggestions as rows with the name, original and final price, cover image, coupon
 * badge and commission amount. getView reuses a cached ViewHold and formats both prices with
 * LocalTextUtil behind a currency sign. It also strikes through the original price and loads the
 * cover with Glide. The coupon badge shows only when the item has both non-empty coupon info and a
 * non-zero coupon amount.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.GussYouLike;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;

import java.util.List;

public class GussYouLikeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds only the item last bound in getView; no other method reads it.
     */
    private GussYouLike gussYouLike;
    private List<GussYouLike> gussYouLikes;

    public GussYouLikeAdapter(Context context, List<GussYouLike> gussYouLikes) {
        this.context = context;
        this.gussYouLikes = gussYouLikes;
    }

    @Override
    public int getCount() {
        return gussYouLikes == null ? 0 : gussYouLikes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list instead of indexing into it.
        return gussYouLikes == null ? null : gussYouLikes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.guss_you_like_item, null);
            viewHold = new ViewHold();
            viewHold.new_price = convertView.findViewById(R.id.new_price);
            viewHold.old_price = convertView.findViewById(R.id.old_price);
            viewHold.product_name = convertView.findViewById(R.id.product_name);
            viewHold.coupon_amount = convertView.findViewById(R.id.coupon_amount);
            viewHold.product_cover = convertView.findViewById(R.id.product_cover);
            viewHold.commission_amount = convertView.findViewById(R.id.commission_amount);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        gussYouLike = gussYouLikes.get(position);
        if (gussYouLike != null) {
            viewHold.product_name.setText(gussYouLike.getTitle());
            viewHold.old_price.setText("￥" + LocalTextUtil.formatDoubleText(gussYouLike.getReserve_price()));
            viewHold.new_price.setText("￥" + LocalTextUtil.formatDoubleText(gussYouLike.getZk_final_price()));
            // A new Glide load into the same ImageView replaces the earlier one, so a recycled row
            // ends up with this item's cover rather than the previous one.
            Glide.with(context).load("http:" + gussYouLike.getPict_url()).into(viewHold.product_cover);
            // The strike-through flag is ORed into the existing paint flags so other flags stay
            // set. It is never cleared, and every row sets it, so recycled rows stay consistent.
            viewHold.old_price.setPaintFlags(viewHold.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            int coupon_amount = gussYouLike.getCoupon_amount();
            // For example, coupon info with an amount of 5 shows the badge as 5 followed by the
            // fixed suffix, while empty info or an amount of 0 hides it. Both branches set
            // visibility, so a recycled row never keeps the previous item's badge.
            if (TextUtils.isEmpty(gussYouLike.getCoupon_info()) || coupon_amount == 0) {
                viewHold.coupon_amount.setVisibility(View.GONE);
            } else {
                viewHold.coupon_amount.setVisibility(View.VISIBLE);
                viewHold.coupon_amount.setText(gussYouLike.getCoupon_amount() + "元券");
            }
            // The commission is shown in its plain String.valueOf form, without the formatting
            // used for the prices.
            viewHold.commission_amount.setText(String.valueOf(gussYouLike.getCommission_amount()));
        }
        return convertView;
    }

    private static class ViewHold {
        private TextView commission_amount;
        private TextView new_price;
        private TextView old_price;
        private TextView product_name;
        private TextView coupon_amount;
        private ImageView product_cover;
    }
}
