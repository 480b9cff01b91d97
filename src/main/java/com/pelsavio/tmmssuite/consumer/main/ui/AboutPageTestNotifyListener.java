/*
 * Handles a click on the about page only while MarsConfig.testMode is on: it schedules a
 * TaskRunner built with this listener and code 23 through a timer bound to the activity, then
 * shows a short toast (length 0). With the flag off, a click does nothing.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.Toast;

import jalnobex.MarsConfig;
import app.melrebex.LorvoViaTimer;
import app.task2.TaskRunner;

public final class AboutPageTestNotifyListener implements View.OnClickListener {
    public final AboutPageActivity activity;

    public AboutPageTestNotifyListener(AboutPageActivity aboutPageActivity) {
        this.activity = aboutPageActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (MarsConfig.testMode) {
            AboutPageActivity aboutPageActivity = this.activity;
            new LorvoViaTimer(aboutPageActivity).scheduleTimer(new TaskRunner(this, 23), 0);
            Toast.makeText(aboutPageActivity, "Trigger notiification for test", 0).show();
        }
    }
}
