/*
 * Holds two lists: processes, which are the rows, and checked, which is the ticked subset of the
 * same objects. Every checkbox click adds or removes an entry in checked and recomputes the shown
 * total from it. The Boost button passes checked to RunningProcessUtils and stores the time
 * through AppUtils. It then hands the returned size to BoostFinishActivity. onCreate can leave
 * before any of the list setup when the stored boost time is recent.
 */
package com.auto.speed.clean.inside.pb;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.bean.RunningProcessBean;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.RunningProcessUtils;
import com.auto.speed.clean.common.util.SizeFormatter;
import com.auto.speed.clean.inside.junk.JunkResultAdapter;
import com.auto.speed.clean.inside.junk.whitelist.JunkTracker;
import com.auto.speed.clean.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running apps that may be stopped, largest first, all ticked. Boost stops the ticked
 * ones, stamps the boost time and opens the boost result screen with the freed size. Within 5
 * minutes of the last boost it goes straight to the result screen as "just cleaned".
 */
public class PhoneBoostActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The "from" extra; onBackPressed decides from it whether to bring the main screen forward.
     */
    private String fromSource;
    /**
     * Not read here except to pass it on unchanged to the result screen.
     */
    private boolean isFromStart;
    private List<RunningProcessBean> processes = new ArrayList<RunningProcessBean>();
    /**
     * Holds the same objects as processes, so the adapter's contains and remove calls match
     * entries by RunningProcessBean.equals.
     */
    private List<RunningProcessBean> checked = new ArrayList<RunningProcessBean>();
    private TextView totalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);
        fromSource = getIntent().getStringExtra("from");
        isFromStart = getIntent().getBooleanExtra("isFromStart", false);
        // 5 * 60 * 1000 = 300000 ms. With a boost at 12:00:00 and now 12:04:59, the difference is
        // 299000, which is below the limit, so the result screen opens. This path returns before
        // totalText and the listeners are set up.
        if (System.currentTimeMillis() - AppUtils.getBoostTime(this) < 5 * 60 * 1000) {
            showResult(null, true);
            return;
        }
        processes = JunkTracker.getKillableProcesses(this);
        // Every row starts ticked.
        checked.addAll(processes);
        totalText = (TextView) findViewById(R.id.boost_total_size);
        ((ListView) findViewById(R.id.boost_list)).setAdapter(new ProcessAdapter());
        findViewById(R.id.boost_button).setOnClickListener(this);
        findViewById(R.id.boost_title).setOnClickListener(this);
        // Shows the starting total, which is the sum over all rows.
        updateTotal();
    }

    /**
     * Recomputed from scratch on each change, so the text always equals the sum over checked. Two
     * ticked apps of 30 MB and 20 MB show 50 MB, and unticking the second shows 30 MB.
     */
    private void updateTotal() {
        long total = 0;
        for (RunningProcessBean bean : checked) {
            total += bean.memorySize;
        }
        totalText.setText(SizeFormatter.formatFileSize(this, total));
    }

    /**
     * Opens the boost result screen and closes this one.
     */
    private void showResult(String size, boolean justCleaned) {
        Intent intent = new Intent(this, BoostFinishActivity.class);
        // Null on the just-cleaned path, because nothing was stopped.
        intent.putExtra("size", size);
        intent.putExtra("from", PhoneBoostActivity.class.getSimpleName());
        intent.putExtra("isFromStart", isFromStart);
        intent.putExtra("isJustCleaned", justCleaned);
        startActivity(intent);
        // Finishing here means back from the result screen does not return to this list.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.boost_button) {
            // Only the ticked apps are passed; the returned string goes to the result screen as it
            // is.
            String size = RunningProcessUtils.killRunningProcesses(checked, this);
            // Stamped after stopping the apps, so reopening this screen within five minutes takes
            // the just-cleaned path in onCreate.
            AppUtils.setBoostTime(this, System.currentTimeMillis());
            showResult(size, false);
        } else if (v.getId() == R.id.boost_title) {
            onBackPressed();
        }
    }

    /**
     * Opened from the notification bar, the lock screen or the desktop, back leads to the main
     * screen.
     */
    @Override
    public void onBackPressed() {
        if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "deskop".equals(fromSource)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            startActivity(intent);
        }
        // Runs for every source, whether or not the main screen was started.
        finish();
    }

    /**
     * One row per running app: icon, label, memory, tick.
     */
    private class ProcessAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return processes.size();
        }

        @Override
        public Object getItem(int position) {
            return processes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // final so that the click listener built for this call keeps this row's bean.
            final RunningProcessBean bean = processes.get(position);
            View view = JunkResultAdapter.bindRow(PhoneBoostActivity.this, convertView, parent, bean.appName,
                    bean.memorySize, checked.contains(bean), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click reaches the listener after the CheckBox has toggled, so its new
                    // state decides between add and remove.
                    if (((CheckBox) v).isChecked()) {
                        checked.add(bean);
                    } else {
                        checked.remove(bean);
                    }
                    updateTotal();
                }
            });
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            // If the package manager no longer knows the package, a fallback drawable is shown and
            // the row is still returned.
            try {
                icon.setImageDrawable(getPackageManager().getApplicationIcon(bean.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageResource(R.drawable.clean_dust);
            }
            return view;
        }
    }
}
