/*
 * Dialog that offers to turn on features whose switch is in mode 2 but which the user has not
 * enabled, one checkable row per feature. showIfNeeded rebuilds the list through loadTips and then
 * calls show, which only displays the dialog when the list is not empty. The apply button writes
 * every checked choice through AdSettings and related helpers, then cancels. Every close path
 * clears the list. The listener setters are overridden so the dialog's own cancel and dismiss
 * handlers stay registered, and those handlers forward to whatever the caller set.
 */
package com.auto.speed.clean.main.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.config.AdSettings;
import com.auto.speed.clean.common.model.ToggleState;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.main.AdSwitchHelper;
import com.auto.speed.clean.without.lock.overlay.OverlayPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainTipsDialog extends Dialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Holds the caller's listener; the overridden setter stores it here instead of replacing the
     * dialog's own handler.
     */
    private OnCancelListener cancelListener;
    private OnDismissListener dismissListener;
    private TipAdapter adapter;

    public MainTipsDialog(Context context, int styleId) {
        super(context, styleId);
        // The window feature is requested before initView calls setContentView, because a Dialog
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private int getScreenSize(boolean withWidth) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Returns the size in pixels, using DisplayMetrics from API 13 (HONEYCOMB_MR2) on and the
        // deprecated Display getters below that.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) ? getScreenSizeNew(display, withWidth) : getScreenSizeOld(display, withWidth);
    }

    private int getScreenSizeNew(Display display, boolean withWidth) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return withWidth ? outMetrics.widthPixels : outMetrics.heightPixels;
    }

    @SuppressWarnings("deprecation")
    private int getScreenSizeOld(Display display, boolean withWidth) {
        return withWidth ? display.getWidth() : display.getHeight();
    }

    private String getStringOrEmpty(int resId) {
        // A resource id of 0 yields an empty string rather than a lookup.
        return resId == 0 ? "" : getContext().getString(resId);
    }

    /**
     * Type codes are consumed by applyTips: 1 boost charge, 2 shortcut, 3 unlock, 4 notification
     * toggle, 5 apk clean. An icon of 0 means getView hides the icon.
     */
    private void addTip(int type, boolean checked, int title, int icon, boolean expanded, int description) {
        TipItem item = new TipItem();
        item.type = type;
        item.checked = checked;
        item.title = getStringOrEmpty(title);
        item.iconResId = icon;
        item.expanded = expanded;
        item.description = getStringOrEmpty(description);
        adapter.addItem(item);
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 40 dp at density 2.75 gives 110.5, which
        // truncates to 110.
        return (int) (dp * density + 0.5f);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.layout_main_tips_dialog, null);
        ScrollDisabledListView listView = (ScrollDisabledListView) contentView.findViewById(R.id.lv_tips_content);
        View header = inflater.inflate(R.layout.layout_main_tips_header, null);
        // The header and footer are added as non-selectable rows before setAdapter, which older
        // ListView versions require.
        listView.addHeaderView(header, null, false);
        ImageView cancel = (ImageView) header.findViewById(R.id.bt_cancle);
        View footer = inflater.inflate(R.layout.layout_main_tips_footer, null);
        listView.addFooterView(footer, null, false);
        TextView confirm = (TextView) footer.findViewById(R.id.bt_apply);
        adapter = new TipAdapter(getContext());
        listView.setAdapter(adapter);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        setContentView(contentView);
        // Calls the superclass setters directly, because the overridden ones only store the
        // caller's listener.
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);
    }

    private void refreshTips() {
        // Only clears a non-empty list, so repeated calls from cancel, onCancel and onDismiss cost
        // nothing after the first.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    private void loadTips() {
        // Clears any leftovers first so a reopened dialog never shows duplicate rows.
        refreshTips();
        // The order of these checks fixes the row order: unlock, boost charge, apk clean,
        // shortcut, notification. Every row starts checked and collapsed, and only shortcut
        // carries an icon.
        if (AdSwitchHelper.getUnlockSwitchValue(getContext()) == 2 &&
                !AdSettings.isUnlockEnabled(getContext())) {
            addTip(3, true, R.string.setting_unlock_title, 0, false, R.string.setting_enable_unlock_desc2);
        }
        if (AdSwitchHelper.getBoostChargeSwitchValue(getContext()) == 2 &&
                !AdSettings.isBoostChargeEnabled(getContext())) {
            addTip(1, true, R.string.setting_boostcharge_title, 0, false, R.string.setting_enable_boostcharge_desc2);
        }
        if (AdSwitchHelper.getApkCleanSwitchValue(getContext()) == 2 &&
                !AdSettings.isApkCleanEnabled(getContext())) {
            addTip(5, true, R.string.setting_apkclean_title, 0, false, R.string.setting_enable_apkclean_desc);
        }
        if (AdSwitchHelper.getShortcutSwitchValue(getContext()) == 2 &&
                !AdSettings.isShortcutEnabled(getContext())) {
            addTip(2, true, R.string.setting_shortcut_title, R.drawable.quickicon, false, R.string.setting_enable_shortcut_desc);
        }
        if (AdSwitchHelper.getNotificationSwitchValue(getContext()) == 2 &&
                !AdSettings.isNotificationToggleEnabled(getContext())) {
            addTip(4, true, R.string.setting_notification_toggle_title, 0, false, R.string.setting_notification_toggle);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void applyTips() {
        if (adapter != null) {
            // Only checked rows take effect; an unchecked row leaves its setting untouched rather
            // than writing false.
            for (TipItem item : adapter.getItems()) {
                int type = item.type;
                boolean checked = item.checked;
                if (type == 1 && checked) {
                    AdSettings.setBoostChargeEnabled(getContext(), true);
                    // Boost charge is enabled first, and then overlay permission is requested for
                    // it.
                    OverlayPermission.getInstance().ensureOverlayPermission(getContext());
                }
                if (type == 2 && checked) {
                    AppUtils.ensureShortcut(getContext());
                    AdSettings.setShortcutEnabled(this.getContext(), true);
                }
                if (type == 3 && checked) {
                    AdSettings.setUnlockEnabled(this.getContext(), true);
                }
                if (type == 4 && checked) {
                    // Posts the new toggle state on the default EventBus so subscribers can react,
                    // and also stores it in AdSettings.
                    ToggleState toggleState = new ToggleState();
                    toggleState.setEnabled(true);
                    EventBus.getDefault().post(toggleState);
                    AdSettings.setNotificationToggleEnabled(this.getContext(), true);
                }
                if (type == 5 && checked) {
                    AdSettings.setApkCleanEnabled(this.getContext(), true);
                }
            }
        }
    }

    public void showIfNeeded() {
        // A dialog that is already showing is not rebuilt, so the user's checkbox choices survive
        // a repeated call.
        if (!isShowing()) {
            loadTips();
            show();
        }
    }

    @Override
    public void cancel() {
        // The list is cleared before the superclass cancels, so listeners see an empty adapter.
        refreshTips();
        super.cancel();
    }

    @Override
    public void dismiss() {
        refreshTips();
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
        refreshTips();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancle:
                cancel();
                break;
            case R.id.bt_apply:
                // Apply must come before cancel, because cancel clears the items that applyTips
                // reads.
                applyTips();
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
        refreshTips();
    }

    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        cancelListener = onCancelListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    @Override
    public void show() {
        // With no rows the call does nothing, so a user with every feature settled never sees the
        // dialog.
        if (adapter != null && adapter.getCount() > 0) {
            getWindow().setWindowAnimations(R.style.mystyle);
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Width is set after super.show so it applies to the live window: screen width minus
            // 40 dp, e.g. 1080 − 110 = 970 px.
            params.width = getScreenSize(true) - dpToPx(40);
            getWindow().setAttributes(params);
        }
    }

    /**
     * One row's state; checked and expanded are changed in place by the row checkboxes.
     */
    private static class TipItem {

        int type;
        String description;
        boolean expanded;
        int iconResId;
        String title;
        boolean checked;

    }

    private static class TipAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * getItems hands out this same list, so applyTips sees the checked flags toggled in the
         * rows.
         */
        private List<TipItem> items = new ArrayList<TipItem>();

        public TipAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public List<TipItem> getItems() {
            return items;
        }

        void addItem(TipItem item) {
            items.add(item);
        }

        void clearItems() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TipViewHolder holder;
            // Reuses recycled rows, caching their child views in a holder stored as the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_layout_main_tips, parent, false);
                holder = new TipViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_title);
                holder.showCheckBox = (CheckBox) convertView.findViewById(R.id.cb_show);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (TipViewHolder) convertView.getTag();
            }

            final TipItem item = items.get(position);

            holder.checkBox.setChecked(item.checked);
            holder.titleView.setText(item.title);
            if (item.iconResId == 0) {
                holder.icon.setVisibility(View.GONE);
                holder.titleView.setPadding(0, 0, 0, 0);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(item.iconResId);
                holder.titleView.setPadding(0, 0, 0, 0);
            }
            holder.showCheckBox.setChecked(item.expanded);
            // Four leading spaces indent the first line of the description.
            holder.contentView.setText("    " + item.description);
            holder.contentView.setVisibility(item.expanded ? View.VISIBLE : View.GONE);

            // Listeners are reattached on every bind so they capture the current position and
            // item. The count check ignores taps after the list has been cleared.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCount() > position) {
                        item.checked = !item.checked;
                        setItem(position, item);
                    }
                }
            });

            holder.showCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCount() > position) {
                        item.expanded = !item.expanded;
                        setItem(position, item);
                    }
                }
            });

            return convertView;
        }

        /**
         * Stores the item, already changed in place, back at its position and notifies so the row
         * rebinds with the new checkbox and visibility state.
         */
        void setItem(int position, TipItem item) {
            items.set(position, item);
            TipAdapter.this.notifyDataSetChanged();
        }

        private static class TipViewHolder {

            CheckBox checkBox;
            TextView titleView;
            ImageView icon;
            CheckBox showCheckBox;
            TextView contentView;

        }

    }
}
