package com.pelsavio.tmmssuite.tracker;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

/**
 * A tracked screen with an action bar whose home button goes back: the up arrow is shown on
 * create and home ends the screen as the back key does.
 */
public class TrackedMenuActivity extends TrackedActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showHomeAsUp();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, boolean portraitOnly) {
		super.onCreate(savedInstanceState, portraitOnly);
		showHomeAsUp();
	}

	private void showHomeAsUp() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Colours the status bar (colorRes) and picks dark icons on it when lightIcons is set (a light
	 * bar, from Android 6 on). Called before or after super.onCreate.
	 */
	public void setStatusBarResource(boolean lightIcons, int colorRes) {
		android.view.Window window = getWindow();
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, colorRes));
		}
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			android.view.View decor = window.getDecorView();
			int flags = decor.getSystemUiVisibility();
			if (lightIcons) {
				flags |= android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags &= ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decor.setSystemUiVisibility(flags);
		}
	}
}
