/*
 * Keeps loaded ads grouped by AdSource and bounds each group. Every lookup through getItems and
 * every addItem first runs trimCache. That drops items whose isInvalid is true, then evicts
 * clicked items beyond three per source. AdManager uses the cache to decide whether loading is
 * needed and to pick an item to show.
 */
package com.auto.speed.clean.ads.internal.c.adpool;

import android.util.Log;

import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AdItemCache {
    private static final String TAG = AdItemCache.class.getSimpleName();
    HashMap<AdSource, ArrayList<AdItem>> itemsBySource = new HashMap<>();

    private void removeInvalid(ArrayList<AdItem> source) {
        // Invalid items are collected first and removed afterwards, so the list is not modified
        // while it is being indexed.
        ArrayList<AdItem> items = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            AdItem item = source.get(i);
            if (item.isInvalid()) {
                items.add(item);
            }
        }
        source.removeAll(items);
    }

    ArrayList<AdItem> getItems(AdSource source) {
        trimCache();
        // Returns the live list held in the map, so callers that sort or mutate it change the
        // cache.
        return itemsBySource.get(source);
    }

    public void trimCache() {
        int counter = 0;
        for (ArrayList<AdItem> items : itemsBySource.values()) {
            if (items == null) {
                continue;
            }
            removeInvalid(items);
            // 清除超过3条的
            if (items.size() > 3) {
                Collections.sort(items, AdItem.TIME_COMPARATOR);
                int position = 0;
                // Sorting puts unclicked items first, so the loop skips them and removes the
                // oldest clicked ones. Example: click times 0, 0, 100, 200, 300 end as 0, 0, 300.
                // If all are unclicked, position reaches the end and more than three stay.
                while (items.size() > 3 && position < items.size()) {
                    // 只清除展示过的
                    if (items.get(position).getClickTime() == 0) {
                        position++;
                        continue;
                    }
                    items.remove(position);
                    counter++;
                }
            }
        }
        if (counter > 0) {
            Log.e(TAG, "remove " + counter);
        }
    }

    public void removeItem(AdItem adItem) {
        AdSource source = adItem.getSource();
        ArrayList<AdItem> items = itemsBySource.get(source);
        if (items != null) {
            items.remove(adItem);
        }
    }

    boolean hasUnused(ArrayList<AdSource> configs) {
        for (AdSource source : configs) {
            ArrayList<AdItem> items = getItems(source);
            if (items == null) {
                continue;
            }
            for (AdItem item : items) {
                if (source.equals(item.getSource()) && item.isUnclicked()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addItem(AdItem adItem) {
        AdSource source = adItem.getSource();

        ArrayList<AdItem> items = itemsBySource.get(source);
        if (items == null) {
            items = new ArrayList<>();
            itemsBySource.put(source, items);
        }
        items.add(adItem);
        trimCache();
    }
}
