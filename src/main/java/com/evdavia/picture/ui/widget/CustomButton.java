/*
 * Sets itself clickable, so the layout and its icon and text children react to taps and click
 * listeners like a button; it can only be inflated from XML.
 */
package com.evdavia.picture.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 图标加文字的按钮：图标与文字是布局里的子控件
 */
public class CustomButton extends LinearLayout {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
