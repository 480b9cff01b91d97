/*
 * Starts AppLockScreenActivity with request code 1 and extra_pkg_name set, maps the lock screen's
 * result code to one of three codes, then finishes at once.
 */
package com.pelsavio.tmmssuite.password.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.icon.AppUtils;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenActivity;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

/**
 * Wraps the lock screen for the package "com.pelsavio.tmms.pc" and turns its result into 100,
 * 101 or 102 for the caller.
 */
public class PasswordCheckActivity extends BaseActivity {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 102 covers every other case, including a different request code or any result code other
        // than 201 and 204.
        int resultEncode = 102;
        if (requestCode == 1
                && resultCode == 201) {
            resultEncode = 100;
        } else if (requestCode == 1
                && resultCode == 204) {
            resultEncode = 101;
        }
        setResult(resultEncode);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added to the window, so it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppUtils.applyWindowStyle(this);
        // Request code 1 must match the check in onActivityResult, or the result always becomes
        // 102.
        startActivityForResult(new Intent().setClass(this, AppLockScreenActivity.class)
                .putExtra("extra_pkg_name", "com.pelsavio.tmms.pc")
                , 1);
    }
}
