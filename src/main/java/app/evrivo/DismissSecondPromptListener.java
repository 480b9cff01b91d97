package app.evrivo;

import android.view.View;

import app.prefs.AppPrefs;

/**
 * Hides the second prompt bar and raises the same shared prompt counter as the first prompt.
 */
public final class DismissSecondPromptListener implements View.OnClickListener {
    public final EvriVoStatusView statusView;

    public DismissSecondPromptListener(EvriVoStatusView evriVoStatusView) {
        this.statusView = evriVoStatusView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EvriVoStatusView evriVoStatusView = this.statusView;
        evriVoStatusView.prompt2Bar.setVisibility(8);
        int i = evriVoStatusView.promptTime + 1;
        evriVoStatusView.promptTime = i;
        // Saved at once so the count survives a restart.
        AppPrefs.sharedPrefs.putInt("evrivo_prompt_time", i);
    }
}
