/*
 * Click handler that sends the user from the status view's activity to the permission screen,
 * tagging the launch with a source extra, and then records a telemetry event.
 */
package app.evrivo;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

public final class AllowPermissionClickListener implements View.OnClickListener {
    public final EvriVoStatusView statusView;

    public AllowPermissionClickListener(EvriVoStatusView evriVoStatusView) {
        this.statusView = evriVoStatusView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EvriVoStatusView evriVoStatusView = this.statusView;
        Intent intent = new Intent(evriVoStatusView.activity, (Class<?>) AllowPermissionsActivity.class);
        intent.putExtra("is_source", "from_pay_guard");
        // Request code 1 is what the status view's activity gets back in onActivityResult when the
        // permission screen finishes.
        evriVoStatusView.activity.startActivityForResult(intent, 1);
        TelemetryCollectionManager.openEvriVo();
    }
}
