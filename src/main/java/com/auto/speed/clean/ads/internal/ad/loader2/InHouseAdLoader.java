/*
 * Gives the in-house source its own loader type by reusing KukluNativeLoader unchanged; it adds no
 * behavior of its own.
 */
package com.auto.speed.clean.ads.internal.ad.loader2;

import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.loader2.KukluNativeLoader;

/**
 * The in-house partner (type 1): native (style 3) and interstitial (style 4) ads served through
 * the Kuklu loader, whose item picks the layout by style.
 */
public class InHouseAdLoader extends KukluNativeLoader {

    public InHouseAdLoader(AdSource adSource) {
        super(adSource);
    }
}
