/*
 * Builds the fallback ad waterfall for a position from two fixed tables of partner and style
 * pairs. Each row becomes a GgclBean, and the row's order in the table becomes its priority.
 */
package com.auto.speed.clean.ads.external.defaults;

import com.auto.speed.clean.ads.internal.db.GgclBean;

import java.util.ArrayList;

/**
 * The built-in waterfall, used while tab_ggcl holds no rows for a position. Positions below 10
 * are native cards (main card, result and lock screens); 10 to 14 are full-screen (splash, result,
 * app manager, promo).
 */
public class DefaultGgclProvider {

    /** partner, style pairs in priority order: Facebook, AdMob, MoPub, in-house. */
    private static final int[][] NATIVE = {{2, 3}, {3, 3}, {14, 3}, {1, 3}};
    /** A Facebook native shows full screen at these positions (FacebookInterstitialAdView). */
    private static final int[][] INTERSTITIAL = {{2, 3}, {2, 4}, {3, 4}, {14, 4}, {1, 4}};

    /** Never null; empty for a position with no built-in waterfall. */
    public static ArrayList<GgclBean> getGgclList(int position) {
        ArrayList<GgclBean> list = new ArrayList<GgclBean>();
        // Positions 1 to 9 take NATIVE and 10 to 14 take INTERSTITIAL. Position 0, negatives and
        // anything above 14 get an empty table, so they return an empty list. For example,
        // position 12 yields five beans.
        int[][] rows = position >= 1 && position < 10 ? NATIVE
                : position >= 10 && position <= 14 ? INTERSTITIAL : new int[0][];
        for (int i = 0; i < rows.length; i++) {
            GgclBean bean = new GgclBean(position, rows[i][0], rows[i][1]);
            // Priority counts from 1 in table order, so at a native position the Facebook row
            // (2,3) gets 1 and the in-house row (1,3) gets 4.
            bean.priority = i + 1;
            list.add(bean);
        }
        return list;
    }
}
