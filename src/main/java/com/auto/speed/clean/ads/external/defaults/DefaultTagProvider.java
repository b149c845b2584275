/*
 * Maps a waterfall row to a built-in unit id. It first checks the row's partner and style against
 * DefaultGgclProvider's list for the same position, then formats the id from the position and
 * style.
 */
package com.auto.speed.clean.ads.external.defaults;

import com.auto.speed.clean.ads.internal.db.GgclBean;

/**
 * The built-in unit id for a waterfall row, used when tab_ggcl has none for it. Only the rows of
 * the built-in waterfall (DefaultGgclProvider) have one; ids are made from the position and style
 * in each partner's form (Facebook "<appId>_<placement>").
 */
public class DefaultTagProvider {
    private static final String FB_APP_ID = "1000000000000001";
    private static final String ADMOB_APP = "ca-app-pub-0000000000000001";

    /** "" for a row with no built-in id, which makes the waterfall skip the row. */
    public static String getTag(GgclBean bean) {
        boolean builtIn = false;
        // Scans the whole list without stopping early; any row with the same partner and style
        // marks the bean as built in.
        for (GgclBean row : DefaultGgclProvider.getGgclList(bean.position)) {
            builtIn |= row.partner == bean.partner && row.style == bean.style;
        }
        if (!builtIn) {
            return "";
        }
        // The placement is the position, a literal "0", then the style: position 4 with style 3
        // gives "403", and position 12 with style 4 gives "1204".
        String placement = bean.position + "0" + bean.style;
        switch (bean.partner) {
            case 1:
                return "inhouse_" + placement;
            case 2:
                return FB_APP_ID + "_" + placement;
            case 3:
                return ADMOB_APP + "/" + placement;
            default:
                // Any other partner number ends up here; among the built-in rows only 14 (MoPub)
                // does.
                return "mopub" + placement;
        }
    }
}
