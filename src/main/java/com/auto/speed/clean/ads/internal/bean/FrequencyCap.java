package com.auto.speed.clean.ads.internal.bean;

import com.auto.speed.clean.common.util.SizeFormatter;

/**
 * Frequency settings stored as five comma-separated ints in the order mode, startHour,
 * endHour, minGap, limit. Mode 0 is off and 1 on (in the hours startHour to endHour where a
 * feature checks them); what any other mode means is up to each feature.
 */
public class FrequencyCap {
    public int startHour;
    public int mode;
    public int limit;
    public int minGap;
    public int endHour;

    public FrequencyCap() {
        this.mode = 0;
        this.startHour = 0;
        this.endHour = 24;
        this.minGap = 1;
        this.limit = 1;
    }

    /**
     * Input that does not split into exactly five parts keeps the defaults 0,0,24,1,1. A bad
     * number keeps the fields parsed before it, so "3,x,5,5,5" gives mode 3 and defaults
     * for the rest.
     */
    public FrequencyCap(String frequency_cap) {
        this.mode = 0;
        this.startHour = 0;
        this.endHour = 24;
        this.minGap = 1;
        this.limit = 1;
        if (!SizeFormatter.isEmpty(frequency_cap)) {
            String[] strs = frequency_cap.split(",");
            if (strs != null && strs.length == 5) {
                try {
                    this.mode = Integer.valueOf(strs[0]).intValue();
                    this.startHour = Integer.valueOf(strs[1]).intValue();
                    this.endHour = Integer.valueOf(strs[2]).intValue();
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
        return this.mode + "," + this.startHour + "," + this.endHour + "," + this.minGap + "," + this.limit;
    }

    public void reset() {
        this.mode = 0;
        this.startHour = 0;
        this.endHour = 24;
        this.minGap = 1;
        this.limit = 1;
    }
}
