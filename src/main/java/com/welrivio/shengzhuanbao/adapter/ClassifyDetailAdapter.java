/*
 * Feeds a RecyclerView through the RvAdapter base, mixing title rows and detail rows from one list
 * of RightBean. Each bean's isTitle flag picks view type 0 or 1. That type selects the inflated
 * layout and which views ClassifyHolder looks up. bindHolder then fills a title row with the name,
 * or a detail row with the name and an image loaded by Glide.
 */
package com.welrivio.shengzhuanbao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.classification.RightBean;
import com.welrivio.shengzhuanbao.classification.RvHolder;
import com.welrivio.shengzhuanbao.inter.RvListener;

import java.util.List;

public class ClassifyDetailAdapter extends RvAdapter<RightBean> {
    private Context context;

    public ClassifyDetailAdapter(Context context, List<RightBean> list,RvListener listener) {
        super(context, list,listener);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title row and type 1 a detail row; getLayoutId and ClassifyHolder use the
        // same mapping, so a holder only looks up views that its layout contains.
        boolean isTitle = list.get(position).isTitle();
        return isTitle?0:1;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        return new ClassifyHolder(view,viewType,listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 0?R.layout.item_title:R.layout.item_classify_detail;
    }

    public class ClassifyHolder extends RvHolder<RightBean> {
        TextView tvCity;
        TextView tvTitle;
        ImageView avatar;
        public ClassifyHolder(View itemView, int type,RvListener listener) {
            super(itemView, type,listener);
            // Only the views of this row's own type are looked up; the fields for the other type
            // stay null.
            switch (type){
                case 0:
                    tvTitle = itemView.findViewById(R.id.tv_title);
                    break;
                case 1:
                    tvCity = itemView.findViewById(R.id.tvCity);
                    avatar = itemView.findViewById(R.id.ivAvatar);
                    break;
            }
        }

        @Override
        public void bindHolder(RightBean bean, int position) {
            // The type is read again from the bean at this position through the adapter, and it
            // picks which of the looked-up views get filled.
            switch (ClassifyDetailAdapter.this.getItemViewType(position)){
                case 0:
                    tvTitle.setText(bean.getName());
                    break;
                case 1:
                    tvCity.setText(bean.getName());
                    // Glide shows the default cover while the image loads, and a new load into the
                    // same ImageView replaces the earlier request when the row is reused.
                    Glide.with(context)
                            .load(bean.getImgsrc())
                            .placeholder(R.mipmap.default_cover)
                            .into(avatar);
                    break;
            }
        }
    }
}
