/*
 * Shows scan results as an expandable sticky-header list of junk groups, and plays the clean when
 * a JunkSizeInfo event arrives. setData must run before onCreateView, because the
 * JunkResultAdapter is built from junkGroups there. postCleanEvent posts JunkSizeInfo on EventBus.
 * The fragment is subscribed only while resumed, and onEvent then scrolls to the first checked
 * row, hides the full list and shows just the checked rows in a second list. Those rows are
 * removed one every 200 ms, after which JunkCleanActivity.postCleanFinish is called.
 */
package com.auto.speed.clean.inside.junk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.inside.junk.bean.JunkNode;
import com.auto.speed.clean.inside.junk.model.BaseJunk;
import com.auto.speed.clean.inside.junk.model.JunkHolder;
import com.auto.speed.clean.inside.junk.model.JunkItem;
import com.auto.speed.clean.inside.junk.model.JunkMergeContainer;
import com.auto.speed.clean.inside.junk.model.JunkSizeInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JCResultFragment extends Fragment {

    private ExpandableStickyListHeadersListView junkList;

    private JunkResultAdapter adapter;

    public ArrayList<BaseJunk> junkGroups;

    private ListView selectedList;
    private ArrayList<String> selectedNames = new ArrayList<>();

    /**
     * Static copy of the adapter's per-group check state, replaced by adapter.checkedGroups when
     * the clean starts, so it outlives this fragment instance.
     */
    public static boolean[] checkedGroups = {false, false, false, false, false};

    /**
     * Assumes the adapter's flat rows are each group's junkList laid end to end, and selects the
     * first checked row. Example: with groups of 3 and 2 items where only the second item of group
     * two is checked, pos is 3 and i is 1, so row 4 is selected. If nothing is checked, the list
     * stays where it is.
     */
    public void scrollToFirstSelected() {
        int pos = 0;
        for (int k = 0; k < junkGroups.size(); k++) {
            JunkMergeContainer group = (JunkMergeContainer) junkGroups.get(k);
            int n = group.junkList.size();
            for (int i = 0; i < n; i++) {
                BaseJunk mergeJunk = (BaseJunk) adapter.getItem(pos + i);
                JunkItem item = (JunkItem) mergeJunk.getData();
                // A null result counts as unchecked.
                Boolean checked = adapter.isChecked(item);
                if (checked != null && checked) {
                    // i is denoting the position in each group
                    // pos + i adds up to the position in whole list view
                    junkList.setSelection(pos + i);
                    return;
                }
            }
            pos += n;
        }
    }

    /**
     * Keeps the list by reference; call before onCreateView so the adapter is built with it.
     */
    public void setData(ArrayList<BaseJunk> junkItems, String scanTitle) {
        junkGroups = junkItems;
        this.scanTitle = scanTitle;
    }

    private String scanTitle = null;

    public JCResultFragment() {
    }

    /**
     * fire an event after cleaning finished.
     */
    public void postCleanEvent() {
        EventBus.getDefault().post(new JunkSizeInfo());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().getPackageManager();

        View rootView = inflater.inflate(R.layout.fragment_junk_scan_result,
                container, false);
        junkList = (ExpandableStickyListHeadersListView) rootView.findViewById(R.id.list);
        adapter = new JunkResultAdapter(getActivity(), junkGroups);
        if (junkList != null) {
            junkList.setAdapter(adapter);
            // Tapping a group header toggles that group between collapsed and expanded.
            junkList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView l, View v, int headerPosition, long headerId, boolean currentlySticky) {
                    if (!junkList.isHeaderCollapsed(headerId)) {
                        junkList.collapse(headerId);
                    } else {
                        junkList.expand(headerId);
                    }
                }
            });
        }
        // Second list, empty until the clean fills it with the checked rows.
        selectedList = (ListView) rootView.findViewById(R.id.list_selected);
        return rootView;
    }

    /**
     * Runs on the posting thread. The result list is disabled so its check state cannot change
     * while checked rows are collected, and the rest is deferred with post so it runs later on the
     * list's thread.
     */
    @Subscribe
    public void onEvent(JunkSizeInfo event) {
        scrollToFirstSelected();
        junkList.setEnabled(false);
        junkList.post(new Runnable() {

            // Same flat walk as scrollToFirstSelected, but pos counts rows already seen, so pos -
            // 1 is the current row. For each checked item it posts a JunkHolder of type 1 wrapping
            // the junk, records the item name, and keeps a JunkNode with the junk and its flat
            // position.
            private void buildSelectedList() {
                List<JunkNode> items = new ArrayList<>();
                int pos = 0;
                for (int k = 0; k < junkGroups.size(); k++) {
                    JunkMergeContainer group = (JunkMergeContainer) junkGroups.get(k);
                    int n = group.junkList.size();
                    for (int i = 0; i < n; i++) {
                        ++pos;
                        BaseJunk junk = (BaseJunk) adapter.getItem(pos - 1);
                        JunkItem item = (JunkItem) junk.getData();
                        if (adapter.isChecked(item)) {
                            JunkHolder holder = new JunkHolder();
                            holder.setType(1);
                            holder.setJunk(junk);
                            EventBus.getDefault().post(holder);
                            if (item != null) {
                                selectedNames.add(item.name);
                            }
                            JunkNode node = new JunkNode(junk, pos - 1);
                            items.add(node);
                        }
                    }
                }

                // The collected names are posted in one event after the walk.
                EventBus.getDefault().post(selectedNames);
                junkList.setVisibility(View.GONE);

                final SelectedJunkAdapter listAdapter = new SelectedJunkAdapter(adapter, getActivity());
                listAdapter.setItems(items);
                selectedList.setAdapter(listAdapter);

                // remove the selected rows one by one, then report the clean as finished
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick drops the top row and reschedules itself 200 ms later. With N
                        // rows, the finish call runs about (N + 1) * 200 ms after the start.
                        if (listAdapter.getItems().size() > 0) {
                            listAdapter.getItems().remove(0);
                            listAdapter.notifyDataSetChanged();
                            handler.postDelayed(this, 200);
                        } else {
                            JunkCleanActivity.postCleanFinish(false);
                        }
                    }
                }, 200);

                Activity activity = getActivity();
                if (activity != null && activity instanceof JunkCleanActivity) {
                    JunkCleanActivity jc = (JunkCleanActivity) activity;
                    // Asks the activity to hold its own finish for (N + 2) * 200 ms, one step past
                    // the row animation. With 3 rows that is 1000 ms, against 800 ms for the
                    // animation.
                    jc.delayCleanFinish((items.size() + 2) * 200);
                }

            }


            @Override
            public void run() {
                // Snapshot of the group check state, taken before the list is hidden.
                checkedGroups = adapter.checkedGroups;
                final Activity activity = getActivity();
                if (activity != null) {
                    // The clean time is recorded only while attached to an activity.
                    AppUtils.setJunkCleanTime(activity, System.currentTimeMillis());
                }
                buildSelectedList();
            }

        });

    }

    /**
     * Registration follows the resumed state, so events posted while paused miss this fragment.
     * The isRegistered checks stop a second register or unregister from failing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
