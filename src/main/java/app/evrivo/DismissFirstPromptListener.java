package app.evrivo;

import android.view.View;

import app.prefs.AppPrefs;

/**
 * Hides the first prompt bar and counts the dismissal in the shared prompt_time setting.
 */
public final class DismissFirstPromptListener implements View.OnClickListener {
    public final EvriVoStatusView statusView;

    public DismissFirstPromptListener(EvriVoStatusView evriVoStatusView) {
        this.statusView = evriVoStatusView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EvriVoStatusView evriVoStatusView = this.statusView;
        evriVoStatusView.promptBar.setVisibility(8);
        // The counter is shared with the second prompt, so both dismissals raise the same stored
        // value.
        int i = evriVoStatusView.promptTime + 1;
        evriVoStatusView.promptTime = i;
        AppPrefs.sharedPrefs.putInt("evrivo_prompt_time", i);
    }
}
