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
}
