// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents). The app-activation
// event goes nowhere.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
