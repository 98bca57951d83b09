/*
 * Shows hobbies as items with a name, a cover image from a drawable resource id, and a selection
 * mark that is visible when the hobby is checked. The adapter only reads the checked flag, so a
 * change appears after the caller updates the Hobby and notifies the adapter. Rows are recycled
 * through a ViewHold tag.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.Hobby;

import java.util.List;

public class HobbySelectAdapter extends BaseAdapter {

    private Context context;
    private List<Hobby> hobbyList;
    /**
     * Holds only the hobby last bound in getView; no other method reads it.
     */
    private Hobby hobby;

    public HobbySelectAdapter(Context context, List<Hobby> hobbyList) {
        this.context = context;
        this.hobbyList = hobbyList;
    }

    @Override
    public int getCount() {
        return hobbyList == null ? 0 : hobbyList.size();
    }

    @Override
    public Object getItem(int position) {
        return hobbyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hobby_select_item, null);
            viewHold = new ViewHold();
            viewHold.name = convertView.findViewById(R.id.name);
            viewHold.cover = convertView.findViewById(R.id.cover);
            viewHold.coverSelect = convertView.findViewById(R.id.cover_select);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        hobby = hobbyList.get(position);
        viewHold.name.setText(hobby.getName());
        viewHold.cover.setImageResource(hobby.getImgId());
        // Both states set visibility explicitly, so a recycled row never keeps the mark of a
        // previously shown hobby.
        viewHold.coverSelect.setVisibility(hobby.isChecked() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Caches the cover, selection mark and name views of one row.
     */
    private static class ViewHold {
        private ImageView cover;
        private ImageView coverSelect;
        private TextView name;
    }
}
