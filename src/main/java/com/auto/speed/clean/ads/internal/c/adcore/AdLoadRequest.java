/*
 * Base class for one partner's load. Subclasses implement load, and AdManager reads the scene, the
 * source, validity and the cache duration around that call.
 */
package com.auto.speed.clean.ads.internal.c.adcore;

import android.content.Context;

import com.auto.speed.clean.common.util.SizeFormatter;

public abstract class AdLoadRequest {
    /**
     * The scene the request loads for. AdManager sets it before submitting, and results are
     * recorded under it.
     */
    protected int scene;
    /**
     * Set only in the constructor; isSourceValid checks this source's id.
     */
    protected AdSource source;
    public AdLoadRequest(AdSource source) {
        this.source = source;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public abstract void load(Context context, AdLoadListener listener);

    public AdSource getSource() {
        return source;
    }

    /**
     * Sources with an empty id are reported and skipped by AdManager.
     */
    public boolean isSourceValid() {
        // Validity depends only on the source id not being empty by SizeFormatter.isEmpty.
        return !(SizeFormatter.isEmpty(source.getId()));
    }


    /**
     * 0 means no cooldown after a successful load.
     */
    public long getCacheDuration(){
        // The base always returns 0; subclasses may override it to return a cooldown.
        return 0;
    }
}
