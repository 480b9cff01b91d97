/*
 * Starts a support chat from ContactSupportActivity when a view is clicked, picking the screen and
 * the telemetry event by the mode fixed at construction.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.core2.Global;
import app.prefs.AppPrefs;

import com.pelsavio.landedor_sdk.activity.ChatMainActivity;
import com.pelsavio.tmmssuite.ChatSupportActivity;
import com.pelsavio.tmmssuite.ContactSupportActivity;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

/**
 * Click listener for ContactSupportActivity. mode 0 opens LandeDor chat, and every other mode
 * opens ChatSupportActivity.
 */
public final class ContactSupportClickListener implements View.OnClickListener
{
    /**
     * 0 starts the chat for a result; 1 records launchFbMessenger and any other value launchLine,
     * otherwise opening the same activity.
     */
    public final int                   mode;
    public final ContactSupportActivity option;
    
    public ContactSupportClickListener(final ContactSupportActivity option, final int mode) {
        super();
        this.mode = mode;
        this.option = option;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0: {
                final ContactSupportActivity option = this.option;
                final String tag = ContactSupportActivity.TAG;
                // Tracking and the message reset happen before the chat starts; the launch
                // telemetry follows it.
                FireBaseTracker.getInstance(Global.appContext).trackLandedorMainUI("ContactSupport");
                AppPrefs.setLandeDorMessage(0);
                // The result comes back to ContactSupportActivity under request code 3010.
                // LandeDor's message value is set to 0 before the chat opens.
                option.startActivityForResult(new Intent((Context)option, (Class)ChatMainActivity.class), 3010);
                TelemetryCollectionManager.launchLandeDor();
                break;
            }
            case 1: {
                final ContactSupportActivity option2 = this.option;
                final String tag2 = ContactSupportActivity.TAG;
                option2.startActivity(new Intent((Context)option2, (Class)ChatSupportActivity.class));
                TelemetryCollectionManager.launchFbMessenger();
                break;
            }
            default: {
                final ContactSupportActivity option3 = this.option;
                final String tag3 = ContactSupportActivity.TAG;
                option3.startActivity(new Intent((Context)option3, (Class)ChatSupportActivity.class));
                TelemetryCollectionManager.launchLine();
                break;
            }
        }
    }
}
