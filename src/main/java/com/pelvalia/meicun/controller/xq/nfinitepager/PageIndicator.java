/*
 * Declares a page indicator that listens to a ViewPager's page changes, letting callers bind a
 * pager at an optional starting page, move the current item, add a listener and request a refresh.
 */
package com.pelvalia.meicun.controller.xq.nfinitepager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
