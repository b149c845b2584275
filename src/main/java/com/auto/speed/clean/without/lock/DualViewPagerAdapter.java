/*
 * Provides a fixed two-page pager built from two views passed at construction. Each page's key
 * object is the view itself, so the identity test in isViewFromObject matches pages and
 * destroyItem can detach the view directly.
 */
package com.auto.speed.clean.without.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class DualViewPagerAdapter extends PagerAdapter {

    private View firstView;
    private View secondView;

    public DualViewPagerAdapter(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count is fixed at 2, so the pager only asks instantiateItem for positions 0 and 1.
        return 2;
    }

    /**
     * Page order is the reverse of constructor order: position 0 adds and returns secondView,
     * position 1 adds and returns firstView. Any other position adds nothing and returns null.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                container.addView(secondView);
                view = secondView;
                break;
            case 1:
                container.addView(firstView);
                view = firstView;
                break;
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
