/*
 * Delete button handler for one saved sign-in credential in the SSO login list: it reads the
 * credential's OIDC flag and JSON credential ID, then shows a confirmation dialog whose remove
 * button hands everything to a DeleteCredentialClickListener.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.json.JSONObject;

import app.core2.TmmsLogger2;
import dialog.AlertDialogBuilder;

public final class SsoDeleteClickListener implements View.OnClickListener {
   public final SsoLoginAdapter adapter;
   public final JSONObject credential;
   public final String credentialId;
   public final int index;

   public SsoDeleteClickListener(SsoLoginAdapter adapter, JSONObject credential, String credentialId, int index) {
      this.adapter = adapter;
      this.credential = credential;
      this.credentialId = credentialId;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      String credentialId = this.credentialId;
      int index = this.index;
      SsoLoginAdapter adapter = this.adapter;
      JSONObject credential = this.credential;
      boolean isOidc = credential.optBoolean("is_oidc", false);
      // optString gives an empty string when credential_id is missing, so the dialog still opens.
      String selectedCredentialId = credential.optString("credential_id");
      TmmsLogger2.debugTagged("SsoLoginUI", "delete credential_id:" + selectedCredentialId + ", OIDC:" + isOidc);
      SsoLoginActivity activity = adapter.activity;
      // The message shows the constructor's credentialId, kept apart from the JSON credential_id;
      // both reach the delete step.
      String message = String.format(activity.getString(R.string.sso_delete_credential_message), credentialId);
      AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
      dialogBuilder.setTitle(R.string.sso_delete_credential_title);
      dialogBuilder.message = message;
      dialogBuilder.setNegativeButton(R.string.cancel_button, new DismissDialogClickListener(17));
      // The remove button receives the row index, the activity, both IDs and the OIDC flag.
      dialogBuilder.setPositiveButton(R.string.must_button_remove, new DeleteCredentialClickListener(index, activity, selectedCredentialId, credentialId, isOidc));
      dialogBuilder.create().show();
   }
}
