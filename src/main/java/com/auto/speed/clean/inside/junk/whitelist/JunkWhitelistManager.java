/*
 * Keeps the package and path whitelists used by junk scanning. It loads built-in and system
 * package sets plus the user's ignored and allowed choices once, updates the database and the
 * in-memory sets from EventBus events, and answers scan requests by posting a ScanConfig. One
 * instance is shared through getInstance, which stores the context before construction because
 * field initializers read it. Event handlers run on EventBus background threads, and the
 * synchronized methods serialize their use of the sets, the database and the shared cursor field.
 * In userigorelist, state 1 marks ignored packages and state 2 allowed ones; in junkwhitelist,
 * type 1 marks paths and types 2 and 3 mark package entries.
 */
package com.auto.speed.clean.inside.junk.whitelist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.auto.speed.clean.common.model.CounterHolder;
import com.auto.speed.clean.common.model.ItemInfo;
import com.auto.speed.clean.common.model.PackageWhitelist;
import com.auto.speed.clean.common.model.ScanConfig;
import com.auto.speed.clean.common.model.StringHolder;
import com.auto.speed.clean.common.model.TextHolder;
import com.auto.speed.clean.common.util.DatabaseManager;
import com.auto.speed.clean.common.util.PackageListUtil;
import com.auto.speed.clean.inside.pb.bean.BatteryManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkWhitelistManager {

    /**
     * Set by getInstance and cleared by destroy; a later getInstance then builds a new instance
     * with the context it is given.
     */
    private static JunkWhitelistManager instance = null;
    private static Context appContext = null;

    private SQLiteDatabase ignoreDb = null;
    private SQLiteDatabase junkDb = null;

    private Set<String> defaultPackages = new HashSet<String>();
    private Set<String> protectedPackages = new HashSet<String>();
    private Set<String> systemWhitePackages = new HashSet<String>();
    private Set<String> userIgnoredPackages = new HashSet<String>();

    private Set<String> userAllowedPackages = new HashSet<String>();

    private Cursor cursor = null;
    /**
     * Runs before the constructor body and reads the static appContext, so appContext has to be
     * assigned first, as getInstance does. A direct constructor call uses whatever context was
     * stored last.
     */
    private DatabaseHelper dbHelper = new DatabaseHelper(appContext);

    public JunkWhitelistManager() {
        // ignoreDb and junkDb come from different helpers. Every write and query below goes to
        // junkDb, and ignoreDb only gates path events.
        ignoreDb = dbHelper.getDatabase("ignorecougardefdb");

        DatabaseManager helper = DatabaseManager.getInstance(appContext);
        junkDb = helper.getDatabase("cougarigoredb");

        systemWhitePackages = PackageListUtil
                .getWhitelistPackages();
        String battery = BatteryManager.getBatteryPackage(appContext);
        if (battery != null) {
            systemWhitePackages.add(battery);
        }
        defaultPackages = PackageWhitelist.getPackages();
        protectedPackages = PackageListUtil.getSystemPackages(appContext);
        // The user's choices are read once here. After that, insertIgnored and setNotIgnored keep
        // these sets in step with the table.
        userIgnoredPackages = queryIgnoredPackages();
        userAllowedPackages = queryNotIgnoredPackages();
    }

    /**
     * Synchronized so that two first calls cannot build two instances. The first call's context is
     * kept, and later contexts are ignored until destroy.
     */
    public static synchronized JunkWhitelistManager getInstance(Context context) {
        if (null == instance) {
            appContext = context;
            instance = new JunkWhitelistManager();
        }
        return instance;
    }


    /**
     * add user-ignored packages
     */
    private synchronized void insertIgnored(String pkgName) {
        // Does nothing for a null package or a missing database. The sets change only after
        // execSQL returns, so a failed write leaves memory unchanged and the exception is
        // swallowed.
        if (junkDb == null || pkgName == null) {
            return;
        }
        String sqlStr = "";
        try {
            sqlStr = "insert or replace into userigorelist(pkgname,state) values(?"
                    + "," + "1" + ");" + "commit;";
            junkDb.execSQL(sqlStr, new Object[]{pkgName});
            userIgnoredPackages.add(pkgName);
            userAllowedPackages.remove(pkgName);
        } catch (Exception e) {
        }
    }

    private synchronized void addPackageWhitelist(String fileName,
                                                  String packageName, String regex) {
        String sqlStr = "";
        try {
            // Deletes any type 2 row with the same patch and package before inserting, so
            // repeating the call replaces the entry instead of adding a second one.
            if (junkDb != null) {
                sqlStr = "delete from  junkwhitelist where patch=?"
                        + " and package=?"
                        + " and type=" + String.valueOf(2) + ";";
                junkDb.execSQL(sqlStr, new Object[]{fileName, packageName});
                sqlStr = "insert into junkwhitelist(patch,package,descript,type) values(?,?,?,"
                        + String.valueOf(2) + ");" + "commit;";
                junkDb.execSQL(sqlStr, new Object[]{fileName, packageName, regex});
            }

        } catch (Exception e) {
        }

    }

    private synchronized void addPatchWhitelist(String fileName) {
        String sqlStr = "";
        try {
            // Follows the same delete-then-insert pattern for a bare path of type 1, matched on
            // patch alone.
            if (junkDb != null) {
                sqlStr = "delete from  junkwhitelist where patch=?"
                        + " and type=" + String.valueOf(1) + ";";
                junkDb.execSQL(sqlStr, new Object[]{fileName});
                sqlStr = "insert into junkwhitelist(patch,type) values(?,"
                        + String.valueOf(1) + ");" + "commit;";
                junkDb.execSQL(sqlStr, new Object[]{fileName});
            }

        } catch (Exception e) {
        }

    }

    private synchronized void addDescribedWhitelist(String fileName,
                                                    String packageName, String regex) {
        String sqlStr = "";
        try {
            // Type 3 rows use the same columns as type 2 and are replaced the same way.
            if (junkDb != null) {
                sqlStr = "delete from  junkwhitelist where patch=?"
                        + " and package=?"
                        + " and type=" + String.valueOf(3) + ";";
                junkDb.execSQL(sqlStr, new Object[]{fileName, packageName});
                sqlStr = "insert into junkwhitelist(patch,package,descript,type) values(?,?,?,"
                        + String.valueOf(3) + ");" + "commit;";
                junkDb.execSQL(sqlStr, new Object[]{fileName, packageName, regex});
            }

        } catch (Exception e) {
        }

    }

    /**
     * marks a package as not ignored
     */
    private synchronized void setNotIgnored(String pkgName) {
        // Mirrors insertIgnored with state 2. The package moves from the ignored set to the
        // allowed set only after a successful write.
        if (junkDb == null || pkgName == null) {
            return;
        }
        String sqlStr = "";
        try {
            sqlStr = "insert or replace into userigorelist(pkgname,state) values(?"
                    + "," + "2" + ");" + "commit;";
            junkDb.execSQL(sqlStr, new Object[]{pkgName});
            userIgnoredPackages.remove(pkgName);
            userAllowedPackages.add(pkgName);
        } catch (Exception e) {
        }

    }

    public void registerBus() {
        // EventBus rejects registering the same subscriber twice, hence the check. The @Subscribe
        // handlers below receive nothing until this is called.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public final synchronized List<String> getAllIgnoredPackages() {
        List<String> list = new ArrayList<String>();
        try {
            // Example: ignored {a}, defaults {a, b}, protected {c} and allowed {b} give a, a and
            // c. The list keeps repeats across sets, removeAll drops every copy of an allowed
            // name, and the order follows HashSet iteration.
            list.addAll(userIgnoredPackages);
            list.addAll(defaultPackages);
            list.addAll(protectedPackages);
            list.removeAll(userAllowedPackages);
        } catch (Exception e) {

        }

        return list;
    }


    public final synchronized List<String> getIgnoredPackages() {
        List<String> list = new ArrayList<String>();
        try {
            if (junkDb != null) {
                // Reads the table directly rather than userIgnoredPackages and returns a list
                // ordered by highest id first.
                Cursor cursor = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"1"});
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }

        return list;
    }

    public final synchronized Set<String> queryIgnoredPackages() {
        Set<String> set = new HashSet<String>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"1"});
                while (cursor.moveToNext()) {
                    set.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }

        return set;
    }

    public final synchronized List<String> getPatchWhitelist() {
        List<String> list = new ArrayList<String>();
        try {
            if (junkDb != null) {
                // Uses the shared cursor field; the method lock stops getPackageWhitelist from
                // reusing it at the same time.
                cursor = junkDb.query("junkwhitelist", new String[]{"patch"},
                        "type=?", new String[]{"1"}, null, null, null, null);
                while (cursor.moveToNext()) {
                    list.add(cursor
                            .getString(cursor.getColumnIndex("patch")));
                }
                cursor.close();
            }
        } catch (Exception e) {

        }

        return list;
    }


    public final synchronized List<String> getPackageWhitelist() {
        List<String> list = new ArrayList<String>();
        try {
            if (junkDb != null) {
                // Reads type 2 and type 3 rows sorted by package but collects only their patch
                // values.
                cursor = junkDb.rawQuery("select  package,patch,descript from  junkwhitelist where type in(2,3)  order by package", null);
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("patch")));
                }
                cursor.close();
            }
        } catch (Exception e) {

        }

        return list;
    }


    /**
     * return the list of not-ignored packages
     */
    public final synchronized List<String> getNotIgnoredPackages() {
        List<String> list = new ArrayList<String>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"2"});
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * return the set of not-ignored packages
     */
    public final synchronized Set<String> queryNotIgnoredPackages() {
        Set<String> set = new HashSet<String>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery("select pkgname from userigorelist where state=? order by id desc", new String[]{"2"});
                while (cursor.moveToNext()) {
                    set.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {

        }
        return set;
    }

    /**
     * clears the singleton and unregisters from the event bus
     */
    public void destroy() {
        // Clearing instance first lets getInstance create a fresh manager while this one stops
        // receiving events.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * ASYNC mode runs each handler on an EventBus background thread rather than the poster's, so
     * several handlers can run at once and rely on the synchronized writers.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final ItemInfo itemInfo) {
        // Path entries require ignoreDb to be open as well; package and described entries need
        // only junkDb, which the writers check.
        if (ItemInfo.TYPE_PATH == itemInfo.getType() && ignoreDb != null) {
            addPatchWhitelist(itemInfo.getName());
        }
        if (ItemInfo.TYPE_PACKAGE == itemInfo.getType()) {
            // The item's name becomes patch, its summary package and its path descript.
            addPackageWhitelist(itemInfo.getName(), itemInfo.getSummary(), itemInfo.getPath());
        }
        if (ItemInfo.TYPE_DESCRIBED == itemInfo.getType()) {
            addDescribedWhitelist(itemInfo.getName(), itemInfo.getSummary(), itemInfo.getPath());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final StringHolder stringHolder) {
        try {
            // insertIgnored ignores a null value, and any exception raised here is swallowed.
            insertIgnored(stringHolder.getValue());
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final TextHolder textHolder) {
        try {
            setNotIgnored(textHolder.getText());
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final CounterHolder counterHolder) {
        // STATE_A passes the allowed list from the table as the third ScanConfig argument, and
        // STATE_B passes the ignored list. Both read the sets and the table at the time of the
        // event, and any other counter value posts nothing.
        if (CounterHolder.getCounter() == CounterHolder.STATE_A) {
            EventBus.getDefault().post(new ScanConfig(getAllIgnoredPackages(), protectedPackages, getNotIgnoredPackages(), ScanConfig.MODE_A));
        }
        if (CounterHolder.getCounter() == CounterHolder.STATE_B) {
            EventBus.getDefault().post(new ScanConfig(getAllIgnoredPackages(), protectedPackages, getIgnoredPackages(), ScanConfig.MODE_B));
        }
    }

}
