/*
 * Identifies an ad source by id, type and subType, and serves as a HashMap key in AdItemCache and
 * AdRequestPool, so its fields must not change while it is a key.
 */
package com.auto.speed.clean.ads.internal.c.adcore;

import android.text.TextUtils;

public class AdSource {
    String id;
    int type;
    int subType;

    public String getId() {
        return id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof AdSource) {
            AdSource item = (AdSource) obj;
            // TextUtils.equals treats two null ids as equal, which agrees with hashCode, since
            // that concatenates id, type and subType with semicolons.
            equals = type == item.type && subType == item.subType && TextUtils.equals(id, item.id);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return (id + ";" + type + ";" + subType).hashCode();
    }

    @Override
    public String toString() {
        // Example: id x, type 2, subType 0 prints the hash followed by [x-2-0].
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(hashCode());
        stringBuilder.append("[").append(id).append("-").append(type).append("-").append(subType).append("]");
        return stringBuilder.toString();
    }

    public int getSubType() {
        return subType;
    }
}
