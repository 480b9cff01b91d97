/*
 * Handles the buttons of the delete-confirmation dialog built by DeleteApkDialogListener, reading
 * the fragment and APK item from that owner. Kind 0 deletes the file and, on success, removes the
 * entry from the adapter and shows a toast. Any other kind only dismisses the dialog.
 */
package app.apkmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.appmanager.ApkChildItem;

public final class DeleteApkClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final DeleteApkDialogListener owner;

    public DeleteApkClickListener(DeleteApkDialogListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {

            case 0:
                final DeleteApkDialogListener owner = this.owner;

                AppApkFragment listener = (AppApkFragment) owner.fragment;
                ApkChildItem deleteItem = (ApkChildItem) owner.data;

                // delete apk file
                boolean success = AppApkFragment.deleteApkFile(listener, deleteItem.fileName);
                // False means the delete failed or a permission screen was launched; the entry
                // stays until onActivityResult deals with that path.
                if (success) {
                    AppApkFragment target = (AppApkFragment) owner.fragment;
                    AppListAdapter adapter = target.adapter;

                    // remove and update
                    adapter.removeApps(deleteItem.fileName);
                    Context context = target.getActivity();
                    Toast.makeText(context, R.string.delete_apks_successfully, Toast.LENGTH_LONG).show();
                }

                break;

            default:
                dialog.dismiss();
                break;
        }
    }
}
