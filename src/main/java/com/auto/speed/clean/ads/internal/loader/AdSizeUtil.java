/*
 * Converts between dp and pixels using the display density, and builds the full-screen popup used
 * to show ad views.
 */
package com.auto.speed.clean.ads.internal.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Size helpers for the ad views.
 */
public class AdSizeUtil {

    public static int dpToPx(Context context, int dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel: 50 dp at density 2.625 is
        // 131.25, plus 0.5 is 131.75, which casts to 131.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Converts a width in pixels to dp, the unit AdMob sizes take. */
    public static int getAdWidth(Context context, int widthPx) {
        // Truncates instead of rounding: 1080 px at density 2.625 is 411.43, so the result is 411
        // dp.
        return (int) (widthPx / context.getResources().getDisplayMetrics().density);
    }

    /** A full-screen, focusable popup holding content; the caller shows and dismisses it. */
    public static PopupWindow createPopupWindow(View content, Context context) {
        // The final true makes the popup focusable, so it takes touch and key input while it is
        // shown.
        return new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
    }
}
