/*
 * Lists prize items for a claim screen and passes taps on a row's status button to a
 * TakePrizeOnClick callback. getView recycles rows through a ViewHold tag and fills in the name, a
 * struck-through price and a Glide-loaded banner image. It then styles the status button from the
 * item's flag string. The item is stored on the button as its tag and the adapter itself is the
 * click listener, so onClick reads the tag back to learn which prize was tapped.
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
import com.welrivio.shengzhuanbao.data.TakePrizeItem;
import com.welrivio.shengzhuanbao.inter.TakePrizeOnClick;

import java.util.List;

public class TakePrizeAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<TakePrizeItem> itemList;
    /**
     * Rewritten on every getView call and read nowhere else; the tag on the status view is what
     * carries the item to onClick.
     */
    private TakePrizeItem takePrizeItem;
    private TakePrizeOnClick takePrizeOnClick;

    public TakePrizeAdapter(Context context, List<TakePrizeItem> itemList,TakePrizeOnClick takePrizeOnClick) {
        this.context = context;
        this.itemList = itemList;
        this.takePrizeOnClick=takePrizeOnClick;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check; callers must only ask for positions below
        // getCount.
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_take_prize_area_item, null);
            viewHold = new ViewHold();
            viewHold.status = (TextView) convertView.findViewById(R.id.status);
            viewHold.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            viewHold.itemName = (TextView) convertView.findViewById(R.id.item_name);
            viewHold.itemPrice = (TextView) convertView.findViewById(R.id.item_price);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        takePrizeItem = itemList.get(position);
        if (takePrizeItem != null) {
            viewHold.itemName.setText(takePrizeItem.getItemName());
            // The price is joined to the currency sign as it comes from the item, with no number
            // formatting.
            viewHold.itemPrice.setText("￥" + takePrizeItem.getItemPrice());
            // Strike-through is added to the paint's flags, keeping the others.
            viewHold.itemPrice.setPaintFlags(viewHold.itemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Glide.with(context).load(takePrizeItem.getBannelImg()).into(viewHold.itemIcon);
            // Flag "0" gets the claimable background with white text. Flags "1", "2" and "3" share
            // the color_666666 text and the same background and differ only in the label. Any
            // other value, or null, leaves the status view's text and style as they were on the
            // reused row.
            if(TextUtils.equals(takePrizeItem.getFlag(),"0")){
                viewHold.status.setText("立即领取");
                viewHold.status.setTextColor(context.getResources().getColor(R.color.white));
                viewHold.status.setBackgroundResource(R.drawable.can_take_prize_bachground);
            }else if(TextUtils.equals(takePrizeItem.getFlag(),"1")){
                viewHold.status.setText("已兑换");
                viewHold.status.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHold.status.setBackgroundResource(R.drawable.have_take_prize_bachground);
            }else if(TextUtils.equals(takePrizeItem.getFlag(),"2")){
                viewHold.status.setText("未达成兑换条件");
                viewHold.status.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHold.status.setBackgroundResource(R.drawable.have_take_prize_bachground);
            }else if(TextUtils.equals(takePrizeItem.getFlag(),"3")){
                viewHold.status.setText("已达领取上线");
                viewHold.status.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHold.status.setBackgroundResource(R.drawable.have_take_prize_bachground);
            }
            // The tag and listener are set on each bind so a recycled button reports the item now
            // in its row, not the one it was first made for.
            viewHold.status.setTag(takePrizeItem);
            viewHold.status.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        TakePrizeItem item = (TakePrizeItem) v.getTag();
        // With no callback set, taps do nothing.
        if(takePrizeOnClick!=null){
            takePrizeOnClick.onClick(item);
        }

    }

    private static class ViewHold {
        private TextView status;
        private TextView itemName;
        private TextView itemPrice;
        private ImageView itemIcon;

    }
}
