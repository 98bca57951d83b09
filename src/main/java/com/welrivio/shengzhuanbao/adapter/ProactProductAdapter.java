/*
 * Renders flash-sale products in proact_product_item rows: image, a title led by a rounded badge,
 * the original price struck through beside the sale price, an optional discount, a stock limit and
 * a status panel. getView recycles rows through a ViewHold tag. It resets the status-dependent
 * views to hidden and the panel to full opacity. Then the product's status string chooses the
 * label, the background, and which of the progress text, start time and sold-out image appear.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.TTwqProductsList;
import com.welrivio.shengzhuanbao.util.DateFormatUtil;
import com.welrivio.shengzhuanbao.util.LocalTextUtil;
import com.welrivio.shengzhuanbao.util.RoundBackgroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProactProductAdapter extends BaseAdapter {

    private static final String TAG = "ProactProductAdapter";
    private Context context;
    /**
     * Holds the product most recently bound by getView.
     */
    private TTwqProductsList productItem;
    private List<TTwqProductsList> products;

    public ProactProductAdapter(Context context, List<TTwqProductsList> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.proact_product_item, null);
            hold = new ViewHold();
            hold.discount = (TextView) convertView.findViewById(R.id.discount);
            hold.productImg = (ImageView) convertView.findViewById(R.id.img);
            hold.volume = (TextView) convertView.findViewById(R.id.volume);
            hold.qgTime = (TextView) convertView.findViewById(R.id.qg_time);
            hold.statusInfo = (TextView) convertView.findViewById(R.id.status);
            hold.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
            hold.newPrice = (TextView) convertView.findViewById(R.id.new_price);
            hold.proact_out = (ImageView) convertView.findViewById(R.id.proact_out);
            hold.productName = (TextView) convertView.findViewById(R.id.product_name);
            hold.statusLayout = (LinearLayout) convertView.findViewById(R.id.status_layout);
            hold.proact_progress_will_get = (TextView) convertView.findViewById(R.id.proact_progress_will_get);
            hold.proact_progress_fill_out = (TextView) convertView.findViewById(R.id.proact_progress_fill_out);

            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        productItem = products.get(position);
        // A null entry skips all binding for that row.
        if (productItem != null) {
            Glide.with(context)
                    .load(productItem.getHeadImg())
                    .into(hold.productImg);

            // The title gets a two-character prefix, and the span from 0 to 2 covers exactly that
            // prefix, drawing it as a rounded badge in the given background and text colours.
            SpannableString spannableString = new SpannableString("抢购" + productItem.getTitle());
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end would take the badge
            // style; the string is not edited after it is built here.
            spannableString.setSpan(
                    new RoundBackgroundColorSpan(Color.parseColor("#FF8D2B"), Color.parseColor("#FFFFFF")),
                    0,
                    2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hold.productName.setText(spannableString);

            // Both prices go through LocalTextUtil.formatDoubleText and get a currency-sign
            // prefix.
            hold.oldPrice.setText("￥" + LocalTextUtil.formatDoubleText(productItem.getPrice()));
            hold.newPrice.setText("￥" + LocalTextUtil.formatDoubleText(productItem.getQgPrice()));

            // Strike-through is OR-ed into the existing paint flags; every row strikes the old
            // price, so applying it again on a recycled row changes nothing.
            hold.oldPrice.setPaintFlags(hold.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String status = productItem.getStatus();

            // Reset before the status branch: status "4" dims the panel to 0.4 alpha, and other
            // statuses show some of these four views, so each bind starts from full opacity with
            // all four hidden.
            hold.statusLayout.setAlpha(1.0F);
            hold.qgTime.setVisibility(View.GONE);
            hold.proact_out.setVisibility(View.GONE);
            hold.proact_progress_fill_out.setVisibility(View.GONE);
            hold.proact_progress_will_get.setVisibility(View.GONE);

            // The discount shows only when positive; for example, 5.0 shows the reduction text
            // with the formatted 5, while zero or a negative value hides it.
            if (productItem.getDiscount() > 0) {
                hold.discount.setVisibility(View.VISIBLE);
                hold.discount.setText("立减" + LocalTextUtil.formatDoubleText(productItem.getDiscount()) + "元");
            } else {
                hold.discount.setVisibility(View.GONE);
            }

            // Status "0" is not started; "1" is selling and shows the sold count; "2" is upcoming
            // and shows the start time; "4" is sold out and dimmed. Any other value sets no label
            // or background here.
            if (TextUtils.equals("0", status)) {
                hold.statusInfo.setText("未开启");
                hold.statusLayout.setBackgroundResource(R.drawable.proact_product_item_status_not_open);
            } else if (TextUtils.equals("1", status)) {
                hold.statusInfo.setText("疯抢中");
                hold.proact_progress_fill_out.setVisibility(View.VISIBLE);

                hold.proact_progress_fill_out.setText("已抢" + productItem.getOrderNum() + "件");

                hold.statusLayout.setBackgroundResource(R.drawable.proact_product_item_status_gettting);
            } else if (TextUtils.equals("2", status)) {
                hold.proact_progress_will_get.setVisibility(View.VISIBLE);
                hold.statusInfo.setText("即将开始");
                hold.qgTime.setVisibility(View.VISIBLE);
                // The start time is parsed as a full date-time and printed as HH:mm:ss only,
                // followed by the start suffix.
                Date date = DateFormatUtil.parseDate("yyyy-MM-dd HH:mm:ss", productItem.getQgTime());
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                hold.qgTime.setText(format.format(date) + "开抢");
                hold.statusLayout.setBackgroundResource(R.drawable.proact_product_item_status_will_start);
            } else if (TextUtils.equals("4", status)) {
                hold.statusInfo.setText("已抢完");
                // Sold-out rows reuse the sold-count view for the sold-out text and show the
                // sold-out image over the dimmed panel.
                hold.proact_progress_fill_out.setText("已抢完");
                hold.proact_out.setVisibility(View.VISIBLE);
                hold.proact_progress_fill_out.setVisibility(View.VISIBLE);
                hold.statusLayout.setBackgroundResource(R.drawable.proact_product_item_status_gettting);
                hold.statusLayout.setAlpha(0.4F);
            }

            // The stock limit is shown for every non-null product, whatever its status.
            hold.volume.setText("仅限" + productItem.getTotalNum() + "件");
        }

        return convertView;
    }

    /**
     * Holds one row's text, image and layout views; it is created once per inflated row and
     * reached through the row's tag.
     */
    private static class ViewHold {
        private TextView volume, qgTime, oldPrice, newPrice, statusInfo, productName, discount, proact_progress_will_get, proact_progress_fill_out;
        private ImageView productImg, proact_out;
        private LinearLayout statusLayout;
    }
}
