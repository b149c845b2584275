/*
 * Main-thread handler that turns scan results into entries of the activity's junkItems groups.
 * Each message carries a JunkItem in obj, and its what code picks the target group: 2 goes to
 * group 0, 3 to group 1, 8 to group 2, 16 to group 3 and 7 to group 4, each guarded by a size
 * check on junkItems. Accepted items usually add their size to activity.junkSize and pass the new
 * total to sendSizeMessage. Code 6 shows the result screen, and after every message
 * JCScanFragment.postSizeRefresh asks the scan screen to redraw its category sizes.
 */
package com.auto.speed.clean.inside.junk;

import android.os.Handler;
import android.os.Message;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.bean.RunningProcessBean;
import com.auto.speed.clean.inside.junk.model.BaseJunk;
import com.auto.speed.clean.inside.junk.model.JunkItem;
import com.auto.speed.clean.inside.junk.model.JunkLeaf;
import com.auto.speed.clean.inside.junk.model.JunkListNode;
import com.auto.speed.clean.inside.junk.model.JunkMergeContainer;
import com.auto.speed.clean.inside.junk.model.JunkPackageGroup;
import com.auto.speed.clean.inside.junk.model.JunkStats;

import java.lang.ref.WeakReference;

class JunkCleanHandler extends Handler {
    private static final String TAG = JunkCleanHandler.class.getSimpleName();

    /**
     * Held weakly, so a pending message does not keep the activity reachable.
     */
    private WeakReference<JunkCleanActivity> activityRef;

    JunkCleanHandler(JunkCleanActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        JunkCleanActivity activity = activityRef.get();
        // A message queued before the activity was collected has nothing left to update.
        if (activity == null) {
            return;
        }

        switch (msg.what) {
            // Refreshes the displayed total; the payload only has to be non-null.
            case 1:
                if (msg.obj != null) {
                    ((Long) msg.obj).longValue();
                    activity.updateSizeText();
                }
                break;

            // Items for group 0. Only system items are handled: itemCount 2 becomes a selectable
            // leaf, anything else becomes a package group.
            case 2:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.system) {
                        if (item.itemCount == 2) {
                            JunkLeaf leaf = new JunkLeaf();
                            boolean selected = true;
                            // The leaf starts selected unless its displayName equals any entry in
                            // pendingPaths.
                            for (String pending : JunkCleanActivity.pendingPaths) {
                                if (pending != null && item.displayName != null) {
                                    if (pending.equals(item.displayName)) {
                                        selected = false;
                                    }
                                }
                            }
                            leaf.setData(item);
                            leaf.setSelected(selected);
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                // Types 1 and 7 are renamed to the system cache label and inserted
                                // at the head of group 0.
                                if (item.itemType == 1 || item.itemType == 7) {
                                    item.name = activity.getString(R.string.system_cache);
                                    item.displayName = activity.getString(R.string.system_cache);
                                    ((JunkMergeContainer) activity.junkItems.get(0)).addJunkAt(leaf, 0);
                                } else {
                                    // Type 41 is renamed to the custom scan label, and its slot
                                    // depends on the head of group 0. If that head is a type 1 or
                                    // 7 item, it goes at index 1, behind the system cache entry;
                                    // otherwise it goes at index 0.
                                    if (item.itemType == 41) {
                                        if (((JunkMergeContainer) activity.junkItems.get(0)).getJunkList().size() == 0) {
                                            item.name = activity.getString(R.string.customscan_title);
                                            item.displayName = activity.getString(R.string.customscan_title);
                                        } else if (((JunkItem) ((BaseJunk) ((JunkMergeContainer) activityRef.get()
                                                        .junkItems.get(0)).getJunkList().get(0)).getData()
                                                ).itemType == 1
                                                || ((JunkItem) ((BaseJunk) ((JunkMergeContainer)
                                                activityRef.get().junkItems.get(0)).getJunkList().get(0))
                                                .getData()).itemType == 7) {
                                            item.name = activity.getString(R.string.customscan_title);
                                            item.displayName = activity.getString(R.string.customscan_title);
                                            ((JunkMergeContainer) activity.junkItems.get(0)).addJunkAt(leaf, 1);
                                        } else {
                                            item.name = activity.getString(R.string.customscan_title);
                                            item.displayName = activity.getString(R.string.customscan_title);
                                            ((JunkMergeContainer) activity.junkItems.get(0)).addJunkAt(leaf, 0);
                                        }
                                    }
                                    ((JunkMergeContainer) activity.junkItems.get(0)).addJunk(leaf);
                                }
                            }
                        } else {
                            // Other system items become a package group. For type 1, each running
                            // process of the item is added as a child built by createFromProcess.
                            JunkPackageGroup group = new JunkPackageGroup();
                            if (item.itemType == 1) {
                                item.displayName = activity.getString(R.string.system_cache);
                                item.name = activity.getString(R.string.system_cache);
                                for (RunningProcessBean rpb : item.runningProcesses) {
                                    group.addItem(JunkCleanActivity.createFromProcess(rpb));
                                }
                            }

                            // the match result is not used: package groups start unselected
                            for (String pending : JunkCleanActivity.pendingPaths) {
                                if (pending != null && item.displayName != null) {
                                    if (pending.equals(item.displayName)) {
                                    }
                                }
                            }
                            group.setData(item);
                            group.setSelected(false);
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                ((JunkMergeContainer) activity.junkItems.get(0)).addJunk(group);
                            }
                        }
                        // The total grows for every system item here, whether or not group 0
                        // exists to hold it.
                        activity.junkSize += item.size;
                        activity.sendSizeMessage(activity.junkSize);
                    }
                }
                break;

            // System items become preselected leaves in group 1, and their size is counted only
            // when group 1 exists.
            case 3:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.system) {
                        JunkLeaf leaf = new JunkLeaf();
                        leaf.setData(item);
                        leaf.setSelected(true);
                        if (activity.junkItems != null && activity.junkItems.size() > 1) {
                            ((JunkMergeContainer) activity.junkItems.get(1)).addJunk(leaf);
                            activity.junkSize += item.size;
                            activity.sendSizeMessage(activity.junkSize);
                        }
                    }
                }
                break;

            case 5:
                if (msg.obj != null) {
                }
                break;

            // The result screen is shown only when no clean is in progress.
            case 6:
                if (!activity.isCleaning) {
                    activity.showResult();
                }
                break;

            // Group 4 merges by name. A system item whose name matches existing entries adds its
            // size to each match and to the group's JunkStats total instead of creating a row.
            // Example: an existing entry of 10 plus a new item of 5 with the same name leaves one
            // entry of 15.
            case 7:
                if (msg.obj != null) {
                    JunkItem item;
                    item = (JunkItem) msg.obj;

                    if (item.name != null && item.system) {
                        JunkLeaf leaf = new JunkLeaf();
                        leaf.setData(item);
                        leaf.setSelected(true);
                        if (activity.junkItems != null && activity.junkItems.size() > 4) {
                            boolean matched = false;
                            for (BaseJunk existing : ((JunkMergeContainer) activity.junkItems.get(4)).junkList) {
                                String existingName = ((JunkItem) (existing.getData())).name;
                                if (existingName != null && item.name != null) {
                                    if (existingName.equals(item.name)) {
                                        ((JunkItem) existing.getData()).size += item.size;
                                        matched = true;
                                    }
                                }
                            }

                            if (matched) {
                                ((JunkStats) ((JunkMergeContainer) activity.junkItems.get(4))
                                        .getData()).totalSize += item.size;
                            } else {
                                // Unmatched ignored items go to the front of group 4 and the rest
                                // go to the end.
                                if (item.ignored) {
                                    ((JunkMergeContainer) activity.junkItems.get(4))
                                            .addJunkAt(leaf, 0);
                                } else {
                                    ((JunkMergeContainer) activity.junkItems.get(4))
                                            .addJunk(leaf);
                                }
                            }

                            // junkSize grows by the item size whether the item was merged or
                            // added.
                            activity.junkSize += item.size;
                            activity.sendSizeMessage(activity.junkSize);
                        }

                    }
                }
                break;

            // Items for group 2, with no system check. The node starts unselected when its
            // displayName equals any entry in scannedPaths, and its single child is the item's
            // absPath.
            case 8:
                if (msg.obj != null) {
                    JunkItem item;
                    item = (JunkItem) msg.obj;
                    JunkListNode node = new JunkListNode();
                    boolean selected = true;
                    for (String scanned : JunkCleanActivity.scannedPaths) {
                        if (scanned != null && item.displayName != null) {
                            if (scanned.equals(item.displayName)) {
                                selected = false;
                            }
                        }
                    }
                    node.setData(item);
                    node.setSelected(selected);
                    node.getChildren().add(item.absPath);
                    if (activity.junkItems != null && activity.junkItems.size() > 2) {
                        ((JunkMergeContainer) activity.junkItems.get(2)).addJunk(node);
                        activity.junkSize += item.size;
                        activity.sendSizeMessage(activity.junkSize);
                    }
                }
                break;

            // Items for group 3, selected unless their displayName is in ignoredPaths. Only
            // itemCount 2 items are stored, but every system item adds to junkSize.
            case 16:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    if (item.system) {
                        boolean selected = true;
                        for (String ignored : JunkCleanActivity.ignoredPaths) {
                            if (ignored != null && item.displayName != null) {
                                if (ignored.equals(item.displayName)) {
                                    selected = false;
                                }
                            }
                        }
                        if (item.itemCount == 2) {
                            JunkLeaf leaf = new JunkLeaf();
                            leaf.setData(item);
                            leaf.setSelected(selected);
                            if (activity.junkItems != null && activity.junkItems.size() > 3) {
                                ((JunkMergeContainer) activity.junkItems.get(3)).addJunk(leaf);
                            }
                        }
                        activity.junkSize += item.size;
                        activity.sendSizeMessage(activity.junkSize);
                    }
                }
                break;

            default:
                break;
        }

        // Runs after every message, including unmatched codes and skipped items, but not when the
        // activity is gone.
        JCScanFragment.postSizeRefresh();
        super.handleMessage(msg);
    }


}
