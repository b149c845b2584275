/*
 * Checks and requests the permission to draw over other apps through one process-wide instance.
 * hasOverlayPermission is the check. ensureOverlayPermission uses it and, only when the check
 * fails, builds and shows a dialog whose positive button opens the system settings page for this
 * package. The instance holds at most one dialog at a time, which dismissDialog closes and
 * forgets.
 */
package com.auto.speed.clean.without.lock.overlay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.auto.speed.clean.R;

/**
 * The draw-over-other-apps permission that the lock screen window needs (API 23 and later; it is
 * granted at install before that).
 */
public class OverlayPermission {

    private static OverlayPermission instance;
    private AlertDialog dialog;

    /**
     * Created lazily under the class lock, so callers on any thread get the same instance and
     * share its single dialog field.
     */
    public static synchronized OverlayPermission getInstance() {
        if (instance == null) {
            instance = new OverlayPermission();
        }
        return instance;
    }

    public boolean hasOverlayPermission(Context context) {
        // Below API 23 the check short-circuits to true, and Settings is never asked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Without the permission, explains it in a dialog over the given activity context; "Allow"
     * opens the system page that grants it. With it, does nothing.
     */
    public void ensureOverlayPermission(final Context context) {
        if (hasOverlayPermission(context)) {
            return;
        }
        // Any dialog left open by an earlier call is closed first, so repeated calls never stack
        // dialogs.
        dismissDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.overlay_permission_title)
                .setMessage(R.string.overlay_permission_message)
                .setPositiveButton(R.string.overlay_permission_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The package: URI opens the settings page for this app rather than the
                        // list of all apps. NEW_TASK lets the start work from any kind of context.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.overlay_permission_cancel, null)
                .create();
        dialog.show();
    }

    /** Closes the dialog if it is showing; the activity that showed it calls this as it ends. */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so no old dialog is kept
        // after this call.
        dialog = null;
    }
}
