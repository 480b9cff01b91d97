/*
 * Lets the user change the device name: the current name from NetworkJobManager fills the field,
 * and Save starts an update through the job manager when a network connection is active, then
 * shows a cancelable progress dialog. An empty name or no connection opens one of two alert
 * dialogs instead. Results come back as local broadcasts with the ".succ" and ".erro" actions,
 * handled by updateReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import app.antitheft.ui.DismissClickListener;
import app.antitheft.ui.EditNameKeyListener;
import app.icon.AppUtils;
import app.evrivo.DialogCancelListener;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import dialog.AlertDialogBuilder;

public class EditDeviceNameActivity extends TrackedActivity {

    public static final String logTag = AppScope.tagFor(EditDeviceNameActivity.class);
    public Context context;
    public EditText deviceNameInput;
    public ProgressDialog progressDialog = null;
    public String inputName;
    public NetworkJobManager jobManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_device_name);
        getSupportActionBar().setTitle(getString(R.string.edit_device_name));
        // The application context is used for the connectivity lookup in onClick.
        context = this.getApplicationContext();
        jobManager = NetworkJobManager.getInstance(getApplicationContext());
        deviceNameInput = (EditText) findViewById(R.id.ed_device_name);

        String originalDeviceName = jobManager.getDeviceName();
        if (!TextUtils.isEmpty(originalDeviceName)) {
            deviceNameInput.setText(originalDeviceName);
            // Moves the cursor past the pre-filled name; a 6-character name puts it at index 6.
            deviceNameInput.setSelection(originalDeviceName.length());
        }

        ((TextView) findViewById(R.id.ldp_link)).setText("http://support.example/ldp/");

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.succ");
        intentfilter.addAction("com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.erro");
        // updateReceiver is a field initializer, so it already exists here; unregistering it in
        // onDestroy keeps the two calls paired.
        AppUtils.registerLocalReceiver(this, updateReceiver, intentfilter);
    }

    public final h0_2 updateReceiver = new h0_2(this, 11);

    /**
     * Builds the two alerts by id: 10031 for no connection, which also gets a key listener with
     * code 0, and 10032 for an empty name. Both are cancelable, and their OK buttons pass
     * DismissClickListener codes 0 and 1.
     */
    @Override
    public final Dialog onCreateDialog(int id) {
        switch (id){
            case 10031: {
                AlertDialogBuilder builder = new AlertDialogBuilder(EditDeviceNameActivity.this);
                builder.setTitle(R.string.unable_contact_tm);
                builder.setMessage(R.string.unable_connect_internet);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok,
                        new DismissClickListener(0));
                builder.keyListener = new EditNameKeyListener(this, 0);
                return builder.create();
            }
            case 10032: {

                AlertDialogBuilder builder = new AlertDialogBuilder(EditDeviceNameActivity.this);
                builder.setTitle(R.string.attention);
                builder.setMessage(R.string.device_name_cannot_null);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok,
                        new DismissClickListener(1));

                return builder.create();
            }
            default:
                return null;
        }
    }

    /**
     * Dispatches on the clicked view's id: save runs the checks and the update, cancel finishes
     * the activity, and other ids are ignored. The result is true in every case.
     */
    public boolean onClick(View v) {
        int btnId = v.getId();
        switch(btnId) {
            case R.id.save:
                // TextUtils.isEmpty rejects only a zero-length string, so a name made of spaces
                // passes on to the network check.
                inputName = deviceNameInput.getText().toString();
                boolean networkAvailable = false;
                if (!TextUtils.isEmpty(inputName)) {
                    // networkAvailable stays false unless the connectivity service and an active
                    // network both exist and report connected; any missing piece leads to dialog
                    // 10031.
                    ConnectivityManager connectivitymanager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivitymanager != null) {
                        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                        if (networkinfo != null) {
                            networkAvailable = networkinfo.isConnected();
                            String status = new StringBuilder("Netowrk status is ").append(networkAvailable).toString();
                            TmmsLogger2.warnTagged(logTag, status);
                        }
                    }
                    if (networkAvailable) {
                        jobManager.startUpdateDisplayName(false, inputName);

                        // When a progress dialog already exists, the update above has still been
                        // started, but no second dialog is created and the method returns at once.
                        if (progressDialog != null) {
                            return true;
                        } else {
                            progressDialog = new ProgressDialog(this);
                            progressDialog.setMessage(getResources().getString(R.string.wait));
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(true);
                            // Cancel code 4 and key code 1 let the shared listener classes tell
                            // this dialog apart from their other uses.
                            progressDialog.setOnCancelListener(new DialogCancelListener(this, 4));
                            progressDialog.setOnKeyListener(new EditNameKeyListener(this, 1));
                        }
                        // show() can throw if the activity window is gone; the error is only
                        // printed and the click is still reported as handled.
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showDialog(10031);
                    }
                } else {
                    showDialog(10032);
                }
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses any progress dialog and clears the reference even if dismiss throws, then
        // always finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                    progressDialog = null;
                } catch (Exception e) {
                    progressDialog = null;
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so broadcasts stop reaching this activity once
        // it is destroyed.
        AppUtils.unregisterLocalReceiver(this, updateReceiver);
    }


}
