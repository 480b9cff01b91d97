/*
 * Watches the fragment that gotoSystemSetting shows for item type 21: on the fragment's first
 * ON_RESUME it hides the description view and shows the alert dialog, then detaches itself so this
 * happens once.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import app.symenix.ui.SymeNixFragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class AllowPermissionsActivity$3 implements LifecycleEventObserver {
    public final AllowPermissionsActivity activity;
    public final SymeNixFragment prefsFragment;

    public AllowPermissionsActivity$3(AllowPermissionsActivity activity, SymeNixFragment symeNixFragment) {
        this.activity = activity;
        this.prefsFragment = symeNixFragment;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            SymeNixFragment prefsFragment = this.prefsFragment;
            prefsFragment.hideDescView();
            prefsFragment.showAlertDialog();
            Lifecycle lifecycle = prefsFragment.getLifecycle();
            AllowPermissionsActivity activity = this.activity;
            // The activity's field holds this observer, stored there before it was added; nulling
            // it leaves no stale reference.
            lifecycle.removeObserver(activity.lifecycleObserver);
            activity.lifecycleObserver = null;
        }
    }
}
