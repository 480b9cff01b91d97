/*
 * Signs in with one saved credential from the SSO login list. After preparing login state it shows
 * dialog 10031 when offline; otherwise it shows progress and either starts a credential login
 * through the job manager or logs in with the stored access token, as useAccessToken decides.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import app.sso.AppAuth;

public final class SsoLoginClickListener2 implements View.OnClickListener {
   public final SsoLoginAdapter adapter;
   public final JSONObject credential;
   public final boolean useAccessToken;

   public SsoLoginClickListener2(SsoLoginAdapter adapter, JSONObject credential, boolean useAccessToken) {
      this.adapter = adapter;
      this.credential = credential;
      this.useAccessToken = useAccessToken;
   }

   @Override
   public final void onClick(View view) {
      JSONObject credential = this.credential;
      SsoLoginActivity activity = this.adapter.activity;
      try {
         AppPrefs.prepareLogin();
         // getString throws when credential_id is missing; the catch below then drops the click
         // before any progress is shown.
         TmmsLogger2.debugTagged("SsoLoginUI", "credential_id:" + credential.getString("credential_id"));
         if (!activity.isNetworkConnected(activity)) {
            activity.showDialog(10031);
            return;
         }
         activity.showProgress();
      } catch (JSONException e) {
         e.printStackTrace();
         return;
      }

      boolean useAccessToken = this.useAccessToken;
      try {
         if (!useAccessToken) {
            // The credential is set by application ID before the login that uses the same ID; both
            // calls pass false.
            activity.jobManager.startSetCredentialByApplicationID(false, credential.getString("credential_id"));
            activity.jobManager.startLoginByCrendential(false, credential.getString("credential_id"), false);
            return;
         }
         // optString yields an empty token rather than throwing when access_token is missing.
         AppAuth.loginWithAccessToken(activity, activity.toString(), credential.optString("access_token"));
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
