/*
 * Start button handler that opens the permission screen, tagged with the same source extra, when
 * any required permission is missing, and opens the result screen otherwise.
 */
package app.evrivo;

import android.content.Intent;
import android.view.View;

import app.constants2.AppConstants;
import com.pelsavio.billingsecurity.ui.EvriVoResultActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;

public final class EvriVoStartClickListener implements View.OnClickListener {
    public final EvriVoStatusView statusView;

    public EvriVoStartClickListener(EvriVoStatusView evriVoStatusView) {
        this.statusView = evriVoStatusView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EvriVoStatusView evriVoStatusView = this.statusView;
        Intent intent;
        if (!AppConstants.hasAllPermissions(evriVoStatusView.activity)) {
            intent = new Intent(evriVoStatusView.activity, (Class<?>) AllowPermissionsActivity.class);
            intent.putExtra("is_source", "from_pay_guard");
        } else {
            intent = new Intent(evriVoStatusView.activity, (Class<?>) EvriVoResultActivity.class);
        }
        // Launched with startActivity, unlike the allow-permission button, so no result comes back
        // to the status view's activity.
        evriVoStatusView.activity.startActivity(intent);
    }
}
