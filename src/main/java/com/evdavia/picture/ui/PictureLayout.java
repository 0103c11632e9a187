/*
 * Builds a vertical stack of horizontal rows straight from the ImageView grid passed in, so
 * images[1][2] appears third in the second row. Rows may differ in length, and the views are added
 * as given, without any sizing.
 */
package com.evdavia.picture.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 拼图面板：第 i 行是一个横向的 LinearLayout，依次放 images[i][0..n-1]
 */
public class PictureLayout extends LinearLayout {

    public PictureLayout(Context context, ImageView[][] images) {
        super(context);
        setOrientation(VERTICAL);
        for (ImageView[] row : images) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (ImageView image : row) {
                line.addView(image);
            }
            addView(line);
        }
    }
}
