/*
 * Opens the permission screen, tagged as coming from the content shield, and records the open in
 * telemetry. It then sets the shared request flag and dorleNorPending on the owner.
 */
package app.dorlenor.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

public final class PermissionClickListener implements View.OnClickListener {
    public final ShieldController owner;

    public PermissionClickListener(final ShieldController target) {
        this.owner = target;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(this.owner.activity, AllowPermissionsActivity.class);
        intent.putExtra("is_source", "from_content_shield");
        this.owner.activity.startActivity(intent);
        // This field is static, so every ShieldController sees the same request flag, and
        // setProtectionEnabled sets it too.
        ShieldController.permissionRequested = true;
        TelemetryCollectionManager.openDorleNor();
        // Consumed by updateShieldState, which calls dorleNorOn once and then clears it.
        this.owner.dorleNorPending = true;
    }
}
