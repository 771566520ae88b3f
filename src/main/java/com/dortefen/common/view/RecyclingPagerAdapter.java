package com.dortefen.common.view;

import android.support.v4.view.PagerAdapter;

/**
 * PagerAdapter with a ViewRecycler sized to the number of view types.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // This runs during construction, so a subclass override of getViewTypeCount must not rely
        // on its own fields, which are not set yet.
        this.recycler.setViewTypeCount(getViewTypeCount());
    }

    /**
     * Return the number of types of Views that will be recycled by this adapter.
     *
     * @return The number of types of Views that this adapter can produce
     */
    public int getViewTypeCount() {
        return 1;
    }
}
