/*
 * Feeds a list of MyMenuItem entries into a settings list, inflating setting_item rows and
 * recycling them through a ViewHold tag. Each row takes its label from a string resource id and
 * its icon from a resource id that Glide loads.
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

import java.util.List;

public class SettingAdapter extends BaseAdapter {
    private Context context;
    private List<MyMenuItem> menus;

    public SettingAdapter(Context context, List<MyMenuItem> menus) {
        this.menus = menus;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView do not check for null, so they rely on
        // getCount returning 0 first.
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
        ViewHold viewHold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.setting_item, null);
            viewHold = new ViewHold();
            viewHold.info = (TextView) convertView.findViewById(R.id.info);
            viewHold.name = (TextView) convertView.findViewById(R.id.name);
            viewHold.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        MyMenuItem myMenuItem = menus.get(position);
        // setText with an int treats it as a string resource id, so getNameResourceId must return
        // a valid resource, not a number to display.
        viewHold.name.setText(myMenuItem.getNameResourceId());
        Glide.with(context).load(myMenuItem.getResId()).into(viewHold.icon);
        return convertView;
    }

    private static class ViewHold {
        private TextView info;
        private TextView name;
        private ImageView icon;
    }
}
