/*
 * Lists title/content pairs in personal_protrol_item rows, recycling rows through a ViewHold tag.
 * A pair whose first value is empty or null shows only its content, with the title view hidden.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;

import java.util.List;

public class PersonalProtrolAdapter extends BaseAdapter {

    private Context context;
    private List<Pair<String, String>> pairs;
    /**
     * Holds the pair most recently bound by getView; it is only read within that call.
     */
    private Pair<String, String> item;

    public PersonalProtrolAdapter(Context context, List<Pair<String, String>> pairs) {
        this.pairs = pairs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pairs != null ? pairs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pairs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold hold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.personal_protrol_item, null);
            hold = new ViewHold();
            hold.title = (TextView) convertView.findViewById(R.id.title);
            hold.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        item = pairs.get(position);
        // Visibility is set in both branches because a recycled row may have had its title hidden
        // by an earlier pair with no title.
        if (TextUtils.isEmpty(item.first)) {
            hold.title.setVisibility(View.GONE);
        } else {
            hold.title.setText(item.first);
            hold.title.setVisibility(View.VISIBLE);
        }

        // The second value of the pair is always the body text, even when there is no title.
        hold.content.setText(item.second);
        return convertView;
    }

    private static class ViewHold {
        /**
         * Holds the title and content views of one row, reached through the row's tag.
         */
        private TextView title, content;
    }
}
