/*
 * Feeds an expandable list of apps, each shown with its icon, name and a lock-state image, under a
 * header titled by position with a count of locked apps over total. Group lookups, child counts
 * and the header counter all go through getGroup, which maps position 0 to userApps and any other
 * position to systemApps. Rows and headers reuse inflated views by storing a view holder as each
 * view's tag. Nothing here changes AppInfo.locked, so a toggled app shows its new state only when
 * its row is bound again.
 */
package com.auto.speed.clean.without.applock;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.speed.clean.R;

import java.util.List;

/**
 * Expandable list of apps: group 0 is userApps, any other position is systemApps. The caller's
 * lists are held by reference, so their later changes show after notifyDataSetChanged.
 */
public class AppSelectAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<AppInfo> userApps;
    private List<AppInfo> systemApps;

    public AppSelectAdapter(Context context, List<AppInfo> userApps, List<AppInfo>
            systemApps) {
        this.context = context;
        this.userApps = userApps;
        this.systemApps = systemApps;

        Log.d("AppAdapter", "AppSelectAdapter: " + systemApps.size());
    }

    @Override
    public boolean hasStableIds() {
        // Every child and group id is 0, so ids cannot identify rows across data changes.
        return false;
    }

    /**
     * Position 0 gets the lock_apps string; every other position gets system_app.
     */
    public String getGroupTitle(int groupPosition) {
        return groupPosition == 0 ? context.getString(R.string.lock_apps) :
                context.getString(R.string.system_app);
    }

    /**
     * Counts entries with locked set in the list getGroup returns; for example, 3 locked among 10
     * user apps gives 3.
     */
    public long getSelectedCount(int groupPosition) {
        List<AppInfo> appInfoList = (List<AppInfo>) getGroup(groupPosition);
        int selectedCount = 0;
        for (AppInfo appInfo : appInfoList) {
            if (appInfo.locked) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<AppInfo> list = (List<AppInfo>) getGroup(groupPosition);
        // Throws IndexOutOfBoundsException when childPosition is outside the group's list.
        return list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {

        ChildViewHolder holder = null;
        // With no recycled row, a row is inflated and its child views are looked up once and kept
        // in the holder tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_app_lock,
                    null);
            holder = new ChildViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.stateView = (ImageView) convertView.findViewById(R.id.app_state);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final AppInfo appInfo = (AppInfo) getChild(groupPosition, childPosition);

        holder.iconView.setImageDrawable(appInfo.icon);
        holder.nameView.setText(appInfo.appName);
        // The state image's selected flag mirrors locked, so the image can look different for
        // locked rows through its selected state.
        holder.stateView.setSelected(appInfo.locked);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition == 0 ? userApps.size() : systemApps.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? userApps : systemApps;
    }

    @Override
    public int getGroupCount() {
        // Only one group is reported, so only userApps is listed, even though the constructor
        // logs the size of systemApps.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
            parent) {

        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_group_applocker_list, null);

            holder = new GroupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_childcount);
            // The header layout's cb_lock view is hidden, so headers show only the title and the
            // count.
            convertView.findViewById(R.id.cb_lock).setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleView.setText(getGroupTitle(groupPosition));

        long selectedCount = getSelectedCount(groupPosition);
        int childCount = getChildrenCount(groupPosition);
        // The app_selected_count string gets the locked count, then the group size; for three
        // locked user apps out of ten, that is 3 and 10.
        holder.countView.setText(context.getString(R.string.app_selected_count,
                selectedCount, childCount));
        return convertView;
    }

    class ChildViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView stateView;
    }

    class GroupViewHolder {
        TextView titleView;
        TextView countView;
    }

}
