/*
 * Binds a list of GussYouLike records to list rows, one inflated same_recommend_item per record,
 * reusing recycled rows through a ViewHold tag. For each row it loads the cover with Glide behind
 * a default placeholder, then shows the title, a discounted price, a struck-through original price
 * and an optional commission line. The list is kept by reference, so the count follows whatever
 * the caller's list holds when the adapter asks.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class SameRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<GussYouLike> sameRecommends;
    /**
     * Scratch slot rewritten on each getView call; it only holds the record of the row bound most
     * recently.
     */
    private GussYouLike sameRecommend;

    public SameRecommendAdapter(Context context, List<GussYouLike> sameRecommends) {
        this.context = context;
        this.sameRecommends = sameRecommends;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so getView is never asked for a row in that case.
        return sameRecommends == null ? 0 : sameRecommends.size();
    }

    @Override
    public GussYouLike getItem(int position) {
        return sameRecommends == null ? null : sameRecommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Inflating only when no recycled row is offered, and keeping the looked-up views in the
        // tag, keeps findViewById out of the scroll path.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.same_recommend_item,null);
            viewHold=new ViewHold();
            viewHold.new_price=(TextView) convertView.findViewById(R.id.new_price);
            viewHold.old_price=(TextView) convertView.findViewById(R.id.old_price);
            viewHold.fan=(TextView) convertView.findViewById(R.id.fan);
            viewHold.product_name=(TextView) convertView.findViewById(R.id.product_name);
            viewHold.product_cover=(ImageView) convertView.findViewById(R.id.product_cover);
            convertView.setTag(viewHold);
        }else{
            viewHold=(ViewHold)convertView.getTag();
        }

        sameRecommend = sameRecommends.get(position);

        viewHold.product_name.setText(sameRecommend.getTitle());
        Glide.with(context)
                .load(sameRecommend.getPict_url())
                .asBitmap()
                .placeholder(R.mipmap.default_cover)
                .into(viewHold.product_cover);
        // The coupon price is the reserve price minus the coupon amount.
        viewHold.new_price.setText("￥"+ LocalTextUtil.formatDoubleText(sameRecommend.getReserve_price()-sameRecommend.getCoupon_amount()));
        // With a reserve price of 59.9 and a coupon of 10, this line shows 59.9 and the line above
        // shows 49.9, both passed through LocalTextUtil.formatDoubleText.
        viewHold.old_price.setText("￥"+ LocalTextUtil.formatDoubleText(sameRecommend.getReserve_price()));
        // OR-ing the flag keeps the other paint flags and makes rebinding a recycled row harmless.
        viewHold.old_price.setPaintFlags(viewHold.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Both branches set visibility because a recycled row may still carry its last record's
        // state; a commission of 0 or less hides the line.
        if(sameRecommend.getCommission_amount()>0){
            viewHold.fan.setText("预估返￥"+LocalTextUtil.formatDoubleText(sameRecommend.getCommission_amount()));
            viewHold.fan.setVisibility(View.VISIBLE);
        }else{
            viewHold.fan.setVisibility(View.GONE);
        }

        return convertView;
    }
    private static class ViewHold{
        private ImageView product_cover;
        private TextView product_name;
        private TextView fan;
        private TextView old_price;
        private TextView new_price;
    }
}
