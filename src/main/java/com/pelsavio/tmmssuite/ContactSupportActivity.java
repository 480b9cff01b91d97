package com.pelsavio.tmmssuite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.audio.FlagTasks;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.core2.TmmsLogger2;
import app.expandlist.ClickListenerWrapper;
import app.prefs.AppPrefs;
import app.web.ContactSupportClickListener;
import databinding.ContactSupportBinding;

/**
 * The "contact support" screen: live chat with LandeDor (kind 0, its result comes back under
 * request code 3010), and support over Facebook Messenger (kind 1) or LINE (kind 2), both through
 * ChatSupportActivity. The live-chat entry shows only while it is switched on
 * ("air_suppport_entry_show", kept by the chat SDK) and NSS is off (FlagTasks kind 1 applies it).
 */
public class ContactSupportActivity extends TrackedActivity {
    public static final String TAG = "ContactSupportActivity";
    public static final int REQUEST_LANDE_DOR = 3010;

    public ContactSupportBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_support);
        setTitle(R.string.contact_support_title);
        View root = findViewById(R.id.contact_support_root);
        LinearLayout landeDorEntry = findViewById(R.id.ll_lande_dor_entry);
        binding = new ContactSupportBinding(root, landeDorEntry);
        landeDorEntry.setOnClickListener(new ClickListenerWrapper(new ContactSupportClickListener(this, 0)));
        findViewById(R.id.ll_messenger_entry).setOnClickListener(new ClickListenerWrapper(new ContactSupportClickListener(this, 1)));
        findViewById(R.id.ll_line_entry).setOnClickListener(new ClickListenerWrapper(new ContactSupportClickListener(this, 2)));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEntry(AppPrefs.sharedPrefs.getBoolean("air_suppport_entry_show", true));
    }

    /** Shows or hides the live-chat entry (on the main thread). */
    public void updateEntry(boolean show) {
        runOnUiThread(new FlagTasks(this, show));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LANDE_DOR) {
            TmmsLogger2.debugTagged(TAG, "back from live chat, result " + resultCode);
        }
    }
}
