/*
 * Single shared instance that runs one config sync per syncInfo call on a new background thread.
 * Each sync builds the request with GgclUtil, posts it to a fixed endpoint and applies the reply.
 * Nothing happens when DeviceInfo reports no network connection.
 */
package com.auto.speed.clean.ads.internal.parse;

import android.content.Context;

import com.auto.speed.clean.common.util.DeviceInfo;

public class InfoSyncer {

    private Context context;
    private String sourceTag;
    private static InfoSyncer instance = null;

    private InfoSyncer(Context context, String source) {

        // Keeps the application context so the long-lived instance holds no Activity.
        this.context = context.getApplicationContext();
        this.sourceTag = source;
    }

    /**
     * source is used only on the first call. Later calls get the first instance, which keeps its
     * original tag.
     */
    public static synchronized InfoSyncer getInstance(Context context, String source) {

        if (instance == null) {
            instance = new InfoSyncer(context, source);
        }
        return instance;
    }

    /**
     * Returns at once. Each call starts its own thread, so repeated calls can run syncs that
     * overlap.
     */
    public void syncInfo() {

        if (DeviceInfo.isNetworkConnected()) {
            new Thread() {

                @Override
                public void run() {
                    try {

                        String jsonRequest = GgclUtil.buildRequestJson(context, sourceTag);

                        String json = GgclUtil.postRequest(context, "https://m.service.example/v3/service/getInfo?avc=1", jsonRequest);
                        GgclUtil.handleResponse(context, json);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
