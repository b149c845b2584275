/*
 * Relays every accessibility event this service receives as an app-local broadcast with a fixed
 * action. No event data is attached. Components join through the static helpers and must register
 * before they unregister.
 */
package com.auto.speed.clean.common;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service for deep boost. Each accessibility event it gets is passed on as a
 * broadcast inside this app, which receivers join through {@link #registerEventReceiver}.
 */
public class PowerAccessibilityService extends AccessibilityService {

    private static final String ACTION_EVENT = "com.auto.speed.clean.ACTION_ACCESSIBILITY_EVENT";

    /** Starts passing accessibility events to the receiver. */
    public static void registerEventReceiver(Context context, BroadcastReceiver receiver) {
        // Each call adds a registration. The same receiver must be unregistered once per
        // registration.
        context.registerReceiver(receiver, new IntentFilter(ACTION_EVENT));
    }

    /** Stops it; the receiver must have been registered. */
    public static void unregisterEventReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // setPackage limits delivery to this app. Receivers learn only that some event happened,
        // not which one.
        sendBroadcast(new Intent(ACTION_EVENT).setPackage(getPackageName()));
    }

    @Override
    public void onInterrupt() {
    }
}
