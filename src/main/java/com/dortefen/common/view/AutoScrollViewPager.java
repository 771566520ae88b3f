package com.dortefen.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager that turns to the next page every interval, wrapping to the first page after the last.
 * Page scrolls go through a {@link SpeedScroller}, so their speed can differ between auto scrolling
 * and swiping.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Installed in both constructors; the factors and the interval only change speed or timing
     * once it sits in ViewPager's field.
     */
    SpeedScroller scroller;
    double autoScrollFactor = 1.0;
    double swipeScrollFactor = 1.0;
    /** Pause between two page turns, in ms. */
    long interval = 1500;

    /**
     * Pending page turns are messages with what 0; sending and stopping both remove them by that
     * code.
     */
    private final AutoScrollHandler handler = new AutoScrollHandler(this);

    public AutoScrollViewPager(Context context) {
        super(context);
        installScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    public void startAutoScroll() {
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        // Drops only the pending turn; turning starts again only through startAutoScroll.
        handler.removeMessages(0);
    }

    /** Moves to the next page, or back to the first after the last. */
    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page there is no other page to turn to.
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Wraps after the last page, so with 3 pages the order is 0, 1, 2, 0.
        setCurrentItem(next < adapter.getCount() ? next : 0, true);
    }

    void sendScrollMessage(long delayMillis) {
        // Removing first keeps at most one turn pending, so calling start twice does not double
        // the turns.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    /** Replaces ViewPager's private scroller with a SpeedScroller using the same interpolator. */
    private void installScroller() {
        // If the field lookup below fails, ViewPager keeps its own scroller and only a warning is
        // logged.
        scroller = new SpeedScroller(getContext(), readInterpolator());
        try {
            // mScroller is a private field of ViewPager, so a missing or renamed field ends in the
            // catch.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("AutoScrollViewPager", "cannot set the scroller", e);
        }
    }

    private static Interpolator readInterpolator() {
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Static field, so get takes null; any failure returns a null interpolator.
            return (Interpolator) interpolatorField.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
