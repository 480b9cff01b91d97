/*
 * A click handler that starts EvriVoApprovedListActivity, using the settings fragment's activity
 * as the intent's context and the fragment to launch it.
 */
package app.evrivo;

import android.content.Intent;
import android.view.View;

import com.pelsavio.billingsecurity.ui.EvriVoApprovedListActivity;

public final class OpenApprovedListListener implements View.OnClickListener {
    public final EvriVoSettingsFragment fragment;

    public OpenApprovedListListener(EvriVoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), EvriVoApprovedListActivity.class);
        fragment.startActivity(intent);
    }
}
