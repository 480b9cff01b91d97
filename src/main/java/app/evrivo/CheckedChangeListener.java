/*
 * Persists a switch's new checked state under one of two preference keys chosen by mode. In mode 0
 * it also refreshes the settings fragment's status text; in mode 1 it logs the stored value.
 */
package app.evrivo;

import android.widget.CompoundButton;

import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    // 0: EvriVo risk check switch, 1: fingerprint unlock switch
    public final int mode;
    /**
     * Cast to EvriVoSettingsFragment only in mode 0; mode 1 never reads it, so any object works
     * there.
     */
    public final Object target;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0: {
                // The preference is written first, then the label is set, so the label always
                // reflects the value just stored.
                AppPrefs.store.putBoolean("check_risks_without_evrivo", z);
                EvriVoSettingsFragment fragment = (EvriVoSettingsFragment) this.target;
                if (z) {
                    fragment.statusText.setText(fragment.getString(R.string.enabled));
                } else {
                    fragment.statusText.setText(fragment.getString(R.string.disabled));
                }
                return;
            }
            case 1:
                AppPrefs.store.putBoolean("use_fingerprint_for_unlock", z);
                // Logs the switch value beside AppPrefs.isFingerprintUnlockEnabled(), which is
                // read after the write.
                TmmsLogger2.debugMessage("TMMS Fingerprint Settings: " + z + " , " + AppPrefs.isFingerprintUnlockEnabled());
                return;
            // Any other mode ignores the change and stores nothing.
            default:
                return;
        }
    }

    public CheckedChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
