/*
 * Click handler with two modes, chosen by which constructor is used. The first serves the
 * log-sending screen, where a tile either opens an image picker or toggles selection of a path.
 * The second serves a dialog button that either runs a callback or launches sign-in. The generic
 * target, data and view fields hold different types in each mode, and onClick casts them back
 * according to action.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import functions.Callback;
import app.icon.AppUtils;
import notification.NotificationHelper;

import java.util.HashSet;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Set to 0 by the SendLogsActivity constructor and 1 by the Callback constructor; onClick
     * treats every value other than 0 like 1.
     */
    public final int action;
    public final boolean flag;
    public final Object target;
    public final Object data;
    public final Object view;

    /**
     * data is a path string. A null or empty path with flag true makes the tile open the picker;
     * otherwise the checkbox in view is toggled when selection mode is on.
     */
    public MultiActionClickListener(SendLogsActivity sendLogsActivity, String str, boolean flag, CheckBox checkBox) {
        this.action = 0;
        this.target = sendLogsActivity;
        this.data = str;
        this.flag = flag;
        this.view = checkBox;
    }

    /**
     * In this mode, flag true with a non-null callback runs the callback; any other combination
     * launches sign-in using the given context.
     */
    public MultiActionClickListener(boolean flag, Callback callback, AlertDialog alertDialog, Context context) {
        this.action = 1;
        this.flag = flag;
        this.target = callback;
        this.data = alertDialog;
        this.view = context;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        boolean flag = this.flag;
        Object viewArg = this.view;
        Object dataArg = this.data;
        Object targetArg = this.target;
        switch (action) {
            case 0:
                int maxImages = SendLogsActivity.MAX_IMAGES;
                SendLogsActivity sendLogsActivity = (SendLogsActivity) targetArg;
                sendLogsActivity.getClass();
                // TextUtils.isEmpty treats null and "" alike, so both open the picker when flag is
                // set. A non-empty path, or flag false, goes on to the selection check.
                if (TextUtils.isEmpty((String) dataArg) && flag) {
                    int pickImageRequest = AppUtils.pickImageRequest;
                    try {
                        Intent intent = new Intent("android.intent.action.PICK", null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        sendLogsActivity.startActivityForResult(intent, 1024);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the PICK intent cannot start, a GET_CONTENT request for images with
                        // scale and crop extras is tried under the same request code 1024. If that
                        // also fails, only the stack trace is printed.
                        try {
                            Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
                            contentIntent.putExtra("scale", true);
                            contentIntent.putExtra("crop", true);
                            contentIntent.setType("image/*");
                            sendLogsActivity.startActivityForResult(contentIntent, 1024);
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    }
                } else if (sendLogsActivity.selectionMode) {
                    CheckBox checkBox = (CheckBox) viewArg;
                    // The checkbox is flipped by hand, and its new state decides whether the path
                    // joins or leaves selectedPaths. For example, checking two paths and then
                    // unchecking one shows a count of 1.
                    checkBox.setChecked(!checkBox.isChecked());
                    boolean isChecked = checkBox.isChecked();
                    HashSet hashSet = sendLogsActivity.selectedPaths;
                    String str = (String) dataArg;
                    if (isChecked) {
                        hashSet.add(str);
                    } else if (hashSet.contains(str)) {
                        hashSet.remove(str);
                    }
                    sendLogsActivity.selectedCountView.setText(sendLogsActivity.getString(R.string.evrivo_app_selected, Integer.valueOf(hashSet.size())));
                    return;
                } else {
                    return;
                }
            default:
                Callback callback = (Callback) targetArg;
                AlertDialog alertDialog = (AlertDialog) dataArg;
                Context context = (Context) viewArg;
                com.google.gson.internal.bind.RuntimeHelpers.j(context, "$context");
                // The sign-in launch reads the CAID from PreferenceHelper via the application
                // context. The dialog is dismissed after either branch.
                if (!flag || callback == null) {
                    NotificationHelper.launchSignIn(context, 127, null, 0, null, "sign_in", null, PreferenceHelper.getInstance(context.getApplicationContext()).getCAIDByReferrer());
                } else {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                return;
        }
    }
}
