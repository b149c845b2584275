/*
 * Performs the clean on a bus background thread. Each type-1 JunkHolder is split into its BaseJunk
 * and data item, and the node kind and junkType choose the action: delete a list of paths, clear
 * the clipboard, stop an app, or delete one path. getInstance must have run before the rows are
 * posted, because that call registers the helper. The stored application context is used for the
 * system services.
 */
package com.auto.speed.clean.inside.junk.whitelist;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.auto.speed.clean.inside.junk.model.BaseJunk;
import com.auto.speed.clean.inside.junk.model.JunkHolder;
import com.auto.speed.clean.inside.junk.model.JunkItem;
import com.auto.speed.clean.inside.junk.model.JunkListNode;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cleans what the result list posts: each JunkHolder of type 1 is one ticked row. Files and
 * folders are deleted (every path of a residual node), a memory row's app is stopped and the
 * clipboard row clears the clipboard. The scan lists nothing the ignore list holds, so no such
 * row comes here.
 */
public class JunkHelper {
    private static JunkHelper instance;
    private Context context;

    /**
     * Creates the helper on first call and registers it on the bus; a later call takes the new
     * context.
     */
    public static synchronized JunkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new JunkHelper();
            // Registration happens only when the instance is created, so repeated getInstance
            // calls never add a second subscriber.
            EventBus.getDefault().register(instance);
        }
        // The application context outlives any screen that passed its own context.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * ASYNC runs each holder on a bus pool thread. Rows may be cleaned in parallel, and nothing
     * here may touch views.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkHolder holder) {
        BaseJunk junk = holder.getJunk();
        // Holders of other types are ignored.
        if (holder.getType() != 1) {
            return;
        }
        JunkItem item = (JunkItem) junk.getData();
        // A list node is handled before junkType is looked at. Every child is a path string, and
        // each is deleted.
        if (junk instanceof JunkListNode) {
            for (Object path : ((JunkListNode) junk).getChildren()) {
                delete(new File((String) path));
            }
        } else if (item.junkType == 4 && !TextUtils.isEmpty(item.extra)) {
            // the clipboard row carries the clip text; the clipboard wants the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Replaces the current clip with an empty plain-text one.
                    clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                }
            });
        } else if (item.junkType == 4) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // junkType 4 without clip text is a memory row. item.name is the package whose
            // background processes are stopped, which needs the KILL_BACKGROUND_PROCESSES
            // permission.
            am.killBackgroundProcesses(item.name);
        } else if (item.absPath != null) {
            // Any other row with a path is deleted. Rows with no path are left alone.
            delete(new File(item.absPath));
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    private static void delete(File file) {
        // listFiles returns null for plain files and unreadable folders, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because only an empty folder can be deleted. A failed delete is
        // ignored.
        file.delete();
    }
}
