package com.welrivio.shengzhuanbao.classification;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrivio.shengzhuanbao.inter.RvListener;

/**
 * Row holder of an adapter.RvAdapter. A tap on the row reports the row view's id and the row's
 * adapter position to the listener.
 */
public abstract class RvHolder<T> extends RecyclerView.ViewHolder {

    public RvHolder(View itemView, int type, final RvListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v.getId(), getAdapterPosition());
            }
        });
    }

    public abstract void bindHolder(T t, int position);
}
