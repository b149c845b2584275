package com.auto.speed.clean.common.util;

import android.content.Context;

import com.auto.speed.clean.inside.junk.model.BaseJunk;
import com.auto.speed.clean.inside.junk.model.JunkItem;
import com.auto.speed.clean.inside.junk.model.JunkMergeContainer;
import com.auto.speed.clean.inside.junk.model.JunkStats;

public class JunkSizeFormatter {
    /**
     * Returns size unchanged when the stats are null. Otherwise sums the sizes of the items in
     * junkList into a long and formats that.
     */
    public static String getJunkSizeText(JunkMergeContainer container, String size, Context context){
        JunkStats stats = (JunkStats) container.getData();
        if (stats != null) {
            long totalSize = 0;
            for (BaseJunk junk : container.junkList) {
                // Every entry in junkList must hold a JunkItem, or this cast throws.
                JunkItem junkItem = (JunkItem) junk.getData();
                totalSize += junkItem.size;
            }
            size = SizeFormatter.formatFileSize(context, totalSize);
        }
        return size;
    }
}
