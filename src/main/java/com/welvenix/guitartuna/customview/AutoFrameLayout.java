package com.welvenix.guitartuna.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvenix.guitartuna.R;

/**
 * The needle's trail under the gauge: each added image starts at the needle and every later
 * addition moves the older ones down by one row; the frame holds at most count rows.
 */
public class AutoFrameLayout extends FrameLayout {
    private int count = 10;
    private int avgHeight;

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Splits height into count rows.
     */
    public void setAvgHeight(int count, int height) {
        this.count = count;
        this.avgHeight = height / count;
    }

    /**
     * type 0: the needle was in tune, 1: it was not.
     */
    public void addImageView(int x, int y, int type) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (i >= count - 1) {
                removeViewAt(i);
            } else {
                View child = getChildAt(i);
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.topMargin += avgHeight;
                child.setLayoutParams(params);
            }
        }
        ImageView image = new ImageView(getContext());
        image.setImageResource(type == 0 ? R.drawable.tuner_trail_in : R.drawable.tuner_trail_off);
        LayoutParams params = new LayoutParams((int) getResources().getDimension(R.dimen.count_text_offset), avgHeight);
        params.leftMargin = x;
        params.topMargin = y;
        addView(image, 0, params);
    }
}
