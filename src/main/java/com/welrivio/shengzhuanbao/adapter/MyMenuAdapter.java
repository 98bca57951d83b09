/*
 * Shows a fixed menu of six entries, each with a drawable id for the icon and a string id for the
 * label. The constructor builds the list in display order, so position 0 is the collect-card entry
 * and position 5 the orders entry. A click handler that maps positions to actions must follow the
 * same order. getView reuses rows through a ViewHold tag and loads each icon with Glide.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.MyMenuItem;

import java.util.ArrayList;
import java.util.List;

public class MyMenuAdapter extends BaseAdapter {

    private Context context;
    private List<MyMenuItem> menus;
    /**
     * Holds only the entry last bound in getView; no other method reads it.
     */
    private MyMenuItem myMenuItem;

    public MyMenuAdapter(Context context) {
        this.context = context;
        menus = new ArrayList<>();
        menus.add(new MyMenuItem(R.mipmap.collect_card, R.string.collect_card));
        menus.add(new MyMenuItem(R.mipmap.browsing_history, R.string.view_history));
        menus.add(new MyMenuItem(R.mipmap.service, R.string.service));
        menus.add(new MyMenuItem(R.mipmap.activation_code, R.string.activation_code));
        menus.add(new MyMenuItem(R.mipmap.ticket, R.string.take_prize_area));
        menus.add(new MyMenuItem(R.mipmap.my_order, R.string.my_orders));
    }

    @Override
    public int getCount() {
        // The list is set in the constructor and never reassigned, so this returns six.
        return menus != null ? menus.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_menu_item, null);
            viewHold = new ViewHold();
            viewHold.name = convertView.findViewById(R.id.name);
            viewHold.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        myMenuItem = menus.get(position);
        viewHold.name.setText(myMenuItem.getNameResourceId());
        // Glide loads the drawable resource id into the icon and replaces any earlier request for
        // this view when the row is recycled.
        Glide.with(context).load(myMenuItem.getResId()).into(viewHold.icon);
        return convertView;
    }

    private static class ViewHold {
        private TextView name;
        private ImageView icon;
    }
}
