/*
 * Forwards the inflation constructor to ImageView and adds no drawing, so it renders as a plain
 * ImageView.
 */
package com.talvedor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
