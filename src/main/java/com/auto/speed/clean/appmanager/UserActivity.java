/*
 * Lists installed apps under a user tab and a system tab. onCreate wires the tabs, logs an entry
 * event, creates the adapter and registers a package-removal receiver, then queries packages on a
 * worker thread. When the query ends, the UI thread fills the adapter with user apps and dismisses
 * the spinner; each app's size arrives later through a package-stats callback found by reflection.
 * Removals update the adapter and both lists. Back navigation and onDestroy both depend on the
 * "from" extra.
 */
package com.auto.speed.clean.appmanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.service.AdCacheService;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserActivity extends BaseActivity implements View.OnClickListener
{

	/* 程序列表视图 **/
	private ListView listView;

	private TextView userTab;
	private TextView systemTab;

	/**
	 * Filled on the worker thread by queryPackages; read on the UI thread after loading and on tab
	 * switches, and pruned by the removal receiver.
	 */
	private List<AppInfo> userApps;
	private List<AppInfo> systemApps;

	private AppListAdapter adapter;

	private View userIndicator;
	private View systemIndicator;

	/**
	 * The "from" extra; it decides where back goes and whether ad slot 12 is released in
	 * onDestroy.
	 */
	private String fromSource;

	private ProgressDialog progressDialog;

	/**
	 * Looked up again on each query; if the lookup fails it stays null, the invoke then throws
	 * inside its try, and every app keeps size 0.
	 */
	private Method sizeMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);

		fromSource = getIntent().getStringExtra("from");

		userApps = new ArrayList<AppInfo>();
		systemApps = new ArrayList<AppInfo>();

		userIndicator = findViewById(R.id.view1);
		systemIndicator = findViewById(R.id.view2);
		onClick(userIndicator);

		listView = (ListView) findViewById(R.id.user_listview);
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(false);
		userTab = (TextView) findViewById(R.id.user_app);
		systemTab = (TextView) findViewById(R.id.system_app);
		userTab.setOnClickListener(this);
		systemTab.setOnClickListener(this);
		findViewById(R.id.user_title).setOnClickListener(this);

		LocationInfoBean locationInfoBean = new LocationInfoBean(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("country", locationInfoBean.getCountry());
		MobclickAgent.onEvent(this, "entry_appmanager_activity_count", map);

		adapter = new AppListAdapter(this);
		listView.setAdapter(adapter);

		// Registered before loading starts and unregistered in onDestroy.
		registerPackageReceiver();

		loadInstalledApps();
	}

	private PackageRemovedReceiver removedReceiver;
    
    /**
     * 加载应用列表
     */
    private void loadInstalledApps() {
        // The spinner cannot be cancelled, so the user waits until the results are posted back.
        showProgress();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // If querying throws, the apps listed so far are still posted back, and the
                // progress dialog is dismissed.
                try {
                    queryPackages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once finishing, results are dropped; onDestroy dismisses the dialog
                        // instead.
                        if (isFinishing()) {
                            return;
                        }
                        loadAd();
							if (listView == null || adapter == null) {
								return;
							}
                        adapter.clear();
                        // After loading, the user apps are always shown.
                        adapter.addApps(userApps);
                        adapter.notifyDataSetInvalidated();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Tries to show a cached ad for slot 12 with the application context; the click listener does
     * nothing and the result is ignored.
     */
    private void loadAd() {
        AdCacheService.tryShowAd(12, getApplicationContext(), new AdManager.OnAdClickListener() {
            @Override
            public void onClick() {

            }
        });
    }
    
    // 显示进度条
    private void showProgress(){
    	
    	progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getString(R.string.progress_loading));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		if(!isFinishing())
		    progressDialog.show();
    }

    private void queryPackages()
	{

		// Both lists are emptied first, so each query rebuilds them from scratch.
		userApps.clear();
		systemApps.clear();

		final PackageManager pm = getPackageManager();

		List<PackageInfo> packs = pm.getInstalledPackages(0);

		// hide
		try
		{
			sizeMethod = getPackageManager().getClass().getMethod("getPackageSizeInfo", new Class[] {
					String.class, IPackageStatsObserver.class });
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}

		String selfPackage = getApplicationContext().getPackageName();

		for (PackageInfo info : packs)
		{
			final String packageName = info.packageName;
			// This app itself is left out of both lists.
			if (TextUtils.equals(selfPackage, packageName))
			{
				continue;
			}
			final AppInfo appInfo = new AppInfo();

			appInfo.setIcon(info.applicationInfo.loadIcon(pm));

			int flag = info.applicationInfo.flags;
			appInfo.setUid(info.applicationInfo.uid);

			if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0)
			{
				appInfo.setUserApp(false);
			}
			else
			{
				appInfo.setUserApp(true);
			}

			// FLAG_EXTERNAL_STORAGE marks apps on external storage; they get enabled=false.
			if ((flag & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0)
			{

				appInfo.setEnabled(false);
			}
			else
			{
				appInfo.setEnabled(true);
			}
			appInfo.setLabel(info.applicationInfo.loadLabel(pm).toString());

			appInfo.setPackageName(packageName);
			appInfo.setVersionName(info.versionName);

			try
			{   
				// Sizes arrive later through an asynchronous callback, which redraws the list.
				// Total = cache + code + data, e.g. 1 MB + 5 MB + 2 MB = 8 MB.
				sizeMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub()
				{
					@Override
					public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
					{

						// Locks on the appInfo object itself while writing the size.
						synchronized (appInfo)
						{
							appInfo.setTotalSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
						}
						// Redraws the rows so the size shows as soon as it arrives.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
				});
			}
			catch (Exception e)
			{
			}

			// Each app goes to exactly one list, in the order getInstalledPackages returned it.
			if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0)
			{
				appInfo.setUserApp(false);
				systemApps.add(appInfo);
			}
			else
			{
				appInfo.setUserApp(true);
				userApps.add(appInfo);
			}
		}

	}
	
	public class PackageRemovedReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收广播
            // An update also sends a removal, marked as replacing; the app stays installed then.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName) && adapter != null) {
                    // 有可能包含字符串 package:前缀
                    if (packageName.contains(":")) {
                        // For example, "package:com.example.app" becomes "com.example.app".
                        packageName = packageName.substring(packageName.indexOf(":") + 1);
                    }
                    adapter.removeByPackage(packageName);
                    adapter.notifyDataSetChanged();
                    // Dropped from both tabs too, or it comes back on a tab switch.
                    removeByPackage(userApps, packageName);
                    removeByPackage(systemApps, packageName);
                }
            }
        }
    }
    
    /**
     * Removes every match, unlike the adapter's first-match removal.
     */
    private static void removeByPackage(List<AppInfo> apps, String packageName) {
        for (Iterator<AppInfo> it = apps.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getPackageName(), packageName)) {
                it.remove();
            }
        }
    }

    /**
     * 注册接收应用卸载通知
     */
    private void registerPackageReceiver() {
        removedReceiver = new PackageRemovedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package"); // 必须加上这句，不然接收不到消息
        registerReceiver(removedReceiver, filter);
    }

	@Override
	public void onBackPressed()
	{
		// For the sources "toolbar", "lock" and "deskop" (spelled as written), it first brings
		// MainActivity back with CLEAR_TOP and from=onback; the normal back then finishes this
		// screen.
		if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "deskop".equals(fromSource))
		{
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from", "onback");
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.user_title:
			// The title acts as a back button.
			onBackPressed();
			break;
		case R.id.user_app:
			userIndicator.setVisibility(View.VISIBLE);
			systemIndicator.setVisibility(View.INVISIBLE);
			// onClick can run from onCreate before the adapter exists; this guard returns early in
			// that case.
			if (adapter == null)
			{
				return;
			}
			adapter.clear();
			adapter.addApps(userApps);
			adapter.notifyDataSetInvalidated();

			break;
		case R.id.system_app:
			userIndicator.setVisibility(View.INVISIBLE);
			systemIndicator.setVisibility(View.VISIBLE);
			if (adapter == null)
			{
				return;
			}
			adapter.clear();
			adapter.addApps(systemApps);
			adapter.notifyDataSetInvalidated();
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
      if(removedReceiver != null){
          unregisterReceiver(removedReceiver);
          removedReceiver = null;
      }
		// Dismisses the spinner if loading had not finished.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Slot 12 is released for every source except "lock" and "toolbar", including a null
		// source.
		if (!(TextUtils.equals(fromSource, "lock") || TextUtils.equals(fromSource, "toolbar")))
		{
			AdCacheService.releaseAd(12);
		}

	}

}
