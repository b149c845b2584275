package com.auto.speed.clean.inside.junk.whitelist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the default ignore-list database, which holds the junkwhitelist table the app ships with
 * (empty here).
 */
public class DatabaseHelper {
    private Context context;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * The database of that name, or null if it cannot be opened.
     */
    public SQLiteDatabase getDatabase(String name) {
        try {
            return new SQLiteOpenHelper(context, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("create table if not exists junkwhitelist(patch text, package text, descript text, type integer)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }
}
