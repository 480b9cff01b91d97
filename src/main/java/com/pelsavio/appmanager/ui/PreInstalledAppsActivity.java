package com.pelsavio.appmanager.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsavio.appmanager.util.AppSizeCalculator;
import com.pelsavio.appmanager.util.PackageAddedEvent;
import com.pelsavio.appmanager.util.PackageChangedEvent;
import com.pelsavio.appmanager.util.PackageRemovedEvent;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.apkmanager.PreInstalledAdapter;
import app.apkmanager.PreInstalledEventListener;
import app.appmanager.ManagedApp;
import app.core.CoroutineJobs;
import app.tasks.ScanThread;
import kotlinx.coroutines.CompletableJob;
import messaging.AppMessageHandler;

/**
 * The app manager's list of pre-installed (system) apps, in two groups: disabled and enabled. A
 * ScanThread (mode 2) reads the installed system packages and posts each app (message 1) and the
 * end (message 2) to handler; package added, removed and changed events keep the list current. A
 * row's button opens the system settings of that app, where it can be disabled or enabled.
 */
public class PreInstalledAppsActivity extends AppCompatActivity {
	/** Shared by the scan thread to measure the apps. */
	public static AppSizeCalculator sizeCalculator;

	public PreInstalledAdapter adapter;
	public Handler handler;
	public TextView memoryText;
	public View progressView;
	public ExpandableListView listView;
	/** Set when the screen goes away; the scan stops at the next package. */
	public volatile boolean cancelled;
	public CompletableJob scopeJob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_installed_apps);
		sizeCalculator = new AppSizeCalculator(getApplicationContext());
		this.handler = new AppMessageHandler(this, 3);
		this.memoryText = (TextView) findViewById(R.id.tv_memory_in_use);
		this.progressView = findViewById(R.id.ly_progress);
		this.listView = (ExpandableListView) findViewById(R.id.listview_pre_installed);
		this.adapter = new PreInstalledAdapter(this);
		this.listView.setAdapter(this.adapter);
		for (int i = 0; i < this.adapter.getGroupCount(); i++) {
			this.listView.expandGroup(i);
		}
		this.progressView.setVisibility(View.VISIBLE);

		this.scopeJob = CoroutineJobs.createJob();
		CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.scopeJob, PackageAddedEvent.class, new PreInstalledEventListener(this, 0));
		CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.scopeJob, PackageRemovedEvent.class, new PreInstalledEventListener(this, 1));
		CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.scopeJob, PackageChangedEvent.class, new PreInstalledEventListener(this, 2));

		this.cancelled = false;
		new ScanThread(this).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user may have disabled or enabled an app in the system settings.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		this.cancelled = true;
		if (this.scopeJob != null) {
			CoroutineJobs.cancelJob(this.scopeJob);
		}
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Builds the list item of an installed system app, or null for a package that is not a system
	 * app or no longer installed.
	 */
	public ManagedApp createAppItem(PackageInfo packageInfo) {
		if (packageInfo == null || packageInfo.applicationInfo == null) {
			return null;
		}
		ApplicationInfo info = packageInfo.applicationInfo;
		if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
			return null;
		}
		PackageManager pm = getPackageManager();
		ManagedApp app = new ManagedApp();
		app.pkgName = packageInfo.packageName;
		app.appName = String.valueOf(info.loadLabel(pm));
		app.icon = info.loadIcon(pm);
		app.versionName = packageInfo.versionName;
		app.flags = info.flags;
		app.isSystem = true;
		app.isEnabled = info.enabled;
		app.enabled = info.enabled;
		try {
			app.installer = pm.getInstallerPackageName(packageInfo.packageName);
		} catch (IllegalArgumentException e) {
			app.installer = null;
		}
		try {
			app.allSize = sizeCalculator == null ? 0L : sizeCalculator.getSize(packageInfo.packageName);
		} catch (Exception e) {
			app.allSize = 0L;
		}
		return app;
	}

	/**
	 * Reads the package again after it was added or changed (for example disabled) and moves its row
	 * to the group of its current state; a package that is gone just leaves the list.
	 */
	public void refreshApp(String packageName) {
		if (TextUtils.isEmpty(packageName) || this.adapter == null) {
			return;
		}
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		final ManagedApp app = createAppItem(packageInfo);
		runOnUiThread(() -> {
			adapter.removeApp(packageName);
			if (app != null) {
				adapter.addApp(app, true);
			}
		});
	}
}
