/*
 * Shows a top overlay bar after an unlock, then opens UnLockCleanActivity either when a delayed
 * Runnable fires or when the bar is tapped. One process-wide instance holds the view and a
 * main-looper Handler. A non-null tipView marks the bar as showing, and openClean both removes the
 * bar and starts the clean, so whichever path runs first ends the cycle. Callers set the delay
 * through getInstance before show, because show reads the delay held at that moment.
 */
package com.auto.speed.clean.without.unlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.auto.speed.clean.R;

/**
 * The tip ScreenStateMonitor shows after an unlock when the settings give a delay: a bar at the
 * top of the screen, over other apps. After the delay, or at once when tapped, it goes away and
 * UnLockCleanActivity opens (from "unlock").
 */
public class UnlockTipManager {

    private static UnlockTipManager instance;

    private final Context context;
    /**
     * Bound to the main looper whatever thread creates the instance, so openTask always runs on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int delayMillis;
    private View tipView;
    /**
     * A single fixed Runnable, so the click handler can cancel exactly the pending delayed open.
     */
    private final Runnable openTask = new Runnable() {
        @Override
        public void run() {
            openClean();
        }
    };

    private UnlockTipManager(Context context) {
        this.context = context;
    }

    /**
     * One instance for the process, on the application context; each call sets the delay of the
     * next show.
     */
    public static synchronized UnlockTipManager getInstance(Context context, int delayMillis) {
        if (instance == null) {
            // Only the application context is kept, so the long-lived instance never holds an
            // activity.
            instance = new UnlockTipManager(context.getApplicationContext());
        }
        // Overwritten on every call. A show already pending keeps its scheduled time; only the
        // next show uses the new value.
        instance.delayMillis = delayMillis;
        return instance;
    }

    /**
     * Shows the tip; a second call while it is up does nothing. If the window cannot be added
     * (no overlay permission), the clean opens at once.
     */
    public void show() {
        // While the bar is up, show returns at once, so only one timer is ever pending.
        if (tipView != null) {
            return;
        }
        tipView = LayoutInflater.from(context).inflate(R.layout.view_unlock_tip, null);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps the timer from opening the clean a second time after the
                // tap.
                handler.removeCallbacks(openTask);
                openClean();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The same window type as the lock screen.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // Not focusable, so key input keeps going to the app underneath while the bar is up.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        try {
            // If adding throws, the bar is forgotten and the clean opens right away, with no timer
            // scheduled.
            getWindowManager().addView(tipView, params);
        } catch (Exception e) {
            tipView = null;
            openClean();
            return;
        }
        // Example: with delayMillis 3000, the clean opens 3 s after the bar appears unless it is
        // tapped sooner.
        handler.postDelayed(openTask, delayMillis);
    }

    private WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private void openClean() {
        if (tipView != null) {
            try {
                // A failed removal is only logged. The reference is dropped either way, so the
                // next show can add a new bar.
                getWindowManager().removeView(tipView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tipView = null;
        }
        Intent intent = new Intent(context, UnLockCleanActivity.class);
        // NEW_TASK is required because the application context, not an activity, starts the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "unlock");
        context.startActivity(intent);
    }
}
