package com.auto.speed.clean.common;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service for deep boost. Each accessibility event it gets is passed on as an
 * ACTION_EVENT broadcast inside this app, which receivers join through
 * {@link #registerEventReceiver}.
 */
public class PowerAccessibilityService extends AccessibilityService {

    public static final String ACTION_EVENT = "com.auto.speed.clean.ACTION_ACCESSIBILITY_EVENT";
    public static final String EXTRA_EVENT_TYPE = "event_type";
    public static final String EXTRA_PACKAGE = "package";

    /** Starts passing accessibility events to the receiver. */
    public static void registerEventReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ACTION_EVENT));
    }

    /** Stops it; a receiver that is not registered is ignored. */
    public static void unregisterEventReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Intent intent = new Intent(ACTION_EVENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_EVENT_TYPE, event.getEventType());
        intent.putExtra(EXTRA_PACKAGE, event.getPackageName() == null ? null : event.getPackageName().toString());
        sendBroadcast(intent);
    }

    @Override
    public void onInterrupt() {
    }
}
