/*
 * Shows the running size of each of five junk categories during a scan. JunkCleanHandler calls
 * postSizeRefresh after each message, which posts a JunkCategory event. While resumed, this
 * fragment receives that event on the main thread and rewrites each size TextView from the
 * matching group in junkGroups. setJunkGroups must supply the groups, and onCreateView must have
 * bound the views, before events arrive.
 */
package com.auto.speed.clean.inside.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.util.JunkSizeFormatter;
import com.auto.speed.clean.inside.junk.model.BaseJunk;
import com.auto.speed.clean.inside.junk.model.JunkCategory;
import com.auto.speed.clean.inside.junk.model.JunkMergeContainer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCScanFragment extends Fragment {
    /**
     * Indexed like junkGroups: entry k shows the size of group k.
     */
    private TextView [] sizeViews = new TextView[5];

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * The event carries no data; it only asks subscribers to refresh.
     */
    static void postSizeRefresh() {
        EventBus.getDefault().post(new JunkCategory());
    }

    private void bindSizeViews() {
        sizeViews[0] = (TextView)findView(R.id.cache_size);
        sizeViews[1] = (TextView)findView(R.id.spare_apk_size);
        sizeViews[2] = (TextView)findView(R.id.residual_files_size);
        sizeViews[3] = (TextView)findView(R.id.ad_files_size);
        sizeViews[4] = (TextView)findView(R.id.mem_boost_cache_size);
    }

    public void setJunkGroups(ArrayList<BaseJunk> junkGroups) {
        this.junkGroups = junkGroups;
    }

    private ArrayList<BaseJunk> junkGroups;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Retained across activity recreation, so junkGroups and the bound views' owner survive
        // configuration changes.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        bindSizeViews();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkCategory event) {
        // At most min(5, group count) views are updated, so with three groups only the first three
        // change. The formatter gets the current text, so the new text can be derived from the old
        // one.
        if (junkGroups != null) {
            for (int k = 0; k < sizeViews.length; k++) {
                final TextView view = sizeViews[k];
                if (junkGroups.size() <= k) { break; }
                final JunkMergeContainer group = (JunkMergeContainer)junkGroups.get(k);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        String oldText = view.getText().toString();
                        String newText = JunkSizeFormatter.getJunkSizeText(
                                group, oldText, getActivity());
                        view.setText(newText);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters on stop, pairing with the register in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
