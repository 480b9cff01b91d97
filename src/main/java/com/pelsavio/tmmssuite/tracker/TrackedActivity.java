package com.pelsavio.tmmssuite.tracker;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the program's screens. It keeps the screen's life state for the code that posts back to
 * it (isRunning between create and destroy, isForeground between resume and pause), can lock the
 * screen to portrait (onCreate(state, true)), and tells a screen rebuilt by a rotation from a fresh
 * one. Every shown screen is logged by name, which is what the trackers read.
 */
public class TrackedActivity extends AppCompatActivity {
	private static final String LOG_TAG = "TrackedActivity";
	private static final String KEY_ORIENTATION = "tracked_activity_orientation";

	private boolean running;
	private boolean foreground;
	private boolean portraitOnly;
	private boolean orientationChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState);
	}

	/** Creates the screen; with portraitOnly the screen keeps the portrait orientation. */
	public void onCreate(Bundle savedInstanceState, boolean portraitOnly) {
		this.portraitOnly = portraitOnly;
		if (portraitOnly) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		create(savedInstanceState);
	}

	private void create(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.running = true;
		int orientation = getResources().getConfiguration().orientation;
		this.orientationChanged = savedInstanceState != null
				&& savedInstanceState.getInt(KEY_ORIENTATION, orientation) != orientation;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_ORIENTATION, getResources().getConfiguration().orientation);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.foreground = true;
		Log.d(LOG_TAG, "activity name:" + getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		this.foreground = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		this.running = false;
		this.foreground = false;
		super.onDestroy();
	}

	/** True from onCreate until the screen finishes or is destroyed. */
	public boolean isRunning() {
		return running && !isFinishing();
	}

	/** True while the screen is resumed. */
	public boolean isForeground() {
		return foreground;
	}

	/** True when the screen was created with portraitOnly. */
	public boolean isPortaitOnly() {
		return portraitOnly;
	}

	/** True when this instance was rebuilt after the orientation changed. */
	public boolean isScreenOrientationChanged() {
		return orientationChanged;
	}

	/** True when the device is currently in landscape. */
	public boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
