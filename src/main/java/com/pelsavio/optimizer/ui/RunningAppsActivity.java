/*
 * Lists running apps and lets the user optimize them or, in force-stop mode, hibernate them. An
 * Intent extra asks for force-stop mode, but onCreate keeps it only when the accessibility service
 * is enabled and, on interactive runs above API 23, overlay permission is granted. A ProcessKiller
 * worker is built with the AppMessageHandler; it either collects all running apps or, when a
 * package is named, has its info posted to that handler. updateMemoryState moves the single action
 * button through scanning (2), scan finished (3) and optimization finished (6), swapping its click
 * listener between the refresh and optimize listeners. In auto mode the window is invisible,
 * optimization starts when the scan finishes, and the activity finishes itself.
 */
package com.pelsavio.optimizer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.h0_2;

import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import messaging.AppMessageHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.icon.PermissionUtils2;

import app.core2.TmmsLogger2;

import states.MemoryStateNames;

import app.boost.AppListAdapter;
import app.boost.RunningAppsOptimizeListener;
import app.boost.RunningAppsRefreshListener;
import app.boost.ListItemClickHandler;
import app.boost.CallStateListener;
import app.boost.ProgressTextUpdater;
import app.boost.BoastOverlay;
import app.boost.ProcessKiller;
import app.boost.AppInfoItem;

import app.expandlist.ClickListenerWrapper;

/**
 * Screen for listing running apps and optimizing them. With useForceStop it hibernates them
 * instead, using force stop through the accessibility service.
 */
public class RunningAppsActivity extends TrackedMenuActivity {
	public AppListAdapter adapter;
	public ListView processListView;
	/**
	 * The adapter is built on this same list, and loadProcesses clears it in place, so the final
	 * reference keeps the adapter and the list in step.
	 */
	public final ArrayList processList = new ArrayList();
	public static final int NO_STATE = 0;
	/**
	 * Stays 1 until the first load; loadProcesses sets it to 2, after which onStart only
	 * reattaches the adapter instead of rescanning.
	 */
	public int state = 1;
	public Button memoryOptimizeButton;
	public View noAppsView;
	public AppMessageHandler handler;
	public long startTime = 0;
	public int lastState = 0;
	public int pendingCount = 0;
	public float progress = 0;
	public boolean paused = false;

	/**
	 * Holds the effective mode after onCreate, not the raw extra, and decides the receiver, title,
	 * button text and back-key handling.
	 */
	public boolean useForceStop = false;
	public boolean autoOptimize = false;
	public boolean useAppFreezeData = false;

	public String checkingPkg = null;
	public String finishedToast = null;
	/** A notice shown in the progress overlay in place of the percentage; none by default. */
	public String noticeText = null;

	public int count = 0;
	/**
	 * Used as a Thread in onKeyDown, so the back key can be ignored while it is alive.
	 */
	public ProcessKiller optimizer = null;

	public final BoastOverlay listenerHolder = new BoastOverlay();
	public final RunningAppsOptimizeListener optimizeClickListener = new RunningAppsOptimizeListener(this);
	public final RunningAppsRefreshListener scanClickListener = new RunningAppsRefreshListener(this);
	/**
	 * Registered only when useForceStop is set, and onDestroy unregisters it under the same
	 * condition.
	 */
	public final h0_2 screenReceiver = new h0_2(this, 9);

	@Override
	public final void onCreate(Bundle paramBundle) {

		super.onCreate(paramBundle);
		handler = new AppMessageHandler(this);
		state = 1;
		adapter = new AppListAdapter(this, this.processList);

		Intent localIntent = getIntent();
		checkingPkg = localIntent.getStringExtra("checking_pkg");
		finishedToast = localIntent.getStringExtra("checking_finished_toast");
		autoOptimize = localIntent.getBooleanExtra("auto_optimize", false);
		// Whether Force Stop is used to optimize memory
		useForceStop = localIntent.getBooleanExtra("use_force_stop", false);
		useAppFreezeData = localIntent.getBooleanExtra("use_app_freeze_data", false);
		// Example: extra true and accessibility enabled but no overlay permission on an
		// interactive run at API 30 gives false, so the screen falls back to plain optimizing.
		boolean bEnabled = useForceStop && TmA11yService.isAccessibilityEnabled(this);
		useForceStop = bEnabled;
		if (!autoOptimize && Build.VERSION.SDK_INT > 23) {
			// Above Android 6.0, we need to check overlay permission as well
			useForceStop = bEnabled && PermissionUtils2.canDrawOverlays(this);
		}
		// Screen off, screen on and unlock events are watched only in force-stop mode.
		if (useForceStop) {
			IntentFilter screenIntentFilter = new IntentFilter();
			screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
			screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
			// The RECEIVER_EXPORTED constant exists only from API 33, so older levels use the
			// two-argument overload.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(screenReceiver, screenIntentFilter, Context.RECEIVER_EXPORTED);
			} else {
				registerReceiver(screenReceiver, screenIntentFilter);
			}
		}
		setContentView(R.layout.optimizer_memory_fragment);
		getSupportActionBar().setTitle(this.useForceStop?R.string.hibernate:R.string.running_apps);
		

		final TextView  textView = ((TextView) this.findViewById(R.id.tv_desc));
		textView.setText(useForceStop ? R.string.hibernate_desc : R.string.optimize_desc);
		// The description text is only shown in hibernate mode.
		if (!useForceStop) {
			textView.setVisibility(View.GONE);
		}

		this.memoryOptimizeButton = ((Button) this.findViewById(R.id.button_memory_optimize));
		this.noAppsView = this.findViewById(R.id.tv_no_apps);
		// ListView
		this.processListView = ((ListView) this.findViewById(R.id.listview_running_process));
		this.processListView.setOnItemClickListener(new ListItemClickHandler(this, 0));

		// Only the force-stop worker gets the activity as its second argument and is stored in
		// listenerHolder.scheduleController.
		if (useForceStop) {
			this.optimizer = new ProcessKiller(this, this, true, null, this.handler);
			this.listenerHolder.scheduleController = this.optimizer;
			memoryOptimizeButton.setText(R.string.freeze_apps);
		} else {
			this.optimizer = new ProcessKiller(this, null, false, null, this.handler);
		}
		this.optimizer.resumeMain = !autoOptimize;
		if (autoOptimize) {
			// A fully transparent window keeps the automatic run invisible to the user.
			getWindow().getDecorView().setAlpha(0);
		}

		new WeakReference<>(RunningAppsActivity.this);
	    try {
	        TelephonyManager androidPhone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	        // 32 is PhoneStateListener.LISTEN_CALL_STATE; phoneStateListener is a field
	        // initializer, so it is already built here even though it is declared further down.
	        androidPhone.listen(phoneStateListener, 32);
	    }
	    catch (SecurityException ee) {
	        ee.printStackTrace();
	    }
		// With this extra the optimize listener runs immediately with a null view, before onStart
		// has started any scan.
		if (useAppFreezeData) {
			optimizeClickListener.onClick(null);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Exceptions from loading are swallowed, so a failed load leaves the button in its
		// scanning state.
		if (this.state == 1) {
            try {
                this.loadProcesses();
            } catch (final Exception ignore) {				
            }
        } else {
            this.processListView.setAdapter(this.adapter);
        }
	}

	public final void loadProcesses() {
		this.processList.clear();
		this.adapter.selectionLocked = true;
		this.adapter.notifyDataSetChanged();
		this.adapter.notifyDataSetChanged();

		// The state moves to 2 before work starts, so a later onStart does not begin a second
		// scan.
		this.state = 2;
		this.updateMemoryState(2);
		// Without a specific package, scan all running apps in the background.
		if (TextUtils.isEmpty(this.checkingPkg)) {
			final ProcessKiller killer = this.optimizer;
			// The full scan runs on a new thread so it does not block the UI thread.
			new Thread(() -> killer.collectRunningApps(true)).start();
		} else {
			// For one named package, messages 100, 200 and 300 are queued in that order, and
			// loadAppInfo runs synchronously on the calling thread between them.
			this.handler.obtainMessage(100, null).sendToTarget();
			final AppInfoItem info = optimizer.loadAppInfo(this.checkingPkg, false);
			this.handler.obtainMessage(200, info).sendToTarget();
			this.handler.obtainMessage(300, info).sendToTarget();
		}
	}

	public final void updateMemoryState(int state) {
		TmmsLogger2.debugTagged("RunningAppsActivity", "Memory State:".concat(MemoryStateNames.nameOf(state)));

		switch (state) {
		case 2: // scanning
			// While scanning, the button is disabled and bound to the refresh listener.
			this.memoryOptimizeButton.setOnClickListener(new ClickListenerWrapper(scanClickListener));
			memoryOptimizeButton.setEnabled(false);
			memoryOptimizeButton.setTextColor(getResources().getColor(R.color.optimizer_common_text_disable_color));
			memoryOptimizeButton.setText(R.string.optimizer_scanning);// optimizer
																	// scanning...
			this.processListView.setAdapter(adapter);
			break;

		case 3: // scan finished
			// The button is enabled only when at least one item is checked; with 0 checked it
			// stays disabled and grey.
			int num = this.adapter.getCheckedItems().size();
			if (0 < num) {
				this.memoryOptimizeButton.setEnabled(true);
				this.memoryOptimizeButton.setTextColor(this.getResources().getColor(R.color.charcoal));
			} else {
				this.memoryOptimizeButton.setEnabled(false);
				this.memoryOptimizeButton.setTextColor(this.getResources().getColor(
						R.color.optimizer_common_text_disable_color));
			}
			
			this.memoryOptimizeButton.setText(this.useForceStop ? R.string.freeze_apps : R.string.optimize);
			
			this.memoryOptimizeButton.setOnClickListener(new ClickListenerWrapper(optimizeClickListener));

			processListView.setAdapter(adapter);
			// In auto mode the optimize listener is clicked programmatically as soon as the scan
			// ends.
			if (autoOptimize) {
				optimizeClickListener.onClick(this.memoryOptimizeButton);
			}
			break;

		case 6: // optimization finished
			if (autoOptimize) {
				// The toast uses the application context, so it still shows after the activity
				// finishes.
				finish();
				if (!TextUtils.isEmpty(finishedToast))  {
					Toast.makeText(getApplicationContext(), finishedToast, Toast.LENGTH_LONG).show();
				}
			}

			this.memoryOptimizeButton.setEnabled(false);
			this.memoryOptimizeButton.setText(useForceStop?R.string.freeze_apps:R.string.optimize);
			this.memoryOptimizeButton.setTextColor(this.getResources().getColor(
					R.color.optimizer_common_text_disable_color));

			break;
		default:
			break;
		}
	}

	/**
	 * Only use_force_stop is set, so checkingPkg is null and auto mode is off: a full, visible
	 * scan.
	 */
	public static void launch(Activity activity, boolean isAntiBurnerMode) {
		final Intent localIntent = new Intent(activity, RunningAppsActivity.class);
		localIntent.putExtra("use_force_stop", isAntiBurnerMode);
		activity.startActivity(localIntent);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		TmmsLogger2.debugTagged("RunningAppsActivity", "onDestroy");
		if (this.useForceStop) {
			unregisterReceiver(this.screenReceiver);
		}
		// Remember to remove all message in handler
		if (this.handler != null) {
			// Clearing the queue stops messages that are already posted from reaching this
			// activity after it is destroyed.
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		TelephonyManager androidPhone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 0 is LISTEN_NONE, which stops the call-state callbacks registered in onCreate.
		androidPhone.listen(phoneStateListener, 0);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		// In force-stop mode, back presses are consumed while the worker thread is still running;
		// otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.useForceStop) {
			final Thread gcThread = optimizer;
			if (gcThread != null && gcThread.isAlive()) {
				TmmsLogger2.errorTagged("RunningAppsActivity", "Force Stopping, ignore the back key");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	public final CallStateListener phoneStateListener = new CallStateListener(this, 0);

	public final void showProgress(final boolean useAppFreezeData, final float startTime, final String packageName) {
		// 0x186A0 is 100000, far above any real SDK level, so in practice this branch depends only
		// on useForceStop.
		if (Build.VERSION.SDK_INT <= 0x186A0 && this.useForceStop) {
			// If accessibility has been turned off, no progress is shown.
			if (!TmA11yService.isAccessibilityEnabled(RunningAppsActivity.this)) {
				return;
			}
			try {
				// runOnUiThread runs the updater at once when already on the UI thread and
				// otherwise queues it there.
				runOnUiThread(new ProgressTextUpdater(this, useAppFreezeData, startTime, packageName));
			} catch (final Exception e_3) {
				e_3.printStackTrace();
			}
		}
	}

}
