package com.welrivio.shengzhuanbao.view.tagview;

import android.graphics.Color;

/**
 * One word shown by a {@link TagView}: its text, text size (sp) and colours.
 */
public class Tag {
    public String text;
    public float tagTextSize = 14f;
    public int tagTextColor = Color.DKGRAY;
    public int layoutColor = Color.LTGRAY;
    public int layoutColorPress = Color.GRAY;

    public Tag(String text) {
        this.text = text;
    }
}
