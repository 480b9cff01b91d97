/*
 * Returns the shortcut screen to its main state by restoring the title, hiding the settings frame,
 * swapping the exclamation icon back and removing its click handler. It then lets the launcher
 * fragment refresh if a check was pending.
 */
package app.evrivo;

import android.view.View;

import com.pelsavio.billingsecurity.ui.EvriVoShortCutActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ShortcutResetClickListener implements View.OnClickListener {
    public final EvriVoShortCutActivity activity;

    public ShortcutResetClickListener(EvriVoShortCutActivity evriVoShortCutActivity) {
        this.activity = evriVoShortCutActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EvriVoShortCutActivity evriVoShortCutActivity = this.activity;
        evriVoShortCutActivity.titleView.setText(R.string.evrivo_shortcut);
        // 4 is View.INVISIBLE, so the frame keeps its space in the layout.
        evriVoShortCutActivity.settingsFrame.setVisibility(4);
        evriVoShortCutActivity.exclamationIcon.setImageResource(2131231703);
        evriVoShortCutActivity.exclamationIcon.setOnClickListener(null);
        LauncherFragment evriVoLauncherFragment = evriVoShortCutActivity.launcherFragment;
        if (evriVoLauncherFragment == null || !evriVoShortCutActivity.pendingCheck) {
            return;
        }
        // The flag is cleared before onResume is called, so a second click without a new pending
        // check only resets the views.
        evriVoShortCutActivity.pendingCheck = false;
        evriVoLauncherFragment.onResume();
    }
}
