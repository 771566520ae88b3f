/*
 * A Scroller that multiplies every startScroll duration by a factor that can be changed between
 * scrolls, which lets the pager use different speeds for automatic and swiped page changes.
 */
package com.dortefen.common.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /*
     * 倍率因子，用来修改滚动时长
     */
    private double scaleFactor = 1;


    public void setScaleFactor(double factor) {
        scaleFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to an int: 250 ms becomes 375 ms with 1.5 and 125 ms with 0.5.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
