/*
 * Handles button presses in dialogs opened from the APK list screen, with a kind number fixed at
 * construction choosing the action. Kind 0 deletes every path in the owner's apkItems list and
 * drops each deleted one from the adapter. Kind 3 opens the system folder picker, and the other
 * kinds only dismiss.
 */
package app.apkmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Kinds 1, 2 and any value outside 0 to 3 all just dismiss the dialog.
     */
    public final int kind;
    public final AppApkFragment owner;

    public DialogClickListener(AppApkFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                int failedCount = 0;
                // Reads the selection the owner stored before the dialog opened; a path that fails
                // to delete stays in the adapter and is counted.
                for (String apk : (ArrayList<String>) this.owner.apkItems) {
                    if (!AppApkFragment.deleteApkFile(this.owner, apk)) {
                        failedCount++;
                    } else {
                        AppApkFragment appApkFragment1 = this.owner;
                        appApkFragment1.adapter.removeApps(apk);
                    }
                }
                // A single failure suppresses the long success toast, and no other message
                // replaces it.
                if (failedCount == 0) {
                    Toast.makeText(this.owner.getActivity(), R.string.delete_apks_successfully, 1).show();
                    return;
                }
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                AppApkFragment appApkFragment4 = this.owner;
                // The picked folder returns to the fragment's onActivityResult under request code
                // 20, and a long toast explains the pick.
                appApkFragment4.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 20);
                Toast.makeText(this.owner.getActivity(), this.owner.getResources().getString(R.string.sdcard_hint), 1).show();
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
