/*
 * Reads a JSON location record saved in app preferences and answers its country, falling back to
 * the SIM country code when the stored value is empty.
 */
package com.auto.speed.clean.ads.internal.bean;

import android.content.Context;

import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.DeviceInfo;
import com.auto.speed.clean.common.util.SizeFormatter;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {
    private JSONObject info;

    /**
     * A missing or empty preference leaves info null, and text that fails to parse as JSON also
     * sets it to null, so both getters still work without a record.
     */
    public LocationInfoBean(Context context) {
        String config = (String) AppUtils.getPreference(context.getApplicationContext(), "preference_file_config", "location_info", String.class, "");
        if (config != null) {
            try {
                if (config.length() > 0) {
                    this.info = new JSONObject(config);
                }
            } catch (Exception e) {
                this.info = null;
            }
        }
    }

    public String getRawCountry() {
        // Without a record or a country key, the result is the literal string "null", not a null
        // reference.
        String country = "null";
        try {
            if (this.info != null && this.info.has("country")) {
                country = this.info.getString("country");
            }
        } catch (Exception e) {
        }
        return country;
    }

    public String getCountry() {
        String country = getRawCountry();
        return SizeFormatter.isEmpty(country) ? DeviceInfo.getSimCountryCode() : country;
    }
}
