/*
 * Holds one application context and opens named SQLite databases through a new SQLiteOpenHelper
 * each time. Every database name therefore gets the same two-table layout at schema version 1.
 */
package com.auto.speed.clean.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the ignore-list databases: table userigorelist (state 1 ignored, 2 not ignored, one row
 * per package) and table junkwhitelist (path and package rows kept out of the scan).
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private Context context;

    protected DatabaseManager(Context context) {
        // The application context is kept, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * One manager; a later call takes the new context.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        // The instance is created once. Later calls only replace the context.
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The writable database of that name, its tables created on first open; null if it cannot be
     * opened.
     */
    public SQLiteDatabase getDatabase(String name) {
        try {
            // A new helper is made on each call. With version 1 and an empty onUpgrade, the tables
            // never change after they are first created.
            return new SQLiteOpenHelper(context, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // pkgname is unique, so a package has at most one state row.
                    db.execSQL("create table if not exists userigorelist(id integer primary key autoincrement, pkgname text unique, state integer)");
                    // The column patch holds the path. The column names stay as the schema has
                    // them.
                    db.execSQL("create table if not exists junkwhitelist(patch text, package text, descript text, type integer)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (Exception e) {
            // Any open failure yields null, so callers must check before querying.
            return null;
        }
    }
}
