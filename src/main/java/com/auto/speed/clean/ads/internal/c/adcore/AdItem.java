/*
 * Wraps one loaded ad with its source, bound data, the scene it was placed in and two timestamps.
 * A subclass supplies the AdViewBuilder. attachView and createData both go through createBuilder,
 * which records the scene as the position and then calls createView and bindView in that order.
 * The adpool classes sort items with TIME_COMPARATOR and read clickTime to decide what to evict or
 * hand out.
 */
package com.auto.speed.clean.ads.internal.c.adcore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

public abstract class AdItem {
    /**
     * Orders by clickTime ascending, so items never stamped (0) come first. Comparing the two
     * longs instead of subtracting them avoids int overflow. Example: times 0, 500, 200 sort as 0,
     * 200, 500.
     */
    public static final Comparator<AdItem> TIME_COMPARATOR = new Comparator<AdItem>() {
        public int compareByClickTime(AdItem lhs, AdItem rhs) {
            if (lhs.getClickTime() == rhs.getClickTime()) {
                return 0;
            }
            return lhs.getClickTime() > rhs.getClickTime() ? 1 : -1;
        }

        @Override
        public int compare(AdItem lhs, AdItem rhs) {
            return compareByClickTime(lhs, rhs);
        }
    };
    protected AdSource source;
    protected int position;
    protected Object data;
    /**
     * Zero means no impression yet; AdManager.recordImpression stamps it with the current time.
     */
    protected long clickTime;
    protected long showTime;
    public AdItem(AdSource source) {
        this.source = source;
    }

    /**
     * The value returned by createView is ignored, and only the view from bindView is added,
     * filling the parent. A null bind adds nothing, and the parent is returned in every case.
     */
    public View attachView(int scene, final ViewGroup parent) {
        final AdViewBuilder builder =  createBuilder(parent.getContext(), scene);
        builder.createView(parent);
        final View view =  builder.bindView(data);
        if (view != null) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int childCount = parent.getChildCount();
            if (childCount > 1) {
                // The child just below the new one is the previous ad. When it differs, both fade
                // over 1000 ms, and at the end children are removed from index 0 until only the
                // newest remains.
                final View previous = parent.getChildAt(childCount - 2);
                if (previous != view) {
                    // cross-fade from the previous view to the new one, then drop the old views
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            previous.setAlpha(1 - value);
                            view.setAlpha(value);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            while (parent.getChildCount() > 1) {
                                parent.removeViewAt(0);
                            }
                        }
                    });
                    animator.setDuration(1000);
                    animator.start();
                }
            }
        }
        return parent;
    }

    protected abstract AdViewBuilder createViewBuilder(Context context);

    public AdViewBuilder createBuilder(Context context, int scene){
        setPosition(scene);
        return createViewBuilder(context);
    }

    /**
     * Uses the same build order as attachView but with a null parent, and returns the bound result
     * without adding it anywhere.
     */
    public Object createData(int scene, Context context) {
        AdViewBuilder builder = createBuilder(context, scene);
        builder.createView(null);
        return builder.bindView(data);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isInvalid() {
        return false;
    }

    public void setClickTime(long time) {
        clickTime = time;
    }

    public boolean isUnclicked() {
        return clickTime == 0;
    }

    public AdSource getSource() {
        return source;
    }

    public long getClickTime() {
        return clickTime;
    }

    public int getPosition() {
        return position;
    }
}
