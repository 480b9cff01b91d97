/*
 * A dialog-styled reminder about Wi-Fi, with a title and text that depend on whether the device
 * has phone support. Its yes and cancel buttons go to listener classes that receive this activity.
 * If the screen is left by the back key or stops while dismissState is still 0, it turns off the
 * WifiCloser singleton and stores false under "wifi_reminder", then sets dismissState to 1 so this
 * happens only once. onResume sets the state back to 0, so every visible session can apply it
 * once.
 */
package com.pelsavio.optimizer.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import app.power.WifiCloser;

import app.expandlist.ClickListenerWrapper;

import app.boost.WifiReminderDisableListener;
import app.boost.WifiReminderConfirmListener;

import app.settings.MmkvPrefs;

import app.protection.whitelist.DeviceCapabilities;

public class JAFScheduleWifiReminderActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    public int dismissState;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, which is why this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimizer_jaf_wifi_reminder_dialog);

        Window window = getWindow();
        // A transparent window background leaves only the popup body drawable visible.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(0));

        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.ll_bg_body_popup);
        bodyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup_body));

        Button yesButton = (Button) findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new ClickListenerWrapper(new WifiReminderDisableListener(this)));
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ClickListenerWrapper(new WifiReminderConfirmListener(this)));

        final TextView title = (TextView) findViewById(R.id.reminder_title);
        // hasPhone picks both the title and the description text, so phone and non-phone devices
        // get matching pairs.
        title.setText(DeviceCapabilities.getInstance(this.getApplicationContext()).hasPhone ? R.string.optimize_history_type_phone_only : R.string.optimize_history_type_no_phone);

        final TextView description = (TextView) findViewById(R.id.tv_jaf_schedule_wifi_reminder_msg);
        description.setText(DeviceCapabilities.getInstance(this.getApplicationContext()).hasPhone ? R.string.dialog_jaf_schedule_wifi_reminder_description : R.string.dialog_jaf_schedule_wifi_reminder_description_no_phone);
        dismissState = DEFAULT_STATE;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back turns the reminder off, and setting dismissState to 1 stops the onStop that
            // follows from doing the same work again.
            if (dismissState == DEFAULT_STATE) {
                WifiCloser.getInstance().enabled = false;
                MmkvPrefs.putBoolean("wifi_reminder", false);
                dismissState = 1;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Also covers leaving without the back key, such as another activity coming to the front.
        // It does nothing if back already handled this session.
        if (dismissState == DEFAULT_STATE) {
            WifiCloser.getInstance().enabled = false;
            MmkvPrefs.putBoolean("wifi_reminder", false);
            dismissState = 1;
        }
    }

    @Override
    public final void onResume() {
        // Reset on every resume. For example, back sets the state to 1 and onStop skips, but when
        // the screen returns the next stop will apply the change again.
        dismissState = DEFAULT_STATE;
        super.onResume();
    }
}
