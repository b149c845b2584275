/*
 * Caches a native ad layout's child views, looked up once from a ViewBinder's ids, so renderers
 * need not search the view tree on each render.
 */
package com.auto.speed.clean.ads.internal.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    View rootView;
    TextView titleView;
    TextView textView;
    TextView callToActionView;
    ImageView mainImageView;
    ImageView iconImageView;
    ImageView privacyIconView;

    /**
     * Every field is null, including rootView, so the renderers' setViewVisibility leaves it
     * untouched. This one instance is shared by every lookup that fails.
     */
    static final ViewHolder EMPTY_HOLDER = new ViewHolder();

    private ViewHolder() {}

    static ViewHolder from(final View view, final ViewBinder viewBinder) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.rootView = view;

        try {
            // An id that is not found gives a null field, while a view of the wrong type throws
            // the ClassCastException caught below.
            viewHolder.titleView = (TextView) view.findViewById(viewBinder.titleId);
            viewHolder.textView = (TextView) view.findViewById(viewBinder.textId);
            viewHolder.callToActionView = (TextView) view.findViewById(viewBinder.callToActionId);
            viewHolder.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
            viewHolder.iconImageView = (ImageView) view.findViewById(viewBinder.iconImageId);
            viewHolder.privacyIconView = (ImageView) view.findViewById(viewBinder.privacyIconId);
        } catch (ClassCastException exception) {
            // A view of an unexpected type falls back to the shared empty holder
            viewHolder = EMPTY_HOLDER;
        }

        return viewHolder;
    }
}
