/*
 * Handles a dialog button for ContentShieldActivity, with type, fixed at construction, choosing
 * the action.
 */
package app.dorlenor.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity;

import app.parentalcontrol.ParentalControlPrefs;

public final class ContentShieldDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final ContentShieldActivity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Case 0 turns the Chrome flag on before asking the fragment to show the demo; case 2
        // opens AllowPermissionsActivity tagged from_content_shield and leaves the dialog open;
        // case 4 enables protection and redraws the app list if its adapter exists; 1, 3 and any
        // other value only dismiss.
        switch (this.type) {
            case 0:
                AppFragment fragment = this.activity.appFragment;
                ParentalControlPrefs.prefs.putBoolean("com.android.chrome", true);
                fragment.showDorleNorDemo(this.activity);
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                ContentShieldActivity contentShieldActivity = this.activity;
                Intent intent = new Intent(contentShieldActivity, AllowPermissionsActivity.class);
                intent.putExtra("is_source", "from_content_shield");
                contentShieldActivity.startActivity(intent);
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                this.activity.dorleNorHost.setProtectionEnabled(true);
                RecyclerView.Adapter adapter = this.activity.appFragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            default:
                dialog.dismiss();
                return;
        }
    }

    public ContentShieldDialogClickListener(ContentShieldActivity contentShieldActivity, int i) {
        this.type = i;
        this.activity = contentShieldActivity;
    }
}
