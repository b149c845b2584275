/*
 * Scans for junk, shows the grouped results, and plays a flying-icon animation while the selected
 * junk is cleaned. onCreate reads the launch extras, builds five empty groups, registers with
 * EventBus and a package-removed receiver, and then does one of three things: jumps straight to
 * the finish screen, rescans with some categories preset as done, or rescans everything. Scan
 * progress arrives as EventBus events, which are turned into Messages for junkHandler. The static
 * done flags record which of the five categories have reported, and a 15 second timer forces the
 * scan-complete message even if some never do. Cleaning pulses the clean icon, flies one icon view
 * per junk package off the screen, and opens CleanFinishActivity once the last icon has been
 * removed.
 */
package com.auto.speed.clean.inside.junk;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.common.AutoCleanLocalService;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.PowerAccessibilityService;
import com.auto.speed.clean.common.model.BoostInfoHolder;
import com.auto.speed.clean.common.model.IntHolder;
import com.auto.speed.clean.common.model.JunkItemHolder;
import com.auto.speed.clean.common.model.TagHolder;
import com.auto.speed.clean.common.bean.RunningProcessBean;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.CacheLoader;
import com.auto.speed.clean.common.util.JunkCache;
import com.auto.speed.clean.inside.junk.model.BaseJunk;
import com.auto.speed.clean.inside.junk.model.JunkCleaner;
import com.auto.speed.clean.inside.junk.model.JunkCounter;
import com.auto.speed.clean.inside.junk.model.JunkFilter;
import com.auto.speed.clean.inside.junk.model.JunkFolder;
import com.auto.speed.clean.inside.junk.model.JunkIndex;
import com.auto.speed.clean.inside.junk.model.JunkItem;
import com.auto.speed.clean.inside.junk.model.JunkMatcher;
import com.auto.speed.clean.inside.junk.model.JunkMergeContainer;
import com.auto.speed.clean.inside.junk.model.JunkScanner;
import com.auto.speed.clean.inside.junk.model.JunkSizeHolder;
import com.auto.speed.clean.inside.junk.model.JunkSorter;
import com.auto.speed.clean.inside.junk.model.JunkStats;
import com.auto.speed.clean.inside.junk.model.JunkSubItem;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.auto.speed.clean.main.MainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkCleanActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * Static so that the static postCleanFinish can pass it on without an instance; onCreate sets
	 * it from the "isFromStart" extra.
	 */
	private static boolean isFromStart;
	/**
	 * The per-category done flags are static, so they outlive any one activity; applyScanResults
	 * presets or resets all five at each start, and the IntHolder handler sets them as categories
	 * report.
	 */
	public static boolean clipboardDone;
	public static boolean cacheDone;
	public static boolean apkDone;
	public static boolean residualDone;
	public static boolean adDone;

	private static final String screenName = JunkCleanActivity.class.getSimpleName();

	public static List<String> pendingPaths = new ArrayList<>();
	public static List<String> scannedPaths = new ArrayList<>();
	public static List<String> ignoredPaths = new ArrayList<>();

	/**
	 * Evaluated once when the class is initialised, so AutoCleanApplication.getAppContext() must
	 * already return a context by then.
	 */
	private static final int mainColor =  Color.parseColor(AutoCleanApplication.getAppContext().getString(R.string.main_color));
	private static final int scanBackgroundColor =AutoCleanApplication.getAppContext().getResources().getColor(R.color.scan_bg);

	/**
	 * Supplies the storage roots that isAppDataPath checks; it is created in onCreate before the
	 * scan starts.
	 */
	private CacheLoader cacheLoader;
	/**
	 * showResult reads these two flags to choose between clearing and storing the scan results
	 * kept in the application.
	 */
	private boolean skipResultCache;
	private boolean cleanedBefore;

	private JCScanFragment scanFragment;
	private JCResultFragment resultFragment;

	private TextView sizeText;
	private TextView unitText;
	private String fromSource;

	/**
	 * Supplies the country value sent with both analytics events.
	 */
	private LocationInfoBean locationInfo;

	/**
	 * Hidden by delayCleanFinish once its delay has passed.
	 */
	ViewGroup resultBox;

	private RelativeLayout sizeLayout;
	private RelativeLayout titleLayout;
	private LinearLayout scanResultLayout;
	private LinearLayout bottomLayout;

	private ImageView scanWhiteIcon;
	private ImageView scanNormalIcon;
	private ImageView clickCleanIcon;
	private RelativeLayout clickLayout;
	private RelativeLayout scanLayout;
	/**
	 * Kept in a field so that onDestroy can cancel this infinitely repeating animation.
	 */
	private ObjectAnimator pulseAnimator;
	private TextView scanSizeText;
	private TextView scanUnitText;
	/**
	 * Overwritten on every randomY and randomX call; they hold only the last range used.
	 */
	private int rangeY;
	private int rangeX;
	private View clearButton;
	private Context appContext;
	/**
	 * The "size" extra from the launching intent, passed on unchanged to CleanFinishActivity by
	 * finishWhenEmpty.
	 */
	private String sizeSummary;
	/**
	 * Created once in onCreate; every icon's AnimationSet adds these same two instances.
	 */
	private ScaleAnimation scaleAnimation;
	private AlphaAnimation alphaAnimation;
	private FrameLayout cleanContainer;
	/**
	 * Screen coordinates of cleanContainer, measured in onEventClean before the icon flights are
	 * scheduled; randomX, randomY and animateIconAway read them.
	 */
	private int containerTop;
	private int containerBottom;
	private int containerWidth;
	private FrameLayout.LayoutParams iconLayoutParams;
	/**
	 * Byte count shown by updateSizeText; the JunkSizeHolder handler shows sizes without changing
	 * this field.
	 */
	public long junkSize;

	private AutoCleanApplication application;
	/**
	 * Receives the Message codes built from the scan events; onDestroy clears its queue.
	 */
	private JunkCleanHandler junkHandler;
	private JunkBroadcastReceiver receiver;
	private int fromDeviceInfo;
	private int fromWarning;
	private int toMain;
	/**
	 * Set on the main thread by the JunkSorter and JunkMatcher handlers and read by the polling
	 * thread in applyScanResults.
	 */
	private boolean scanAppDone;
	private boolean scanDataDone;
	/**
	 * Volatile because onDestroy writes it on the main thread while the polling thread reads it.
	 */
	private volatile boolean cancelled;
	/**
	 * When true, the TagHolder and JunkItemHolder handlers drop their events.
	 */
	private boolean stopped;
	private Boolean hasAppEvent;
	/**
	 * Holds the runningProcesses list of the most recent item with junkType 2.
	 */
	private List processList;

	/**
	 * The five groups from buildJunkGroups; the scan fragment, the result fragment and
	 * application.onProcessesUpdated all receive this same list.
	 */
	ArrayList<BaseJunk> junkItems = new ArrayList<BaseJunk>();

	/**
	 * BoostInfoHolder events are handled only while eventLocked is false, and eventSeen records
	 * that at least one has been handled.
	 */
	private Boolean eventLocked = Boolean.valueOf(false);
	private Boolean eventSeen = Boolean.valueOf(false);
	public boolean isCleaning = false;

	/**
	 * Registered with PowerAccessibilityService in onCreate and unregistered in onDestroy; it does
	 * nothing with the broadcasts it receives.
	 */
	private BroadcastReceiver emptyReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Starts as the "mJunk" extra and is replaced by the list from onEventClean; prepareIcons
	 * removes duplicates from it.
	 */
	private List<String> junkPackages = new ArrayList<String>();
	private List<ImageView> iconViews = new ArrayList<ImageView>();
	private Handler mHandler = new Handler();
	/**
	 * Width and height in pixels of each flying icon, also subtracted from the container width in
	 * randomX.
	 */
	private int iconSize = 150;
	Random random = new Random();


	/**
	 * Maps a running process to a removable sub-item, with the process memory size used as the
	 * item size.
	 */
	public static JunkSubItem createFromProcess(RunningProcessBean process) {
		JunkSubItem item = new JunkSubItem();
		item.removable = true;
		item.packageName = process.packageName;
		item.label = process.appName;
		item.size = process.memorySize;
		return item;
	}


	/**
	 * The X offset moves from 0 to 500 in steps of 100 toward 100 + offsetX + 0 to 399. The Y
	 * offset starts at 0 to 5 times offsetY and ends at containerBottom + icon height + 200 + 0 to
	 * 99, so every icon finishes below the container. The shared scale to half size and fade from
	 * 0.7 to 0.3 run with it over 500 to 2999 ms, accelerating.
	 */
	private void animateIconAway(final ImageView view, float offsetX, float offsetY) {
		TranslateAnimation translate = new TranslateAnimation(
				random.nextInt(6) * 100,
				100+offsetX + random.nextInt(400),
				(random.nextInt(6))*offsetY,
				this.containerBottom + clickCleanIcon.getHeight() + 200 + random.nextInt(100));

		translate.setFillAfter(true);

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(alphaAnimation);
		set.addAnimation(translate);
		set.setFillAfter(true);
		set.setDuration(randomDuration());
		set.setInterpolator(new AccelerateInterpolator());
		// A hardware layer when the view is hardware-accelerated and a software layer otherwise;
		// both are reset to none when the view is removed.
		if (view.isHardwareAccelerated()) {
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		set.setAnimationListener(new Animation.AnimationListener() {
			// Removal is posted instead of run inside the callback, so the view leaves the
			// container after the current animation pass; each removal then checks whether it was
			// the last icon.
			public void onAnimationEnd(Animation animation) {
				Handler localHandler = new Handler();
				Runnable removal = new Runnable() {
					public void run() {
						view.setVisibility(View.GONE);
						view.setLayerType(View.LAYER_TYPE_NONE, null);
						cleanContainer.removeView(view);
						finishWhenEmpty();
					}
				};
				localHandler.post(removal);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		view.startAnimation(set);
	}


	/**
	 * A non-empty path is looked up as a package name: the installed app's icon if found, the
	 * generic file image if not, and the dust image for an empty path.
	 */
	private void setIconForPath(ImageView view, String path){
		if (TextUtils.isEmpty(path)) {
			view.setImageResource(R.drawable.clean_dust);
		} else {
			Drawable d = getAppIcon(path);
			if(d!=null){
				view.setImageDrawable(d);
			}else{
				view.setImageResource(R.drawable.clean_file);
			}


		}

	}

	/**
	 * Any registered instance's JunkNavTarget handler receives this event, opens
	 * CleanFinishActivity and finishes.
	 */
	public static void postCleanFinish(boolean justCleaned)
	{
		EventBus.getDefault().post(new JunkNavTarget(CleanFinishActivity.class, justCleaned,isFromStart));
	}


	/**
	 * Array indices map as 0 cache, 1 residual, 2 apk, 3 ad, 4 clipboard, so a category preset to
	 * true is treated as already reported. A null array marks all five as not done.
	 */
	private void applyScanResults(boolean[] doneCategories) {
		if (doneCategories != null) {
			if(doneCategories[0]){
				cacheDone = true;
			}else
			{
				cacheDone = false;
			}
			if(doneCategories[1]){
				residualDone = true;
			}else
			{
				residualDone = false;
			}
			if(doneCategories[2]){
				apkDone = true;
			}else
			{
				apkDone = false;
			}
			if(doneCategories[3]){
				adDone = true;
			}else
			{
				adDone = false;
			}
			if(doneCategories[4]){
				clipboardDone = true;
			}else
			{
				clipboardDone = false;
			}
		}
		else{
			clipboardDone = false;
			cacheDone = false;
			apkDone = false;
			residualDone = false;
			adDone = false;
		}

		// Clears the result list and check time kept in the application and the JunkCache flag, so
		// that the coming scan builds fresh results and BoostInfoHolder events are accepted again.
		this.application.onProcessesUpdated(null);
		this.application.setLastCheckTime(0L);
		JunkCache.cached = false;

		// Polls every 200 ms until both scanAppDone and scanDataDone are set by the JunkSorter and
		// JunkMatcher events, or until onDestroy sets cancelled. Each pass restarts the local
		// service and re-posts JunkFilter and JunkFolder. JunkCounter is posted only if the
		// clipboard step has not yet reported.
		Thread scanningThread = new Thread(new Runnable() {
			public void run() {
				while (true) {

					if ((scanAppDone) && (scanDataDone)) {
						// Posted once, when both flags are first seen set; the loop then ends.
						EventBus.getDefault().post(new JunkIndex());
						if(!clipboardDone){
							EventBus.getDefault().post(new JunkCounter());
						}
						break;
					} else if (cancelled) {
						break;
					}
					SystemClock.sleep(200L);
					JunkCleanActivity.this.startService(new Intent(JunkCleanActivity.this, AutoCleanLocalService.class));
					EventBus.getDefault().post(new JunkFilter());
					EventBus.getDefault().post(new JunkFolder());
				}

			}
		});
		scanningThread.start();

		// Fallback after 15,000 ms on the main looper: posts JunkScanner and sends the
		// scan-complete message even if some category never reported.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new JunkScanner());
				notifyScanComplete();

			}
		}, 15000L);
	}

	public static void postSizeUpdate(long size)
	{
		EventBus.getDefault().post(new JunkSizeHolder(size));
	}


	// Whether the path lies in the Android/data folder of a package known to the application
	private boolean isAppDataPath(String path){
		boolean found = false;

		try {
			// Example: root "/sdcard" and path "/sdcard/Android/data/a.b/cache/x" give package
			// "a.b"; a path that is exactly the data folder is skipped because it is not longer
			// than that folder. Any exception ends the search and returns the result found so far.
			Iterator localIterator = cacheLoader.getStoragePaths().iterator();
			while (localIterator.hasNext()) {
				String root = (String)localIterator.next();
				String dataDir = root + "/Android/data/";
				if(path.startsWith(dataDir) && path.length()>(dataDir.length())){
					String pkg = path.substring(dataDir.length());
					if(pkg.indexOf("/")!=-1){
						pkg = pkg.substring(0,pkg.indexOf("/"));
						if (application.getCleanItems().containsKey(pkg)) {
							found = true;
						}
					}else{
						if (application.getCleanItems().containsKey(pkg)) {
							found = true;
						}
					}
				}
			}
		}catch(Exception ex){
		}

		return found;
	}

	/**
	 * Must run after buildJunkGroups: the scan fragment is given junkItems and added to
	 * R.id.content. The scan icons are looked up before startSpinners uses them, and three views
	 * are wired to onClick.
	 */
	private void initViews() {
		this.resultBox = ((ViewGroup)findViewById(R.id.jc_result_box));
		findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
		findViewById(R.id.ll_title).setOnClickListener(this);
		findViewById(R.id.ll_clean_bottom).setOnClickListener(this);

		this.scanLayout = ((RelativeLayout)findViewById(R.id.junk_scan_layout));
		this.scanWhiteIcon = ((ImageView)findViewById(R.id.junk_scan_w));

		this.scanNormalIcon = ((ImageView)findViewById(R.id.junk_scan_n));
		FragmentManager fm = getFragmentManager();


		this.scanFragment = new JCScanFragment();
		scanFragment.setJunkGroups(junkItems);
		this.clickCleanIcon = ((ImageView)findViewById(R.id.junk_click_clean));
		this.clickLayout = ((RelativeLayout)findViewById(R.id.junk_click_layout));
		this.scanSizeText = ((TextView)findViewById(R.id.junk_size_text_scan));
		this.scanUnitText = ((TextView)findViewById(R.id.unit_scan));
		FragmentTransaction transaction = fm.beginTransaction();
		if (!scanFragment.isAdded()) {
			transaction.add(R.id.content, scanFragment).commit();
		}

		this.sizeText = ((TextView)findViewById(R.id.junk_size_text));
		this.unitText = ((TextView)findViewById(R.id.unit));

		startSpinners();
		this.sizeLayout = ((RelativeLayout)findViewById(R.id.rl_junkscan_size));
		this.titleLayout = ((RelativeLayout)findViewById(R.id.ll_title));
		this.scanResultLayout = ((LinearLayout)findViewById(R.id.ll_junk_clean_scanresult));
		this.bottomLayout = ((LinearLayout)findViewById(R.id.ll_clean_bottom));

	}


	/**
	 * The white icon turns clockwise once every 5 s and the normal icon counter-clockwise once a
	 * second, both without end; neither animator is stored.
	 */
	private void startSpinners() {
		ObjectAnimator whiteSpinner = ObjectAnimator.ofFloat(scanWhiteIcon,
				View.ROTATION, 0, 360);
		whiteSpinner.setDuration(5000);
		whiteSpinner.setInterpolator(new LinearInterpolator());
		whiteSpinner.setRepeatMode(ObjectAnimator.RESTART);
		whiteSpinner.setRepeatCount(ObjectAnimator.INFINITE);
		whiteSpinner.start();

		ObjectAnimator normalSpinner = ObjectAnimator.ofFloat(scanNormalIcon,
				View.ROTATION, 0, -360);
		normalSpinner.setDuration(1000);
		normalSpinner.setInterpolator(new LinearInterpolator());
		normalSpinner.setRepeatMode(ObjectAnimator.RESTART);
		normalSpinner.setRepeatCount(ObjectAnimator.INFINITE);
		normalSpinner.start();

	}

	/**
	 * Rebuilds the groups from scratch in a fixed order. Each titleResId holds a string resource
	 * id for the group title. All groups start selected at size 0, and only the memory group
	 * starts disabled.
	 */
	private void buildJunkGroups(){
		junkItems.clear();
		long duration = System.currentTimeMillis()-this.application.getLastCheckTime();
		// Group order matters: showResult treats index 0 as the cache group.
		JunkCleanFlags.cleanRunning = false;



		JunkMergeContainer cacheGroup = new JunkMergeContainer();
		JunkStats cacheData = new JunkStats();
		cacheData.titleResId = R.string.cache_junk;
		cacheData.totalSize = 0;
		cacheGroup.setData(cacheData);
		cacheGroup.setSelected(true);
		cacheGroup.enable();
		this.junkItems.add(cacheGroup);

		JunkMergeContainer apkGroup = new JunkMergeContainer();
		JunkStats apkData = new JunkStats();
		apkData.titleResId = R.string.obsolete_apks;
		apkData.totalSize = 0;
		apkGroup.setData(apkData);
		apkGroup.setSelected(true);
		apkGroup.enable();
		this.junkItems.add(apkGroup);

		JunkMergeContainer residualGroup = new JunkMergeContainer();
		JunkStats residualData = new JunkStats();
		residualData.titleResId = R.string.redisual_junk_files;
		residualData.totalSize = 0;
		residualGroup.setData(residualData);
		residualGroup.setSelected(true);
		residualGroup.enable();
		this.junkItems.add(residualGroup);

		JunkMergeContainer adGroup = new JunkMergeContainer();
		JunkStats adData = new JunkStats();
		adData.titleResId = R.string.ad_cache;
		adData.totalSize = 0;
		adGroup.setData(adData);
		adGroup.setSelected(true);
		adGroup.enable();
		this.junkItems.add(adGroup);

		JunkMergeContainer memoryGroup = new JunkMergeContainer();
		JunkStats memoryData = new JunkStats();
		memoryData.titleResId = R.string.memory_boost;
		memoryData.totalSize = 0;
		memoryGroup.setData(memoryData);
		memoryGroup.setSelected(true);
		memoryGroup.disable();
		this.junkItems.add(memoryGroup);

	}

	/**
	 * Sends what 6; it can fire more than once, from the IntHolder handler and again from the 15
	 * second fallback.
	 */
	private void notifyScanComplete() {
		this.junkHandler.sendEmptyMessage(6);
	}

	/**
	 * Uses the legacy android.text ClipboardManager below Honeycomb and the android.content one
	 * from Honeycomb on. Any exception gives "", and the result is trimmed, so a clipboard holding
	 * only whitespace yields an empty string and no clipboard item.
	 */
	private String readClipboardText(){
		String str ="";
		try{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				if (clipboard != null && clipboard.hasText()) {
					str= String.valueOf(clipboard.getText());
					if (str == null) {
						str = "";
					}
				}
			}else{
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				if (clipboard != null && clipboard.hasText()) {
					str= String.valueOf(clipboard.getText());
					if (str == null) {
						str = "";
					}
				}
			}

		}catch(Exception ex){

		}
		return str.trim();
	}


	/**
	 * Over 1 s the icon swings to x -60 and y 40 at a quarter, to x 60 and y -40 at three
	 * quarters, growing to 1.1 and then shrinking to 0.8. REVERSE repeat plays each cycle
	 * backwards on the next pass, without end.
	 */
	private void startPulse() {
		PropertyValuesHolder shiftY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
				Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(0.25f, 40f),
				Keyframe.ofFloat(0.75f, -40f),
				Keyframe.ofFloat(1f, 0f));
		PropertyValuesHolder shiftX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
				Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(0.25f, -60f),
				Keyframe.ofFloat(0.75f, 60f),
				Keyframe.ofFloat(1f, 0f));
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(0.25f, 1.1f),
				Keyframe.ofFloat(0.75f, 0.8f),
				Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(0.25f, 1.1f),
				Keyframe.ofFloat(0.75f, 0.8f),
				Keyframe.ofFloat(1f, 1f));

		pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(clickCleanIcon,shiftX, shiftY, scaleY, scaleX);
		pulseAnimator.setDuration(1000L);
		pulseAnimator.setInterpolator(new LinearInterpolator());
		pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		pulseAnimator.start();
	}

	/**
	 * Passing through a HashSet removes duplicates but loses the order. At most 10 packages get an
	 * icon view, and each even index adds a dust view after it: 10 packages give 10 + 5 = 15
	 * views, 3 packages give 3 + 2 = 5.
	 */
	private void prepareIcons(){
		Set set = new HashSet(this.junkPackages);
		this.junkPackages.clear();
		this.junkPackages.addAll(set);
		int i =0;
		while ((i < 10) && (i < this.junkPackages.size())) {
			ImageView iv = new ImageView(appContext);
			setIconForPath(iv,this.junkPackages.get(i));
			this.iconViews.add(iv);

			if ((i % 2) == 0) {
				iv = new ImageView(appContext);
				iv.setImageResource(R.drawable.clean_dust);
				this.iconViews.add(iv);
			}
			i++;
		}

	}

	private void scheduleIconFlights(){

		// View i is posted at i * 300 ms, so 15 views start between 0 and 4200 ms.
		for(int i=0;i<iconViews.size();i++){

			final int index = i;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int x = randomX();
					int y = randomY();
					Log.e("Clean", "X=" + x);
					Log.e("Clean", "Y=" + y);

					ViewParent localViewParent;
					// A view that still has a parent is detached first, because addView requires a
					// view with no parent. A parent that is not a ViewGroup only triggers the
					// finish check, and that view is skipped.
					if (iconViews.get(index) != null && iconViews.get(index).getParent() != null) {
						localViewParent = iconViews.get(index).getParent();
						if (!(localViewParent instanceof ViewGroup)) {
							JunkCleanActivity.this.finishWhenEmpty();
							return;
						}
						else{
							((ViewGroup)localViewParent).removeView(iconViews.get(index));
						}


					}
					cleanContainer.addView(iconViews.get(index), iconLayoutParams);
					animateIconAway(iconViews.get(index), x, y);



				}
			}, i*300);
		}
	}


	/**
	 * Runs after each icon removal; only when cleanContainer has no children left does it open the
	 * finish screen and close this activity.
	 */
	private void finishWhenEmpty() {
		if (cleanContainer.getChildCount() == 0) {
			Intent localIntent = new Intent(this, CleanFinishActivity.class);
			localIntent.putExtra("size", sizeSummary);
			localIntent.putExtra("from", JunkCleanActivity.class.getSimpleName());

			startActivity(localIntent);
			finish();
		}
	}

	/**
	 * Example: width 1080 and iconSize 150 give a range of 930 and a result from 0 to 929; a range
	 * of 0 falls back to 300.
	 */
	private int randomX() {
		rangeX = Math.abs(containerWidth - iconSize);
		if (rangeX <= 0)
			rangeX = 300;
		return random.nextInt(rangeX);
	}

	private int randomY() {
		// Example: top 200 and bottom 1700 give 1500 + 200 = 1700 and a result from 0 to 1699; a
		// range of 0 falls back to 400.
		rangeY = Math.abs(containerBottom - containerTop) + containerTop;
		if (rangeY <= 0)
			rangeY = 400;
		return random.nextInt(rangeY);
	}

	private int randomDuration() {
		// Returns 500 to 2999 ms.
		return 500 + random.nextInt(Math.abs(2500));
	}

	/**
	 * Uninstalled packages are looked up too. Returns null for an empty name or an
	 * unknown package.
	 */
	protected Drawable getAppIcon(String packageName) {
		Drawable localDrawable = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager localPackageManager = this.appContext.getPackageManager();
				// An unknown package throws, which is caught, printed and returned as null.
				ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				if (localApplicationInfo != null)
					localDrawable = localApplicationInfo.loadIcon(localPackageManager);
				return localDrawable;
			} catch (Exception localException) {
				localException.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Switches from the scan view to the result view, posts JunkCleaner and puts the result
	 * fragment in place of the scan fragment. It then regroups the children of group 0 by itemType
	 * and decides whether the results are kept in the application. Any exception is swallowed.
	 */
	void showResult(){
		this.bottomLayout.setVisibility(View.VISIBLE);
		this.clearButton = findViewById(R.id.junk_clear_bottom_button);
		this.scanLayout.setVisibility(View.GONE);
		this.sizeLayout.setVisibility(View.VISIBLE);
		// Showing the button is deferred to the view's message queue rather than done at once.
		this.clearButton.post(new Runnable() {
			@Override
			public void run() {
				clearButton.setVisibility(View.VISIBLE);
			}
		});


		try{
			EventBus.getDefault().post(new JunkCleaner());
			this.resultFragment = new JCResultFragment();
			this.resultFragment.setData(junkItems,this.fromSource);
			FragmentManager fm = getFragmentManager();
			if(!resultFragment.isAdded() && !isFinishing()){
				fm.beginTransaction().replace(R.id.content,this.resultFragment).commit();
			}
			try{
				// Buckets group 0's children by itemType, then appends types 1 and 7, then 41,
				// then 0, then all the others. Example: types 0, 1, 41, 3, 7 become the 1 and 7
				// items, 41, 0, 3. Order within a type is kept, and the order between types 1 and
				// 7 follows the HashMap's key order.
				final HashMap map = new HashMap();
				if(this.junkItems!=null && this.junkItems.get(0)!=null){
					List<BaseJunk> backupItems = ((JunkMergeContainer)this.junkItems.get(0)).getJunkList();
					if(backupItems!=null){
						for(final BaseJunk bjInfo : backupItems){
							if(map.keySet().contains(((JunkItem)bjInfo.getData()).itemType)){
								((List<BaseJunk>)map.get(((JunkItem)bjInfo.getData()).itemType)).add(bjInfo);
							}else{
								map.put(((JunkItem)bjInfo.getData()).itemType, new ArrayList<BaseJunk>(){
									{
										this.add(bjInfo);
									}
								});
							}
						}
					}
				}
				// The totals are read before clearJunk and written back afterwards, so the group
				// keeps its selected and total sizes once reordered.
				long oldSelectedSize = ((JunkMergeContainer)this.junkItems.get(0)).getSelectedSize();
				Long oldTotalSize = ((JunkMergeContainer)this.junkItems.get(0)).getTotalSize();
				((JunkMergeContainer) this.junkItems.get(0)).clearJunk();
				for(Integer key : (Set<Integer>)map.keySet()){
					if(key == 1 || key == 7){
						((JunkMergeContainer)this.junkItems.get(0)).getJunkList().addAll((List<BaseJunk>) map.get(key));
					}
				}
				for(Integer key : (Set<Integer>)map.keySet()){
					if(key == 41){
						((JunkMergeContainer)this.junkItems.get(0)).getJunkList().addAll((List<BaseJunk>) map.get(key));
					}
				}
				for(Integer key : (Set<Integer>)map.keySet()){
					if(key == 0){
						((JunkMergeContainer)this.junkItems.get(0)).getJunkList().addAll((List<BaseJunk>) map.get(key));
					}
				}

				for(Integer key : (Set<Integer>)map.keySet()){
					if(key != 0 && key != 1 && key != 41 && key != 7){
						((JunkMergeContainer)this.junkItems.get(0)).getJunkList().addAll((List<BaseJunk>) map.get(key));
					}
				}
				((JunkStats)((JunkMergeContainer)this.junkItems.get(0)).getData()).totalSize = oldTotalSize;
				((JunkStats)((JunkMergeContainer)this.junkItems.get(0)).getData()).selectedSize = oldSelectedSize;
				((JunkMergeContainer)this.junkItems.get(0)).enable();
				((JunkMergeContainer)this.junkItems.get(0)).selected = true;
			}catch(Exception ex){

			}



			// Unless skipped, either the cached results are cleared (cleanedBefore) or the groups
			// and the current time are stored and JunkCache.cached is set. The flag makes the
			// BoostInfoHolder handler ignore later events.
			if (!this.skipResultCache)
			{
				if (this.cleanedBefore)
				{
					this.application.onProcessesUpdated(null);
					this.application.setLastCheckTime(0L);
				}
				else
				{
					this.application.onProcessesUpdated(junkItems);
					this.application.setLastCheckTime(System.currentTimeMillis());
					JunkCache.cached = true;
				}
			}
		}catch(Exception ex){

		}
	}



	/**
	 * Needs showResult to have run first, because clearButton is assigned only there; cleanType is
	 * not read here.
	 */
	public void onCleanStart(int cleanType){


		this.isCleaning = true;
		this.bottomLayout.setVisibility(View.GONE);
		this.clearButton.setVisibility(View.GONE);
		this.sizeText.setVisibility(View.GONE);
		this.unitText.setVisibility(View.GONE);
		this.clickLayout.setVisibility(View.VISIBLE);

		startPulse();

	}



	/**
	 * Called by the result fragment when it starts removing the cleaned rows: shows the cleaning
	 * state now (so a late scan-complete message no longer replaces the result) and hides the
	 * result box after ms, once the last row is gone.
	 */
	public void delayCleanFinish(int ms){
		onCleanStart(1);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				resultBox.setVisibility(View.GONE);
			}
		}, ms);
	}

	/**
	 * The size is boxed into the message object under what 1.
	 */
	public void sendSizeMessage(long size){
		Message msg = Message.obtain(null,1);
		msg.obj=size;
		junkHandler.sendMessage(msg);

	}

	/**
	 * Does nothing until showResult has created the result fragment.
	 */
	protected void refreshResultFragment(){
		if(resultFragment!=null){
			resultFragment.postCleanEvent();
		}
	}


	/**
	 * Example: 3,500,000,000 bytes shift right by 30 to 3, shown as "3" GB; 1023 or less shows the
	 * raw count with "B". Both the result labels and the scan labels are updated.
	 */
	public void updateSizeText(){


		if(this.junkSize >= (1<<30)){
			this.sizeText.setText(""+(this.junkSize>> 30 ));
			this.unitText.setText("GB");

			this.scanSizeText.setText(""+(this.junkSize>> 30 ));
			this.scanUnitText.setText("GB");

		}else if(this.junkSize >= (1<<20)){
			this.sizeText.setText(""+(this.junkSize>> 20 ));
			this.unitText.setText("MB");
			this.scanSizeText.setText(""+(this.junkSize>> 20 ));
			this.scanUnitText.setText("MB");
		}else if(this.junkSize >= (1<<10)){
			this.sizeText.setText(""+(this.junkSize>> 10 ));
			this.unitText.setText("KB");
			this.scanSizeText.setText(""+(this.junkSize>> 10 ));
			this.scanUnitText.setText("KB");
		}else{
			this.sizeText.setText(""+this.junkSize);
			this.unitText.setText("B");
			this.scanSizeText.setText(""+this.junkSize);
			this.scanUnitText.setText("B");
		}

	}


	public void onBackPressed() {
		// The source check must match the ll_title
		// case in onClick.
		if ("toolbar".equals(this.fromSource) || "lock".equals(this.fromSource) || "deskop".equals(this.fromSource)) {
			// Returns to MainActivity with the activities above it cleared and the "from" extra
			// set to "onback"; any other source only finishes.
			Intent localIntent = new Intent(this, MainActivity.class);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			localIntent.putExtra("from", "onback");
			startActivity(localIntent);
			finish();
		} else {
			finish();
		}
	}

	public void onClick(final View v)
	{
		switch (v.getId())
		{
			default:
				return;
			case R.id.ll_title:
				// Same branch as onBackPressed for the title bar.
				if ("toolbar".equals(this.fromSource) || "lock".equals(this.fromSource) || "deskop".equals(this.fromSource)) {
					Intent localIntent = new Intent(this, MainActivity.class);
					localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					localIntent.putExtra("from", "onback");
					startActivity(localIntent);
					finish();
				} else {
					finish();
				}
				return;
			case R.id.junk_clear_bottom_button:
			case R.id.ll_clean_bottom:
				refreshResultFragment();
				Map<String,String> param = new HashMap<String,String>();
				param.put("country",locationInfo.getCountry());
				MobclickAgent.onEvent(this, "click_jc_btn_count", param);
				// The tapped view is disabled for 3000 ms, so repeated taps do not re-trigger the
				// cleaning and the analytics event.
				v.setClickable(false);
				v.postDelayed(new Runnable(){
					@Override
					public void run() {

						v.setClickable(true);
					}
				},3000);
				return;
		}

	}

	/**
	 * Order matters. The handler, layout parameters and shared animations are set up before any
	 * event can use them, the groups are built before initViews passes them to the scan fragment,
	 * and EventBus is registered before the scan starts so early events are not lost.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		int i;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_junk_clear);
		this.fromSource = getIntent().getStringExtra("from");
		isFromStart = getIntent().getBooleanExtra("isFromStart",false);

		locationInfo = new LocationInfoBean(this);

		this.application = ((AutoCleanApplication)getApplication());
		this.junkHandler = new JunkCleanHandler(this);
		this.appContext = this;

		Intent intent = getIntent();
		this.junkPackages = intent.getStringArrayListExtra("mJunk");
		sizeSummary = intent.getStringExtra("size");
		cleanContainer = (FrameLayout)findViewById(R.id.clean_container);
		this.iconLayoutParams = new FrameLayout.LayoutParams(this.iconSize, this.iconSize);
		this.scaleAnimation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		this.alphaAnimation = new AlphaAnimation(0.7F, 0.3F);

		PowerAccessibilityService.registerEventReceiver(this, this.emptyReceiver);

		this.fromDeviceInfo = getIntent().getIntExtra("fromDeviceInfo", 0);
		this.fromWarning = getIntent().getIntExtra("fromWarning", 0);
		this.toMain = getIntent().getIntExtra("tomain", 0);

		buildJunkGroups();
		this.cacheLoader = new CacheLoader(this);
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		localIntentFilter.addDataScheme("package");
		this.receiver = new JunkBroadcastReceiver();
		registerReceiver(this.receiver, localIntentFilter);


		if ("toolbar".equals(this.fromSource)) {
			AppUtils.putPreference(this, "config", "notify_optimize_tip_time", Long.valueOf(System.currentTimeMillis()));
		}

		Map<String,String> param = new HashMap<String,String>();
		param.put("country",locationInfo.getCountry());
		MobclickAgent.onEvent(this, "entry_jc_activity_count", param);

		initViews();

		long checkedTime = AppUtils.getJunkCleanTime(this);
		boolean needJump = false;
		// Within 5 minutes (300,000 ms) of the last clean, five checked groups jump straight to
		// the finish screen. Fewer checked groups rescan with those categories preset as done.
		// With null checkedGroups, everything is scanned again.
		if(System.currentTimeMillis() - checkedTime < 5*60*1000 && JCResultFragment.checkedGroups!=null){
			i=0;
			if(JCResultFragment.checkedGroups!=null){
				for(int j=0;j<JCResultFragment.checkedGroups.length;j++){
					if(JCResultFragment.checkedGroups[j]){
						i++;
					}
				}
				if(i==5){
					needJump = true;
				}else{
					startService(new Intent(this, AutoCleanLocalService.class));
					applyScanResults(JCResultFragment.checkedGroups);
				}

			}

		}
		else{
			JCResultFragment.checkedGroups = null;
			startService(new Intent(this, AutoCleanLocalService.class));
			applyScanResults(null);
		}

		// The JunkNavTarget handler uses the default thread mode, so it runs during post, starting
		// the finish screen and finishing before this call.
		if(needJump){
			postCleanFinish(true);
			finish();
		}

	}

	/**
	 * Clearing the handler queue and unregistering the receivers and EventBus stop further scan
	 * messages from reaching this instance.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		this.junkHandler.removeCallbacksAndMessages(null);
		PowerAccessibilityService.unregisterEventReceiver(this, this.emptyReceiver);
		unregisterReceiver(this.receiver);
		EventBus.getDefault().unregister(this);
		// Stops the polling thread started in applyScanResults.
		this.cancelled = true;
		if (pulseAnimator != null)
			pulseAnimator.cancel();
	}

	/**
	 * Receives the cleaned package list as an EventBus event. It measures the container in screen
	 * coordinates, which are zero before layout; randomX and randomY then fall back to their fixed
	 * ranges.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventClean(ArrayList<String> packages){
		junkPackages = packages;
		prepareIcons();
		int[] location = new int[2];
		this.cleanContainer.getLocationOnScreen(location);
		int leftX = location[0];
		int rightX = location[0] + this.cleanContainer.getWidth();
		this.containerTop = location[1];
		this.containerBottom = location[1] + this.cleanContainer.getHeight();
		this.containerWidth = this.cleanContainer.getWidth();
		Log.e("Clean", "containerLeftX=" + leftX + "  containerRightX=" + rightX);
		Log.e("Clean", "containerTopY=" + this.containerTop + "  containerBottomY=" + this.containerBottom);

		scheduleIconFlights();
	}

	/**
	 * Forwards the tag text as a what 5 message unless the activity is stopped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final TagHolder tagHolder)
	{
		if (this.stopped)
			return;
		String tag = tagHolder.getTag();
		Message msg = Message.obtain(null,5);
		msg.obj=tag;
		junkHandler.sendMessage(msg);
	}

	/**
	 * Values 1 to 5 mark clipboard, cache, apk, residual and ad as done, and the value that
	 * completes the set sends the scan-complete message; other values are ignored. A repeated
	 * value after completion sends it again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IntHolder intEvent){


		switch (intEvent.getValue())
		{
			case 1:
				String realText = readClipboardText();
				if(!TextUtils.isEmpty(realText)){
					// The clipboard item's size is the text length in characters. It is marked
					// ignored and carries the text in extra, and goes to the handler as what 7.
					JunkItem clipItem = new JunkItem(4,null,realText.length(),this.getString(R.string.clipboard),2,true,"",this.getString(R.string.clipboard),null,null);
					clipItem.ignored = true;
					clipItem.extra = realText;
					Message msg = Message.obtain(null,7);
					msg.obj=clipItem;
					junkHandler.sendMessage(msg);
				}
				clipboardDone = true;
				if(cacheDone && apkDone && residualDone && adDone){
					notifyScanComplete();
				}

				break;
			case 2:
				cacheDone = true;
				if(clipboardDone && apkDone && residualDone && adDone){
					notifyScanComplete();
				}
				break;
			case 3:
				apkDone = true;
				if(cacheDone && clipboardDone && residualDone && adDone){
					notifyScanComplete();
				}
				break;
			case 4:
				residualDone = true;
				if(cacheDone && apkDone && clipboardDone && adDone){
					notifyScanComplete();
				}
				break;
			case 5:
				adDone = true;
				if(cacheDone && apkDone && clipboardDone && residualDone){
					notifyScanComplete();
				}
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JunkItemHolder junkItemHolder){
		// Set even when the activity is stopped and the item is dropped.
		this.hasAppEvent = true;
		if(!this.stopped){
			int what = 0;
			// junkType maps to message codes 1 to 3, 2 to 2, 3 to 4, 5 to 8, 8 to 12 and 10 to 16;
			// any other type is sent as what 0.
			switch(junkItemHolder.getItem().junkType){

				case 1:
					what = 3;
					break;
				case 2:
					what = 2;
					processList = junkItemHolder.getItem().runningProcesses;
					break;
				case 3:
					what = 4;
					break;
				case 5:
					// files in the data folder of a known app are not reported
					if(junkItemHolder.getItem().absPath!=null){
						boolean inAppData = isAppDataPath(junkItemHolder.getItem().absPath);
						if(inAppData){
							return;
						}
					}
					what = 8;
					break;
				case 8:
					what = 12;
					break;
				case 10:
					what = 16;
					break;
				default:
					break;
			}

			Message msg = Message.obtain(null,what);
			msg.obj = junkItemHolder.getItem();

			junkHandler.sendMessage(msg);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BoostInfoHolder boostInfo){
		// Accepted only until the results are stored in JunkCache. Each event sends the app name
		// as what 5, then a JunkItem whose size is the memory size cut to a long as what 7.
		if((!eventLocked) && (!JunkCache.cached)){
			eventSeen = true;
			float memorySize = boostInfo.getInfo().getMemorySize();
			String packageName = boostInfo.getInfo().getPackageName();
			String appName = boostInfo.getInfo().getAppName();
			boolean needCheck = boostInfo.getInfo().needsCheck();

			Message progressMsg = Message.obtain(null, 5);
			progressMsg.obj = appName;
			this.junkHandler.sendMessage(progressMsg);
			JunkItem junkItem = new JunkItem(4,null,(long)memorySize,packageName,2,true,"",appName,null,null);
			junkItem.flagged = needCheck;
			junkItem.position = boostInfo.getInfo().getPosition();
			junkItem.checked = boostInfo.getInfo().isChecked();
			Message msg = Message.obtain(null,7);
			msg.obj=junkItem;
			junkHandler.sendMessage(msg);
		}
	}

	/**
	 * Default thread mode, so it runs on the posting thread. The size extra joins the shown value
	 * and unit, for example "5" and "MB" give "5MB".
	 */
	@Subscribe
	public void onEventMainThread(JunkNavTarget event){
		Intent intent = new Intent(this,event.getActivityClass());
		intent.putExtra("size",sizeText.getText().toString()+unitText.getText().toString());
		intent.putExtra("from",JunkCleanActivity.class.getSimpleName());
		intent.putExtra("isJustCleaned",event.isJustCleaned());
		intent.putExtra("isFromStart",event.isFromStart());
		startActivity(intent);
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JunkSorter sorter)
	{
		// Read by the polling thread together with scanDataDone.
		this.scanAppDone = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JunkMatcher matcher)
	{
		this.scanDataDone = true;
	}

	/**
	 * Shows the posted size on both the result and scan labels without storing it in junkSize.
	 */
	@Subscribe
	public void onEventMainThread(JunkSizeHolder sizeHolder){
		long sizeVal;
		String sizeText;
		// Values truncate. For example, 5,767,168 bytes shows "5" MB. Values below 1024 are shown
		// unchanged with "B".
		if (sizeHolder.size >= (1<<30)) {
			sizeVal = sizeHolder.size >> 30;
			sizeText = "GB";

		} else if (sizeHolder.size >= (1<<20)) {
			sizeVal = sizeHolder.size >> 20;
			sizeText = "MB";
		} else if (sizeHolder.size >= (1<<10)) {
			sizeVal = sizeHolder.size >> 10;
			sizeText = "KB";
		} else {
			sizeVal = sizeHolder.size;
			sizeText = "B";
		}


		this.sizeText.setText(""+sizeVal);
		this.unitText.setText(sizeText);
		this.scanSizeText.setText(""+sizeVal);
		this.scanUnitText.setText(sizeText);
	}




	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Each resume sends a screen view, registers with EventBus again if it is not registered, and
	 * calls AutoCleanApplication.postCleanEvent.
	 */
	protected void onResume()
	{
		super.onResume();
		Tracker tracker = AutoCleanApplication.instance.getTracker();

		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		AutoCleanApplication.postCleanEvent();

	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

}
