/*
 * Adds nothing to ImageView; its two constructors let it be created in code or inflated from XML
 * with attributes.
 */
package com.evdavia.picture.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示缓存图片的 ImageView
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
