/*
 * Keeps ads cached for numbered slots in one static AdManager shared by every caller, whether or
 * not the service is running. When the service is created it fetches slots 11 and 14 once, builds
 * a queue of slots to keep fresh (7 and 9 only when their frequency caps allow, 1 and 10 always),
 * and starts a main-thread loop that reloads every queued slot about every 5 seconds until
 * onDestroy stops it. Activities call the static helpers: tryShowAd or showAdInView to take a
 * cached item, then releaseAd to drop the slot's listeners and its cached AdSlot.
 */
package com.auto.speed.clean.ads.internal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.auto.speed.clean.ads.external.config.AdConfig;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.slot.AdSlot;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.bean.FrequencyCap;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.auto.speed.clean.without.lock.KeyguardHelper;

import java.util.ArrayList;

public class AdCacheService extends Service
{

    /**
     * Static queue that refreshTask walks on the main thread; onCreate fills it and onDestroy
     * clears it, both on the main thread too.
     */
    private static ArrayList<Integer> pendingSlots = new ArrayList<Integer>();

    /**
     * One AdSlot per slot id, created lazily by getOrCreateSlot; releaseAd removes the entry, so
     * the next readiness check builds a fresh one.
     */
    private static SparseArray<AdSlot> adSlots = new SparseArray<AdSlot>();

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable refreshTask = new Runnable()
    {

        @Override
        public void run()
        {
        	KeyguardHelper.syncSecuritySetup(AutoCleanApplication.appContext);
            for (Integer slot : pendingSlots)
            {
                adManager.loadAds(slot);
            }

            // Reschedules itself, so the loop runs until onDestroy removes the callback: the first
            // round runs right after onCreate, then about every 5 s.
            handler.postDelayed(this, 5000);
        }
    };

    /**
     * Reads AdConfig.context once, when this class is first initialised, so the manager gets
     * whatever that field holds at that moment.
     */
    static AdManager adManager = new AdManager(AdConfig.context);
    
    public static AdManager getAdManager(){return adManager;}

    /**
     * One immediate load for the slot; unlike the queued slots, it is not repeated.
     */
    static public void requestAd(int slot)
    {
        adManager.loadAds(slot);
    }

    /**
     * Returns true only when the slot's AdSlot is ready and a cached item was polled; the click
     * listener is set before createData runs. If the slot is not ready, it returns false without
     * loading. If it is ready but the pool is empty, it starts a load and returns false. The
     * do/while(false) lets each break jump straight to the return.
     */
    public static boolean tryShowAd(int slot, Context context, AdManager.OnAdClickListener listener)
    {

        boolean result = false;
        do
        {
            if (isAdReady(slot))
            {
                AdItem item = adManager.pollAd(slot);

                if (item == null)
                {
                    adManager.loadAds(slot);
                    break;
                }
                else
                {
                    assert context != null;
                    adManager.setClickListener(slot, listener);
                    item.createData(slot, context);
                    result = true;
                    break;
                }
            }

        } while (false);

        return result;
    }

    /**
     * Whenever the slot is ready, it installs a close listener: 2 s after a close, the next cached
     * item, if any, is attached to the same view, so ads rotate there. The result is true only
     * when attachView returns null. With an empty pool, it registers a one-shot used listener that
     * attaches the next used item later, but it still returns false.
     */
    public static boolean showAdInView(final int slot, final ViewGroup view)
    {
        boolean result = false;
        do
        {
            if (isAdReady(slot))
            {
                final AdItem item = adManager.pollAd(slot);
                adManager.setCloseListener(slot, new AdManager.OnAdCloseListener()
                {
                    @Override
                    public void onClose()
                    {
                        // new Handler() binds to the looper of the thread that calls onClose.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                AdItem adItem = adManager.pollAd(slot);
                                if(null != adItem){
                                    adItem.attachView(slot,view);
                                }
                            }
                        },2000);
                    }
                });

                if (item == null)
                {
                    adManager.setUsedListener(slot, new AdManager.OnAdUsedListener()
                    {
                        @Override
                        public void onUsed(AdItem item)
                        {
                            item.attachView(slot, view);
                            adManager.removeUsedListener(slot);
                        }
                    });
                }
                else
                {
                    assert view != null;

                    if(item.attachView(slot, view) == null){
                        result = true;
                    }
                    break;
                }

            }
        } while (false);

        return result;
    }

    /**
     * Clears all four listeners and forgets the cached AdSlot, so a later show starts from a new
     * slot object.
     */
    public static void releaseAd(int slot)
    {

        adManager.removeClickListener(slot);
        adManager.removeUsedListener(slot);
        adManager.removeShowListener(slot);
        adManager.removeCloseListener(slot);
        adSlots.remove(slot);
    }

    private static boolean isAdReady(int slot)
    {
        // Has a side effect: the first check for a slot creates and caches its AdSlot.
        return getOrCreateSlot(slot).isReady();
    }

    private static AdSlot getOrCreateSlot(int slot)
    {
        AdSlot adSlot = adSlots.get(slot);
        if (adSlot == null)
        {
            // Built with the application context, not the caller's.
            adSlot = new AdSlot(AutoCleanApplication.appContext, slot);
            adSlots.put(slot, adSlot);
        }
        return adSlot;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Runs only as a started service; binding is not supported.
        return null;
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
        /*
		 * 预取广告
		 */
    	requestAd(11);
    	// Slots 11 and 14 are fetched once here and are not put in the reload queue.
    	requestAd(14);
    	
    	//推荐位7
		String capString=AdSettings.getFirstCap(getApplicationContext());
    	FrequencyCap cap=new FrequencyCap(capString);

   		capString=AdSettings.getSecondCap(getApplicationContext());
   		cap.reset();
   		cap=new FrequencyCap(capString);
   		// Slot 7 is queued only when the second cap's mode is nonzero.
   		if(cap.mode!=0){
   			pendingSlots.add(7);
   		}

   		//推荐位9
   		capString=AdSettings.getThirdCap(getApplicationContext());
   		cap.reset();
   		cap=new FrequencyCap(capString);
   		// Slot 9 is queued only when the third cap's mode is nonzero.
   		if(cap.mode!=0){
   			pendingSlots.add(9);
   		}

    	// Slots 1 and 10 are always queued; with both caps nonzero, the order is 7, 9, 1, 10.
    	pendingSlots.add(1);
    	pendingSlots.add(10);
        
        // post rather than a direct call, so the first round runs after onCreate returns.
        handler.post(refreshTask);
    }

    /**
     * Stops the reload loop and empties the queue, so the next onCreate starts one loop afresh.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(refreshTask);
        pendingSlots.clear();
        super.onDestroy();
    }
}
