/*
 * Shared SQLite helper for ads.db, kept in one static instance with a usage count. Each getHelper
 * call adds one to the count, and each release or close subtracts one. Only the call that brings
 * the count to 0 closes the database and clears both the instance and the cached DAO. The table is
 * created from the generated config file, and any version change drops and recreates it, so stored
 * rows do not survive an upgrade.
 */
package com.auto.speed.clean.ads.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.auto.speed.clean.R;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class OrmDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "loaddb";
    /**
     * Number of getHelper calls not yet balanced by release or close.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static final String DATABASE_NAME = "ads.db";
    /**
     * Raising this runs onUpgrade, which drops tab_ggcl and recreates it empty.
     */
    private static final int DATABASE_VERSION = 4;
    private static OrmDBHelper helper = null;
    private DaoGgcl daoGgcl;

    private OrmDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Sets the count to 1 so the close that follows brings it to 0 and shuts down whatever the
     * number of users. For example, count 3 is set to 1, then close makes it 0 and the database
     * closes.
     */
    public static synchronized void forceRelease() {
        if (helper != null) {
            usageCounter.set(1);
            helper.close();
        }
    }

    /**
     * Uses the application's stored context, so AutoCleanApplication.appContext must already be
     * set.
     */
    public static OrmDBHelper getHelper() {
        return getHelper(AutoCleanApplication.appContext);
    }

    /**
     * The Context is used only when the instance is first created. Being synchronized keeps two
     * threads from creating two helpers.
     */
    public static synchronized OrmDBHelper getHelper(Context context) {
        if (helper == null) {
            helper = new OrmDBHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Ends one getHelper use; the helper and its database close when the last use ends.
     */
    public static synchronized void release() {
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Only the call that reaches exactly 0 closes the database and nulls the DAO and the instance,
     * so the next getHelper builds a fresh helper.
     */
    @Override
    public void close() {
        if (usageCounter.decrementAndGet() == 0) {
            super.close();
            daoGgcl = null;
            helper = null;
        }
    }

    /**
     * The DAO is fetched once and cached until close. getDao yields a DaoGgcl because TabGgcl's
     * annotation names that class. If the lookup fails, the result is null.
     */
    public DaoGgcl getGgclDao() {
        if (daoGgcl == null) {
            try {
                daoGgcl = getDao(TabGgcl.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return daoGgcl;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, TabGgcl.class);
        } catch (SQLException e) {
        }
    }

    /**
     * Every upgrade discards the table's data. GgclUtil.handleResponse refills it from the next
     * server reply that carries a placement list.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(this.connectionSource, TabGgcl.class, true);
            onCreate(db, connectionSource);
        } catch (Exception e) {
        }
    }
}
