/*
 * Handles clicks on the SIM-watch row and its checkbox for FindMyAndroidFragment, keeping the box,
 * the fragment's simWatchEnabled flag, the SIMWATCH store entry and the description text in step.
 * Switching watching on also stores the current SIM IMSI when it differs from the saved one.
 */
package app.antitheft.ui;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.icon.PolicyChecker;
import app.shield.NetworkUtils;

public final class SimLockClickListener implements View.OnClickListener {
    public final FindMyAndroidFragment owner;

    public SimLockClickListener(FindMyAndroidFragment findMyAndroidFragment) {
        this.owner = findMyAndroidFragment;
    }

    @Override
    public void onClick(View view) {
        FindMyAndroidFragment findMyAndroidFragment = this.owner;
        int id = view.getId();
        // A click on the row flips the box by hand; a click on the box itself arrives already
        // flipped by CompoundButton, so it is not flipped again.
        if (id == R.MenuIds.ll_sim_lock) {
            CompoundButton checkBox = findMyAndroidFragment.simLockCheckBox;
            checkBox.setChecked(!checkBox.isChecked());
        }
        boolean checked = findMyAndroidFragment.simLockCheckBox.isChecked();
        findMyAndroidFragment.simLockCheckBox.setChecked(checked);
        // Nothing is written when the box already matches the flag, so a click that leaves the
        // state unchanged has no effect on storage.
        if (findMyAndroidFragment.simWatchEnabled != checked) {
            findMyAndroidFragment.simWatchEnabled = checked;
            MMKV mmkv = NetworkUtils.mmkv;
            if (mmkv != null) {
                mmkv.putBoolean("SIMWATCH", checked);
            }
            findMyAndroidFragment.simLockDesc.setText(checked ? R.string.sim_monitor_hint : R.string.disabled);
            Context applicationContext = findMyAndroidFragment.getActivity().getApplicationContext();
            if (checked) {
                MMKV store = NetworkUtils.mmkv;
                String savedImsi = null;
                if (store != null) {
                    savedImsi = store.getString("SimIMSI", null);
                }
                String currentImsi = PolicyChecker.getSimImsi(applicationContext);
                // Null-safe comparison: both null counts as the same and skips the update, while a
                // saved IMSI with a null current one calls updateSimImsi(null).
                boolean sameImsi = savedImsi == null ? currentImsi == null : savedImsi.equals(currentImsi);
                if (!sameImsi) {
                    // remember the SIM card that is inserted now
                    NetworkUtils.updateSimImsi(currentImsi);
                }
            }
        }
    }
}
