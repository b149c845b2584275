package com.auto.speed.clean.ads.internal.bean;

import com.auto.speed.clean.common.util.SizeFormatter;

/**
 * Frequency settings stored as five comma-separated ints in the order impressions, clicks,
 * windowHours, minGap, limit.
 */
public class FrequencyCap {
    public int clicks;
    public int impressions;
    public int limit;
    public int minGap;
    public int windowHours;

    public FrequencyCap() {
        this.impressions = 0;
        this.clicks = 0;
        this.windowHours = 24;
        this.minGap = 1;
        this.limit = 1;
    }

    /**
     * Input that does not split into exactly five parts keeps the defaults 0,0,24,1,1. A bad
     * number keeps the fields parsed before it, so "3,x,5,5,5" gives impressions 3 and defaults
     * for the rest.
     */
    public FrequencyCap(String frequency_cap) {
        this.impressions = 0;
        this.clicks = 0;
        this.windowHours = 24;
        this.minGap = 1;
        this.limit = 1;
        if (!SizeFormatter.isEmpty(frequency_cap)) {
            String[] strs = frequency_cap.split(",");
            if (strs != null && strs.length == 5) {
                try {
                    this.impressions = Integer.valueOf(strs[0]).intValue();
                    this.clicks = Integer.valueOf(strs[1]).intValue();
                    this.windowHours = Integer.valueOf(strs[2]).intValue();
                    this.minGap = Integer.valueOf(strs[3]).intValue();
                    this.limit = Integer.valueOf(strs[4]).intValue();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes the same order the string constructor reads, so the defaults round-trip as
     * "0,0,24,1,1".
     */
    public String serialize() {
        return this.impressions + "," + this.clicks + "," + this.windowHours + "," + this.minGap + "," + this.limit;
    }

    public void reset() {
        this.impressions = 0;
        this.clicks = 0;
        this.windowHours = 24;
        this.minGap = 1;
        this.limit = 1;
    }
}
