/*
 * Deduplicates ad requests per AdSource and enforces a cooldown between loads of the same source.
 * One shared listener receives every request's result and updates pendingRequests and
 * cooldownUntil. It caches successes through AdManager, then forwards the result to the per-scene
 * listeners registered for that source, which are discarded afterwards.
 */
package com.auto.speed.clean.ads.internal.c.adpool;

import android.content.Context;
import android.util.SparseArray;

import com.auto.speed.clean.ads.external.settings.AdEventReporter;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.loader.AdLog;

import java.util.HashMap;

public class AdRequestPool {

    private HashMap<AdSource, AdLoadRequest> pendingRequests = new HashMap<>();
    /**
     * Per source, the time in milliseconds before which a new submit is refused.
     */
    private HashMap<AdSource, Long> cooldownUntil = new HashMap<>();
    private HashMap<AdSource, SparseArray<AdLoadListener>> listenersBySource = new HashMap<>();
    private Context context;

    public AdRequestPool(Context context) {
        this.context = context;
    }

    AdLoadListener listener = new AdLoadListener() {

        // Returns an empty array, creating a map entry, when nothing is registered; the caller
        // removes that entry right after.
        SparseArray<AdLoadListener> getListeners(AdLoadRequest request) {
            SparseArray<AdLoadListener> list = listenersBySource.get(request.getSource());
            if (list == null) {
                list = new SparseArray<>();
                listenersBySource.put(request.getSource(), list);
            }
            return list;
        }

        // A zero cache duration sets no cooldown. Example: duration 60000 at time T refuses
        // submits for this source until T+60000.
        private void updateCooldown(AdLoadRequest request) {
            pendingRequests.remove(request.getSource());
            long duration = request.getCacheDuration();
            if (duration != 0) {
                cooldownUntil.put(request.getSource(), duration + System.currentTimeMillis());
            }
        }

        @Override
        public void onLoaded(AdLoadRequest request, AdItem item) {
            updateCooldown(request);
            item.setPosition(request.getScene());
            // The position is set before recordShow caches the item, so later impression, click
            // and close reports find the listeners for that scene.
            AdManager.recordShow(request.getScene(), item);
            SparseArray<AdLoadListener> listeners = getListeners(request);

            // The entry is removed before dispatch. Listeners that start the next attempt may
            // register for a source again, and those registrations go into a new array instead of
            // being cleared here.
            listenersBySource.remove(request.getSource());

            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onLoaded(request, item);
            }
        }
        @Override
        public void onLoadError(AdLoadRequest request, AdItem item, String tag) {
            updateCooldown(request);
            item.setPosition(request.getScene());
            AdManager.recordLoadError(request.getScene(), item, tag);
            SparseArray<AdLoadListener> listeners = getListeners(request);

            listenersBySource.remove(request.getSource());

            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onLoadError(request, item, tag);
            }
        }

        @Override
        public void onFailed(AdLoadRequest request) {
            // Failures, including a refused submit, clear the pending mark but set no cooldown and
            // record nothing.
            pendingRequests.remove(request.getSource());

            SparseArray<AdLoadListener> listeners = getListeners(request);

            listenersBySource.remove(request.getSource());

            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onFailed(request);
            }
        }
    };

    void submit(AdLoadRequest request) {
        if (!cooldownUntil.containsKey(request.getSource())
                || System.currentTimeMillis() >= cooldownUntil.get(request.getSource())) {
            cooldownUntil.remove(request.getSource());
            // The request is marked pending before load, so a result delivered synchronously
            // inside load can still clear the mark.
            pendingRequests.put(request.getSource(), request);
            request.load(context, listener);
            AdLog.info("UmReport", request.getClass().getSimpleName() + " , adid["
                    + request.getSource().toString() + "], contains it: "
                    + pendingRequests.containsKey(request.getSource()));
            return;
        }
        AdLog.warn("UmReport", " prepare " + AdEventReporter.getSceneName(request.getScene()) + " not cool");
        // The source is still cooling, so the failure goes through the shared listener and the
        // registered listeners move to their next source.
        listener.onFailed(request);
    }

    void addListener(AdSource source, int scene, AdLoadListener listener) {
        SparseArray<AdLoadListener> listeners = listenersBySource.get(source);
        if (listeners == null) {
            listeners = new SparseArray<>();
            listenersBySource.put(source, listeners);
        }
        listeners.put(scene, listener);
    }

    public boolean hasPending(AdSource source) {
        return pendingRequests.containsKey(source);
    }

}
