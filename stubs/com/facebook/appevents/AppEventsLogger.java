package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents). The app-activation
 * event goes nowhere.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
