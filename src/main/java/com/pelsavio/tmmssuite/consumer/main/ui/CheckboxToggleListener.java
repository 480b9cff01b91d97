/*
 * Click handler that flips an ImproveCheckboxPreference and reports the new state to that
 * preference's change listener.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.preference.Preference;
import android.view.View;

public final class CheckboxToggleListener implements View.OnClickListener {
    public final ImproveCheckboxPreference preference;

    public CheckboxToggleListener(ImproveCheckboxPreference improveCheckboxPreference) {
        this.preference = improveCheckboxPreference;
    }

    @Override
    public void onClick(View view) {
        Preference.OnPreferenceChangeListener onPreferenceChangeListener = this.preference.getOnPreferenceChangeListener();
        // The checkbox only flips when a change listener is set. The listener's return value is
        // ignored, so the new state stays even if it returns false. For example, checked true
        // becomes false and Boolean false is passed on.
        if (onPreferenceChangeListener != null) {
            ImproveCheckboxPreference improveCheckboxPreference = this.preference;
            boolean checked = !improveCheckboxPreference.isChecked();
            improveCheckboxPreference.setChecked(checked);
            onPreferenceChangeListener.onPreferenceChange(improveCheckboxPreference, Boolean.valueOf(checked));
        }
    }
}
