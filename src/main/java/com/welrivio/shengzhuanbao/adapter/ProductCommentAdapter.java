/*
 * Shows product comments in product_comment_item rows with nickname, text, date, a level badge and
 * a circular avatar. Rows are recycled through a ViewHold tag. On each bind, both images are
 * either loaded with Glide or explicitly cleared, so a recycled row does not keep the previous
 * commenter's pictures. getItem returns null for a null list, while getView reads the list
 * directly.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.data.ProductComment;
import com.welrivio.shengzhuanbao.util.Log;
import com.welrivio.shengzhuanbao.view.CircleImageView;

import java.util.List;

public class ProductCommentAdapter extends BaseAdapter {

    private static final String TAG = "ProductCommentAdapter";
    private Context context;
    private List<ProductComment.DataBean.RateList> commentList;
    /**
     * Holds the comment most recently bound by getView.
     */
    private ProductComment.DataBean.RateList comment;

    public ProductCommentAdapter(Context context, List<ProductComment.DataBean.RateList> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList != null ? commentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return commentList != null ? commentList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.product_comment_item, null);
            hold = new ViewHold();
            hold.userCover = (CircleImageView) convertView.findViewById(R.id.user_cover);
            hold.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            hold.userLevel = (ImageView) convertView.findViewById(R.id.user_level);
            hold.commentDate = (TextView) convertView.findViewById(R.id.comment_date);
            hold.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        comment = commentList.get(position);
        // A null entry leaves the row's views as they were and binds nothing.
        if (comment != null) {
            hold.nickName.setText(comment.getUserNick());
            hold.commentContent.setText(comment.getFeedback());
            hold.commentDate.setText(comment.getFeedbackDate());

            // The star picture value is prefixed with "https:", so it is treated as a
            // scheme-relative URL. The badge is loaded only when a value is present, else cleared.
            if (!TextUtils.isEmpty(comment.getUserStarPic())) {
                Glide.with(context)
                        .load("https:" + comment.getUserStarPic())
                        .into(hold.userLevel);
            } else {
                // Glide.clear cancels any pending badge load and empties the view, so a recycled
                // row drops the previous commenter's level.
                Glide.clear(hold.userLevel);
            }

            // The avatar URL is logged on every bind through the app's Log wrapper.
            Log.i(TAG, "headPicUrl is: " + comment.getHeadPicUrl());
            // The avatar is loaded only for a non-empty URL, with default_icon shown until the
            // image arrives; an empty URL shows default_icon.
            if (!TextUtils.isEmpty(comment.getHeadPicUrl()))
                Glide.with(context)
                        .load(comment.getHeadPicUrl())
                        .placeholder(R.mipmap.default_icon)
                        .into(hold.userCover);
            else {
                // Clearing first cancels any avatar request still running for the earlier comment,
                // which could otherwise finish later and replace the default icon.
                Glide.clear(hold.userCover);
                hold.userCover.setImageResource(R.mipmap.default_icon);
            }
        }
        return convertView;
    }

    /**
     * Holds the avatar, the three text views and the level badge of one row, reached through the
     * row's tag.
     */
    private static class ViewHold {
        private CircleImageView userCover;
        private TextView commentContent, nickName, commentDate;
        private ImageView userLevel;
    }
}
