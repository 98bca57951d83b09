package com.welrivio.shengzhuanbao.view.tagview;

/**
 * Told which tag of a {@link TagView} was tapped and its position in the view's tags.
 */
public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
