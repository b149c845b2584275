/*
 * Abstract builder tied to one AdItem and Context; callers run createView first, then bindView
 * with the item's data, and use bindView's result.
 */
package com.auto.speed.clean.ads.internal.c.adcore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdViewBuilder {
    public AdItem adItem;
    protected Context context;

    public AdViewBuilder(AdItem item, Context context) {
        this.adItem = item;
        this.context = context;
    }

    public abstract View createView(ViewGroup parent);

    public abstract View bindView(Object data);
}
