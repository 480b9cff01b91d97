/*
 * Hides the fragment's permission tip bar and stores false for find_my_android_first_enter. The
 * dismissal therefore persists in preferences, not only in this view's visibility.
 */
package app.antitheft.ui;

import android.view.View;

import app.prefs.AppPrefs;

public final class FirstEnterDismissListener implements View.OnClickListener {
    public final FindMyAndroidFragment fragment;

    public FirstEnterDismissListener(FindMyAndroidFragment findMyAndroidFragment) {
        this.fragment = findMyAndroidFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FindMyAndroidFragment findMyAndroidFragment = this.fragment;
        findMyAndroidFragment.permTipBar.setVisibility(8);
        AppPrefs.store.putBoolean("find_my_android_first_enter", false);
    }
}
