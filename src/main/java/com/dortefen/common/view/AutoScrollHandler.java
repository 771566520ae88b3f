/*
 * Drives AutoScrollViewPager's automatic paging. Each message with what 0 turns one page using the
 * auto-scroll speed factor, then restores the swipe factor so the user's own swipes keep their
 * speed. It then schedules the next message, and the weak reference ends the cycle once the pager
 * is collected.
 */
package com.dortefen.common.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoScrollHandler extends Handler {
    private final WeakReference<AutoScrollViewPager> pagerRef;

    public AutoScrollHandler(AutoScrollViewPager pager) {
        pagerRef = new WeakReference<>(pager);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                AutoScrollViewPager theAutoScrollViewPager = pagerRef.get();
                if (theAutoScrollViewPager != null) {
                    // 以自动滚动倍率滚动一页，恢复倍率后安排下一次滚动
                    theAutoScrollViewPager.scroller.setScaleFactor(theAutoScrollViewPager.autoScrollFactor);
                    theAutoScrollViewPager.scrollOnce();
                    // SpeedScroller reads the factor when startScroll runs, so resetting it here
                    // affects only later scrolls, not the page turn just started.
                    theAutoScrollViewPager.scroller.setScaleFactor(theAutoScrollViewPager.swipeScrollFactor);
                    // getDuration returns the scaled duration of the scroll just started, so with
                    // an interval of 1500 ms and a 500 ms scroll the next turn comes 2000 ms
                    // later.
                    theAutoScrollViewPager.sendScrollMessage(theAutoScrollViewPager.interval + theAutoScrollViewPager.scroller.getDuration());
                }
                break;
            default:
                break;
        }
    }
}
