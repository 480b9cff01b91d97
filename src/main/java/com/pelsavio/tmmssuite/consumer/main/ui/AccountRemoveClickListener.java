/*
 * Handles the confirm button of an account-removal dialog on the SSO login screen. It drops the
 * account at the stored position from the activity's list and refreshes the adapter, closing the
 * screen once the list is empty. It then either asks NetworkJobManager to delete that account's
 * credentials or, when saveToCache is set, appends the credential to the removed-records store.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.ArrayList;

import app.sso.RemovedRecordStore;

public final class AccountRemoveClickListener implements DialogInterface.OnClickListener {
    public final SsoLoginActivity activity;
    public final String accountName;
    public final String credential;
    public final int position;
    public final boolean saveToCache;

    public AccountRemoveClickListener(int position, SsoLoginActivity ssoLoginActivity, String accountName, String credential, boolean saveToCache) {
        this.activity = ssoLoginActivity;
        this.position = position;
        this.saveToCache = saveToCache;
        this.accountName = accountName;
        this.credential = credential;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The position is fixed when the dialog is built, so it must still index the same entry
        // when the button is pressed; a shorter list makes remove throw IndexOutOfBoundsException.
        this.activity.accounts.remove(this.position);
        if (this.activity.accounts.size() > 0) {
            this.activity.accountAdapter.notifyDataSetChanged();
        } else {
            this.activity.accountAdapter.notifyDataSetChanged();
            String tag = Login.TAG;
            // Removing the last account clears cancelPending before finish() and closes the login
            // screen; the credential handling below still runs afterwards.
            this.activity.cancelPending = false;
            this.activity.finish();
        }
        // Without saveToCache, only the server-side deletion by account name is scheduled and
        // nothing is written locally.
        if (!this.saveToCache) {
            NetworkJobManager.getInstance(this.activity).startDeleteAccountCredentials(this.accountName);
            return;
        }
        MMKV mmkv = RemovedRecordStore.store;
        String str = this.credential;
        // A null or empty credential is not recorded.
        if (str == null || str.length() == 0) {
            return;
        }
        ArrayList removedRecords = RemovedRecordStore.getRemovedRecords();
        removedRecords.add(str);
        // The whole list is read, extended and written back as JSON under "records", so a
        // credential removed twice appears twice.
        RemovedRecordStore.store.encode("records", new Gson().toJson(removedRecords));
    }
}
