/*
 * Extends AdViewBuilder with one more abstract method, getView, which returns a View.
 */
package com.auto.speed.clean.ads.internal.c.adcore;

import android.content.Context;
import android.view.View;

public abstract class NativeAdViewBuilder extends AdViewBuilder {

    public NativeAdViewBuilder(AdItem item, Context context) {
        super(item, context);
    }

    public abstract View getView();
}
