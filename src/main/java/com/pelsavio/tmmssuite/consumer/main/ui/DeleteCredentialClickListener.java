package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import app.core2.TmmsLogger2;

/**
 * Positive button of the SSO delete dialog: drops the row from the list and, for a stored
 * (non-OIDC) credential, asks the server to delete it.
 */
public final class DeleteCredentialClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final SsoLoginActivity activity;
    public final String selectedCredentialId;
    public final String credentialId;
    public final boolean isOidc;

    public DeleteCredentialClickListener(int index, SsoLoginActivity activity, String selectedCredentialId, String credentialId, boolean isOidc) {
        this.index = index;
        this.activity = activity;
        this.selectedCredentialId = selectedCredentialId;
        this.credentialId = credentialId;
        this.isOidc = isOidc;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TmmsLogger2.debugTagged("SsoLoginUI", "confirm delete credential_id:" + selectedCredentialId + ", OIDC:" + isOidc);
        if (index >= 0 && index < activity.accounts.size()) {
            activity.accounts.remove(index);
        }
        if (activity.accountAdapter != null) {
            activity.accountAdapter.notifyDataSetChanged();
        }
        if (!isOidc && activity.jobManager != null) {
            activity.jobManager.startDeleteAccountCredentials(selectedCredentialId);
        }
        dialog.dismiss();
    }
}
