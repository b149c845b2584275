/*
 * Plays a fixed-length spin, then stops other running processes and passes the freed size to
 * SplashActivity, which routes to a result screen. onCreate logs the entry, records now as the
 * last ad time, preloads the finish screen's ad slot, and schedules cleanAndFinish on a Handler
 * after CLEAN_MILLIS. onDestroy clears that Handler, so a closed screen never cleans. Subclasses
 * change where the flow goes only through the four protected getters.
 */
package com.auto.speed.clean.without.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.service.AdCacheService;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.bean.RunningProcessBean;
import com.auto.speed.clean.common.util.RunningProcessUtils;
import com.auto.speed.clean.main.SplashActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Quick clean after an unlock (ScreenStateMonitor, UnlockTipManager) or from the reminder
 * notification: while an icon turns, the running background apps are stopped, then Splash
 * (from "desktop") opens the finish screen named by getFinishActivityName with the freed size.
 * ShortCutActivity reuses it for the desktop shortcut through the four members below.
 */
public class UnLockCleanActivity extends BaseActivity {

    /** How long the icon turns before the finish screen opens. */
    private static final long CLEAN_MILLIS = 1500;

    /**
     * Created with this activity on the main thread, so it posts to the main looper. Its delayed
     * callback is the only thing that triggers cleanAndFinish.
     */
    private final Handler handler = new Handler();

    /** The activity the finish screen is started from. */
    protected BaseActivity getActivity() {
        return this;
    }

    /** The Umeng event counted on every entry. */
    protected String getEntryCountKey() {
        return "entry_unlock_activity_count";
    }

    /** Simple name of the finish screen, Splash's "to". */
    protected String getFinishActivityName() {
        return UnLockFinishActivity.class.getSimpleName();
    }

    /** The finish screen's ad slot, loaded here so that it is ready there. */
    protected int getAdPosition() {
        // 9 is also UnLockFinishActivity's fallback finish type, so the slot loaded here matches
        // the one read there.
        return 9;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because the framework rejects window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unlock_clean);

        HashMap<String, String> map = new HashMap<>();
        // The country tag lets the entry event be broken down by country in analytics.
        map.put("country", new LocationInfoBean(this).getCountry());
        MobclickAgent.onEvent(this, getEntryCountKey(), map);
        // The unlock clean counts as the last ad shown: ScreenStateMonitor waits its interval
        // from here.
        AdSettings.setLastAdTime(this, System.currentTimeMillis());
        // The ad is requested at entry, about CLEAN_MILLIS before the finish screen opens and asks
        // for it.
        AdCacheService.requestAd(getAdPosition());

        // Two full turns (720 degrees) over the same CLEAN_MILLIS as the delay, so the spin ends
        // just as cleaning starts.
        findViewById(R.id.iv_unlock_clean).animate().rotation(720).setDuration(CLEAN_MILLIS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the screen is already closing (for example, back was pressed during the
                // spin), the kill and the Splash launch are skipped.
                if (!isFinishing()) {
                    cleanAndFinish();
                }
            }
        }, CLEAN_MILLIS);
    }

    private void cleanAndFinish() {
        List<RunningProcessBean> processes = RunningProcessUtils.getRunningProcesses(this);
        // This app's own processes are left running.
        for (Iterator<RunningProcessBean> it = processes.iterator(); it.hasNext(); ) {
            if (getPackageName().equals(it.next().getProcessName())) {
                it.remove();
            }
        }
        // The returned text goes into the size extra as it is, so its format is whatever
        // killRunningProcesses produces.
        String size = RunningProcessUtils.killRunningProcesses(processes, this);

        // Started from getActivity(), so a subclass can supply another activity as the starting
        // context. "from" and "to" tell Splash which finish screen to open.
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        intent.putExtra("from", "desktop");
        intent.putExtra("to", getFinishActivityName());
        intent.putExtra("size", size);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback stops the delayed clean from running after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
