/*
 * Shows a fixed list of four question-and-answer entries, each a Pair of string resource ids. The
 * constructor builds the list in display order. getView reuses rows through a ViewHold tag and
 * sets the question and answer TextViews straight from the two ids.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivio.shengzhuanbao.R;

import java.util.ArrayList;
import java.util.List;

public class CommonQuestionAdapter extends BaseAdapter {

    /**
     * In each Pair, first is the question's string id and second is the answer's string id.
     */
    private List<Pair<Integer, Integer>> infoList;
    private Context context;
    /**
     * Holds only the pair last bound in getView; no other method reads it.
     */
    private Pair<Integer, Integer> item;

    public CommonQuestionAdapter(Context context) {
        this.context = context;
        infoList = new ArrayList<>();
        infoList.add(new Pair<>(R.string.what_is_partner, R.string.partner_instruction));
        infoList.add(new Pair<>(R.string.how_to_become_partner, R.string.the_way_to_become_partner));
        infoList.add(new Pair<>(R.string.partner_profit, R.string.partner_profit_instruction));
        infoList.add(new Pair<>(R.string.how_to_cash_profit, R.string.cash_success_instruction));
    }

    @Override
    public int getCount() {
        // The list is created in the constructor and never reassigned, so this returns four.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.common_queest_item, null);
            viewHold = new ViewHold();
            viewHold.answer = convertView.findViewById(R.id.answer);
            viewHold.question = convertView.findViewById(R.id.quetion);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        item = infoList.get(position);
        // The Pair values are Integer, so they unbox to int and setText treats them as string
        // resource ids instead of printing the number.
        viewHold.question.setText(item.first);
        viewHold.answer.setText(item.second);
        return convertView;
    }

    private static class ViewHold {
        private TextView question;
        private TextView answer;
    }
}
