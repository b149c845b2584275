/*
 * Drives ad loading and reporting for numbered scenes. loadAds fetches the scene's ordered source
 * list on a background thread, then walks it on the main thread through tryNextSource, one source
 * at a time, with a shared AtomicInteger index. The walk moves on whenever a request fails or
 * errors. Loaded items enter the shared static AdItemCache through recordShow, and pollAd reads
 * them back. The static recordImpression, recordClick and recordClose report lifecycle events and
 * call the listener registered for the item's position, which holds the scene.
 */
package com.auto.speed.clean.ads.internal.c.adpool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.auto.speed.clean.ads.external.settings.AdEventReporter;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.ad.AdFactory;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.loader.AdLoader;
import com.auto.speed.clean.ads.internal.loader.AdLog;
import com.auto.speed.clean.common.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {

    private AdRequestPool requestPool;
    private Context context;
    /**
     * These are static, so the cache and the click, close and show listeners are shared by every
     * AdManager, while usedListeners belongs to one instance.
     */
    private static AdItemCache itemCache = new AdItemCache();
    private static SparseArray<OnAdClickListener> clickListeners = new SparseArray<>();
    private static SparseArray<OnAdCloseListener> closeListeners = new SparseArray<>();
    private static SparseArray<OnAdShowListener> showListeners = new SparseArray<>();
    private SparseArray<OnAdUsedListener> usedListeners = new SparseArray<>();

    /**
     * Runs when a request loads, not when the ad is displayed. It stamps the show time and caches
     * the item. The error variant only reports and does not cache.
     */
    public static void recordShow(int scene, AdItem item) {
        AdEventReporter.onAdLoaded(item);
        item.setShowTime(System.currentTimeMillis());
        itemCache.addItem(item);
        AdEventReporter.reportLoaded(scene, item.getSource().getType(),
                item.getSource().getSubType());
    }
    public static void recordLoadError(int scene, AdItem item, String tag){
        AdEventReporter.onAdLoadError(item, tag);
        AdEventReporter.reportLoadError(scene, item.getSource().getType(),
                item.getSource().getSubType(), tag);
    }

    private void tryNextSource(final int scene, final ArrayList<AdSource> list, final AtomicInteger index, final AdLoadListener listener) {
        // check number in list
        if (list.size() <= index.get()) {
            AdEventReporter.reportEvent("all_request_error", AdEventReporter.getSceneName(scene));
            return;
        }

        // Any unclicked cached item for one of the scene's sources stops the walk, so loading
        // continues only while nothing unused is waiting.
        if (itemCache.hasUnused(list)) {
            AdLog.warn("UmReport", " prepare " + AdEventReporter.getSceneName(scene) + " adpool have unused one");
            return;
        }

        // get next in list
        AdSource source = list.get(index.getAndIncrement());
        if (source.getType() == 0) {
            return;
        }
        // Another scene already has this source in flight, so this listener is attached to it and
        // no second request is sent. Listeners are keyed by scene, so a later one for the same
        // scene replaces an earlier one.
        if (requestPool.hasPending(source)) {
            requestPool.addListener(source, scene, listener);
            AdLog.warn("UmReport", " prepare " + AdEventReporter.getSceneName(scene) + " requestpool have the same one");
            return;
        }

        final AdLoadRequest request = AdFactory.create(source);

        // When the factory returns no request, or the request rejects its source, the case is
        // reported and the next source is tried at once by recursion.
        if (request == null) {
            Map<String, String> valueStrings = new HashMap<>();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo;
            // If reading the package info throws, the map stays empty and the event is still sent.
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                valueStrings.put("vName_adSource", packageInfo.versionName + "_" + AdEventReporter.getSourceName(source.getType()));
            } catch (Exception ex) {
            }
            MobclickAgent.onEvent(context, "NoSuchRequestError", valueStrings);
            tryNextSource(scene, list, index, listener);
            return;
        } else if (!request.isSourceValid()) {
            Map<String, String> valueStrings = new HashMap<String, String>();
            valueStrings.put("ad_msg", scene + "__" + source.toString());
            MobclickAgent.onEvent(this.context, "null_ad_id_count", valueStrings);
            tryNextSource(scene, list, index, listener);
            return;
        }

        request.setScene(scene);
        // Registered before submit because a source still cooling down fails synchronously inside
        // submit, and that onFailed must reach this listener to move on.
        requestPool.addListener(source, scene, listener);
        requestPool.submit(request);
    }

    public static void recordClose(AdItem item) {
        AdEventReporter.onAdClosed(item);
        AdEventReporter.reportClosed(item.getPosition(), item.getSource().getType(), item.getSource().getSubType());
        itemCache.removeItem(item);
        // The lookup uses the item's position, which AdRequestPool set to the request's scene.
        OnAdCloseListener listener = closeListeners.get(item.getPosition());
        if (listener != null) {
            listener.onClose();
        }
    }

    public static void recordImpression(AdItem item) {
        AdEventReporter.onAdImpression(item);
        // The report receives the previous click time before it is overwritten with now. From then
        // on isUnclicked is false, and trimCache may evict the item.
        AdEventReporter.reportImpression(item.getPosition(), item.getSource().getType(),
                item.getSource().getSubType(), item.getClickTime());
        item.setClickTime(System.currentTimeMillis());
        OnAdShowListener listener = showListeners.get(item.getPosition());
        if (listener != null) {
            listener.onShow();
        }
        int type = item.getSource().getType();
        // Items of types 2, 8 and 12, or of subType 4, leave the cache on their first impression;
        // types 3 and 9 stay cached but are still marked through AdSettings.
        if (type == 2 || type == 8 || type == 12) {
            itemCache.removeItem(item);
            AdSettings.markShown(2);
        } else if (type == 3 || type == 9) {
            AdSettings.markShown(3);
        }
        if (item.getSource().getSubType() == 4) {
            itemCache.removeItem(item);
        }
    }

    public static void recordClick(AdItem item) {
        AdEventReporter.reportClicked(item.getPosition(), item.getSource().getType(),
                item.getSource().getSubType());
        OnAdClickListener listener = clickListeners.get(item.getPosition());
        if (listener != null) {
            listener.onClick();
        }
    }

    public AdManager(Context context) {
        this.context = context;
        requestPool = new AdRequestPool(context);
    }

    public void loadAds(final int scene) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        // Trimming runs on the calling thread, and the source list is loaded off it. The walk is
        // then posted to the main looper, so tryNextSource first runs on the main thread.
        itemCache.trimCache();
        new Thread(new Runnable() {

            @Override
            public void run() {
                AdLog.info("UmReport", " prepare " + AdEventReporter.getSceneName(scene));
                final ArrayList<AdSource> list = AdLoader.loadAdSources(scene);
                // A null or empty list ends loading without any report.
                if (list == null || list.size() <= 0) {
                    return;
                }
                final AtomicInteger index = new AtomicInteger(0);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        AdLoadListener listener = new AdLoadListener() {
                            @Override
                            public void onFailed(AdLoadRequest request) {
                                tryNextSource(scene, list, index, this);
                            }

                            // onLoaded does not continue the walk. recordShow has already cached
                            // the item before this runs, and the scene's used listener, if any,
                            // receives it.
                            @Override
                            public void onLoaded(AdLoadRequest request, AdItem item) {
                                OnAdUsedListener usedListener = usedListeners
                                        .get(scene);
                                if (usedListener != null) {
                                    usedListener.onUsed(item);
                                }
                            }

                            @Override
                            public void onLoadError(AdLoadRequest request, AdItem item, String tag) {
                                // A load error does not end the walk; the next source is tried.
                                tryNextSource(scene, list, index, this);
                            }
                        };
                        tryNextSource(scene, list, index, listener);
                    }
                });
            }
        }).start();
    }

    public void setCloseListener(int position, OnAdCloseListener listener) {
        closeListeners.put(position, listener);
    }

    public void setClickListener(int position, OnAdClickListener listener) {
        clickListeners.put(position, listener);
    }

    /**
     * Keys here and in the remove methods are the same scene number, since an item's position is
     * set to its request's scene.
     */
    public void setUsedListener(int position, OnAdUsedListener listener) {
        usedListeners.put(position, listener);
    }

    public void setShowListener(int position, OnAdShowListener listener) {
        showListeners.put(position, listener);
    }

    public AdItem pollAd(int scene) {

        AdItem item = null;
        // Gathers cached items for all of the scene's sources into a fresh list, so sorting does
        // not reorder the cache. It returns the lowest click time, which is an unclicked item when
        // one exists, and the item stays in the cache.
        ArrayList<AdSource> list = AdLoader.loadAdSources(scene);
        if (list != null) {
            ArrayList<AdItem> items = new ArrayList<AdItem>();
            for (AdSource source : list) {
                ArrayList<AdItem> subItems = itemCache.getItems(source);
                if (subItems != null) {
                    items.addAll(subItems);
                }
            }
            if (items.size() == 0) {
                return null;
            }
            Collections.sort(items, AdItem.TIME_COMPARATOR);
            item = items.get(0);
        }
        return item;
    }

    public interface OnAdCloseListener {
        void onClose();
    }

    public interface OnAdClickListener {
        void onClick();
    }

    public interface OnAdUsedListener {
        void onUsed(AdItem item);
    }

    public interface OnAdShowListener {
        void onShow();
    }

    public void removeUsedListener(int scene) {
        usedListeners.remove(scene);
    }

    public void removeClickListener(int scene) {
        clickListeners.remove(scene);
    }

    public void removeShowListener(int scene) {
        showListeners.remove(scene);
    }

    public void removeCloseListener(int scene) {
        closeListeners.remove(scene);
    }
}
