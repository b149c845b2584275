/*
 * A public subclass of DatabaseManager, so an instance can be made outside getInstance. The open
 * logic and tables are inherited.
 */
package com.auto.speed.clean.inside.junk.whitelist;

import android.content.Context;

import com.auto.speed.clean.common.util.DatabaseManager;

/**
 * Opens the default ignore-list database; its tables are those of the user's.
 */
public class DatabaseHelper extends DatabaseManager {

    public DatabaseHelper(Context context) {
        super(context);
    }
}
