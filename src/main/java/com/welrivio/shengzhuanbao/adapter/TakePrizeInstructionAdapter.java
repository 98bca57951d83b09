/*
 * Shows a fixed list of seven numbered claim rules, built in the constructor as pairs of a circled
 * numeral and a rule text. Each take_prize_instruction_item row shows the pair's first value as
 * its title and the second as its content, and rows are recycled through a ViewHold tag.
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

public class TakePrizeInstructionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Scratch slot for the pair being bound; rewritten on each getView call.
     */
    private Pair<String, String> item;
    private List<Pair<String, String>> pairs;

    public TakePrizeInstructionAdapter(Context context) {
        this.context = context;
        // The list is filled once here and nothing in the class changes it afterwards, so the
        // count is always seven.
        pairs = new ArrayList<>();
        pairs.add(new Pair<String, String>("①", "此兑奖仅对参与并完成公众号“0元领”活动的用户开放"));
        pairs.add(new Pair<String, String>("②", "用户凭兑奖码兑奖，兑奖码仅当次活动有效，过期作废"));
        pairs.add(new Pair<String, String>("③", "奖品不退不换，不折现，不与APP内其他商品抵扣"));
        pairs.add(new Pair<String, String>("④", "奖品将在活动结束后一周内全部发货，可在APP内查询物流进度"));
        pairs.add(new Pair<String, String>("⑤", "后续“0元领”活动的兑奖都会在APP内进行，请您留意"));
        pairs.add(new Pair<String, String>("⑥", "该兑奖与APP内“新人免单”活动不冲突，无论您是否兑换过奖品，都可继续参与“新人免单”活动"));
        pairs.add(new Pair<String, String>("⑦", "活动解释权归“淘万券”APP所有，若您有疑问，可在APP中点击“我的—专属客服”联系客服解决"));
    }

    @Override
    public int getCount() {
        return pairs == null ? 0 : pairs.size();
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
        ViewHold viewHold;
        // Rows are inflated only when none is recycled, and the found views are kept in the tag
        // for reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.take_prize_instruction_item, null);
            viewHold = new ViewHold();
            viewHold.title = (TextView) convertView.findViewById(R.id.title);
            viewHold.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        item = pairs.get(position);
        // first goes to the title view and second to the content view; Pair exposes both as public
        // fields, read directly here.
        viewHold.title.setText(item.first);viewHold.content.setText(item.second);

        return convertView;
    }

    private static class ViewHold {
        private TextView title;
        private TextView content;
    }
}
