/*
 * Dialog button handler that, for kind 0, replaces the current dialog with a confirmation naming
 * the APK file. Its Cancel and OK buttons get DeleteApkClickListener kinds 1 and 0. Those
 * listeners keep this object as owner, which is how they reach the fragment and the item.
 */
package app.apkmanager;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.appmanager.ApkChildItem;
import dialog.AlertDialogBuilder;

public final class DeleteApkDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object fragment;
    public final Object data;

    public DeleteApkDialogListener(int kind, Object fragment, Object data) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object data;
        int kind = this.kind;

        data = this.data;
        switch (kind) {
            case 0:
                // The first dialog is dismissed before the confirmation opens, so only one is on
                // screen.
                dialog.dismiss();

                AppApkFragment fragment = (AppApkFragment) this.fragment;
                AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity());

                builder.setTitle(R.string.confirm);

                Object[] objArr = new Object[1];
                objArr[0] = ((ApkChildItem) data).fileName;
                // The file name fills the single format argument of confirm_delete_apk.
                builder.message = fragment.getString(R.string.confirm_delete_apk, objArr);

                builder.setNegativeButton(R.string.cancel, new DeleteApkClickListener(this, 1));
                builder.setPositiveButton(R.string.ok, new DeleteApkClickListener(this, 0));

                builder.create().show();

                break;

            default:
                ((JsPromptResult) data).cancel();
                break;
        }
    }
}
