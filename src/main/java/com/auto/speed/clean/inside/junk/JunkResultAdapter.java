/*
 * Flattens five group containers into one sticky-header list. A flat position is walked through
 * the group sizes to find its group, which is the header id, and its child. A tick writes
 * BaseJunk.selected directly. onSelectionChanged then recomputes the per-category all-ticked
 * flags, redraws, and posts the selected byte total to JunkCleanActivity. groups is kept as given,
 * so any change to it must be followed by notifyDataSetChanged.
 */
package com.auto.speed.clean.inside.junk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.util.SizeFormatter;
import com.auto.speed.clean.inside.junk.model.BaseJunk;
import com.auto.speed.clean.inside.junk.model.JunkItem;
import com.auto.speed.clean.inside.junk.model.JunkMergeContainer;
import com.auto.speed.clean.inside.junk.model.JunkStats;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The junk result list: the children of the five groups one after the other, each group under a
 * sticky header (title, size, check box) whose id is the group's index. A row's check box is its
 * BaseJunk.selected; a header's ticks or unticks its whole group.
 */
public class JunkResultAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * checkedGroups index of each group: the array is read as 0 cache, 1 residual, 2 apk, 3 ad,
     * 4 clipboard and memory, while the groups are 0 cache, 1 apk, 2 residual, 3 ad, 4 memory.
     */
    private static final int[] CHECKED_INDEX = {0, 2, 1, 3, 4};

    /**
     * Per category, true when every row of its group is ticked (an empty group: when the group
     * itself is), so a clean within 5 minutes can skip it. Kept up to date on every tick.
     */
    public boolean[] checkedGroups = new boolean[5];

    private Context context;
    /**
     * Each element must be a JunkMergeContainer; every method casts it.
     */
    private ArrayList<BaseJunk> groups;

    public JunkResultAdapter(Context context, ArrayList<BaseJunk> groups) {
        this.context = context;
        this.groups = groups;
        // Flags are filled at once, so the first header draw shows the right state.
        updateCheckedGroups();
    }

    private void updateCheckedGroups() {
        // At most five groups are read because checkedGroups has five slots. With fewer groups,
        // the remaining flags keep their old values.
        for (int g = 0; g < groups.size() && g < CHECKED_INDEX.length; g++) {
            JunkMergeContainer group = (JunkMergeContainer) groups.get(g);
            // An empty group takes its own flag. Otherwise the flag starts true and is ANDed with
            // each child, so children ticked and unticked give false.
            boolean all = group.junkList.isEmpty() ? group.selected : true;
            for (BaseJunk junk : group.junkList) {
                all &= junk.selected;
            }
            // Group 1 (apk) writes slot 2 and group 2 (residual) writes slot 1, as CHECKED_INDEX
            // maps them.
            checkedGroups[CHECKED_INDEX[g]] = all;
        }
    }

    /**
     * After a tick: refresh the groups' state and show the size that a clean would free.
     */
    private void onSelectionChanged() {
        // Flags are updated first, so the headers redrawn by notifyDataSetChanged show the new
        // group state.
        updateCheckedGroups();
        notifyDataSetChanged();
        long selected = 0;
        for (BaseJunk group : groups) {
            // Adds each group's selected size, so unticked rows count 0.
            selected += ((JunkMergeContainer) group).getSelectedSize();
        }
        // The total goes to the screen as the size a clean would free.
        JunkCleanActivity.postSizeUpdate(selected);
    }

    /**
     * Whether the row holding this item is ticked; false when no row holds it.
     */
    public Boolean isChecked(JunkItem item) {
        for (BaseJunk group : groups) {
            for (BaseJunk junk : ((JunkMergeContainer) group).junkList) {
                // Matches by identity, so only the very same JunkItem object counts.
                if (junk.getData() == item) {
                    return junk.selected;
                }
            }
        }
        return false;
    }

    /**
     * The app's icon when the item names an installed package, else a file (or, for the memory
     * group, a dust) picture.
     */
    public void setIcon(ImageView view, JunkItem item, int headerId) {
        try {
            // item.name is tried as a package. An apk of an installed app therefore shows that
            // app's icon.
            view.setImageDrawable(context.getPackageManager().getApplicationIcon(item.name));
        } catch (PackageManager.NameNotFoundException e) {
            // Header id 4 is the memory group, which gets the dust picture. Any other unknown name
            // gets the file picture.
            view.setImageResource(headerId == 4 ? R.drawable.clean_dust : R.drawable.clean_file);
        }
    }

    /**
     * The group index of the row at this flat position.
     */
    @Override
    public long getHeaderId(int position) {
        // Walks the groups and subtracts their sizes. With sizes 3, 0, 2, position 4 passes group
        // 0 (4-3=1), then group 1 (1-0=1), and lands in group 2. An empty group owns no position,
        // so it never gets a header.
        for (int g = 0; g < groups.size(); g++) {
            int n = ((JunkMergeContainer) groups.get(g)).junkList.size();
            if (position < n) {
                return g;
            }
            position -= n;
        }
        // A position past the end falls to the last group.
        return groups.size() - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_junk_result_header, parent, false);
        // The header id doubles as the group index.
        final int g = (int) getHeaderId(position);
        final JunkMergeContainer group = (JunkMergeContainer) groups.get(g);
        ((TextView) view.findViewById(R.id.junk_header_title)).setText(((JunkStats) group.getData()).titleResId);
        ((TextView) view.findViewById(R.id.junk_header_size)).setText(SizeFormatter.formatFileSize(context, group.getTotalSize()));
        CheckBox check = (CheckBox) view.findViewById(R.id.junk_header_check);
        // The tick is drawn from the cached flags, so they must be current before drawing.
        check.setChecked(checkedGroups[CHECKED_INDEX[g]]);
        // A new listener on every bind replaces the one a recycled header carried, so the tap acts
        // on this group.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = ((CheckBox) v).isChecked();
                // The group's own flag is set as well, so an empty group keeps the user's choice.
                group.setSelected(selected);
                for (BaseJunk junk : group.junkList) {
                    junk.setSelected(selected);
                }
                onSelectionChanged();
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        // Counts children only; headers are not rows.
        int count = 0;
        for (BaseJunk group : groups) {
            count += ((JunkMergeContainer) group).junkList.size();
        }
        return count;
    }

    /**
     * The BaseJunk at this flat position over all groups.
     */
    @Override
    public Object getItem(int position) {
        int g = (int) getHeaderId(position);
        // Subtracts the sizes of the earlier groups to get the index inside group g.
        for (int k = 0; k < g; k++) {
            position -= ((JunkMergeContainer) groups.get(k)).junkList.size();
        }
        return ((JunkMergeContainer) groups.get(g)).junkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The flat position is the id, so ids shift whenever the groups change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseJunk junk = (BaseJunk) getItem(position);
        JunkItem item = (JunkItem) junk.getData();
        View view = bindRow(context, convertView, parent, item.displayName, item.size, junk.selected, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's new tick is written straight into its BaseJunk.
                junk.setSelected(((CheckBox) v).isChecked());
                onSelectionChanged();
            }
        });
        // setIcon sets a picture on both of its paths, so a recycled row never keeps its old icon.
        setIcon((ImageView) view.findViewById(R.id.icon), item, (int) getHeaderId(position));
        return view;
    }

    /**
     * A row of this list or of the boost list with its name, size and tick filled in; a tap on
     * the tick goes to onTick. The caller sets the icon.
     */
    public static View bindRow(Context context, View convertView, ViewGroup parent, CharSequence name, long size,
                               boolean checked, View.OnClickListener onTick) {
        // Recycled views are reused as they are. Both lists must pass rows from
        // item_junk_result_row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_junk_result_row, parent, false);
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.size)).setText(SizeFormatter.formatFileSize(context, size));
        CheckBox check = (CheckBox) view.findViewById(R.id.junk_row_check);
        // setChecked does not fire the click listener, so binding never counts as a tick.
        check.setChecked(checked);
        // The listener is replaced on every bind, so a recycled row never ticks its previous item.
        check.setOnClickListener(onTick);
        return view;
    }
}
