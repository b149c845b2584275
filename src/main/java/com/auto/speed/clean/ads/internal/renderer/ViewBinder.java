/*
 * Holds the layout id and the child view ids a renderer uses to find an ad's title, text, call to
 * action, images and extras. Values are set once through Builder and read by ViewHolder and the
 * renderers.
 */
package com.auto.speed.clean.ads.internal.renderer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int mainImageId;
    final int iconImageId;
    /**
     * No builder method sets this id, so it stays 0 in every binder built here.
     */
    final int privacyIconId;
    /**
     * The same map object as the builder's, taken by reference rather than copied.
     */
    final Map<String, Integer> extras;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.mainImageId = builder.mainImageId;
        this.iconImageId = builder.iconImageId;
        this.privacyIconId = builder.privacyIconId;
        this.extras = builder.extras;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int privacyIconId;
        private Map<String, Integer> extras;

        /**
         * extras ends up as a new empty HashMap, replacing the earlier emptyMap assignment. Any id
         * left unset stays 0.
         */
        public Builder(int layoutId) {
            this.extras = Collections.emptyMap();
            this.layoutId = layoutId;
            this.extras = new HashMap<>();
        }

        public final Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        /**
         * The int ids are copied into the binder at this point, so later builder calls do not
         * change it. extras, though, is the same map.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
