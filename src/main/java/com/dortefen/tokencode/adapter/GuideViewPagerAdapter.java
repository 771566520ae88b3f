/*
 * Feeds a fixed list of ImageViews to a ViewPager, one page per view. The view itself is the page
 * key: instantiateItem adds the view at that position to the container and returns it,
 * isViewFromObject matches by identity, and destroyItem removes the same view. Each ImageView must
 * therefore appear once in the list and have no other parent.
 */
package com.dortefen.tokencode.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * ViewpageAdapter
 */
public class GuideViewPagerAdapter extends PagerAdapter {

    // 界面列表
    private List<ImageView> views;

    /**
     * The list is stored as given, not copied, and must not be null because getCount reads its
     * size.
     */
    public GuideViewPagerAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
