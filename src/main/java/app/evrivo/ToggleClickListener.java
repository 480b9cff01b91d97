/*
 * Flips the settings fragment's risk check box on each click and sets the status text to enabled
 * or disabled to match the new state.
 */
package app.evrivo;

import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ToggleClickListener implements View.OnClickListener {
    public final EvriVoSettingsFragment fragment;

    public ToggleClickListener(EvriVoSettingsFragment evriVoSettingsFragment) {
        this.fragment = evriVoSettingsFragment;
    }

    @Override
    public void onClick(View view) {
        // The branch is chosen by the box's state before the click.
        if (this.fragment.riskCheckBox.isChecked()) {
            this.fragment.riskCheckBox.setChecked(false);
            this.fragment.statusText.setText(this.fragment.getString(R.string.disabled));
            return;
        }
        this.fragment.riskCheckBox.setChecked(true);
        this.fragment.statusText.setText(this.fragment.getString(R.string.enabled));
    }
}
