/*
 * Lists the stored secondary email keys through a detail adapter and shows the signed-in account
 * above them. onCreate wires the adapter to the emailKeys list once and, on first run only, may
 * stamp a "fake2" entry. onStart then refills that same list from SecondaryEmailPrefs in sorted
 * order each time the screen becomes visible. Reads and writes of those prefs run inside a lock on
 * the "secondary_email_preference" string literal.
 */
package com.pelsavio.tmmssuite.consumer.settings.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.prefs.AppPrefs;
import app.prefs.PrefLongEntry;
import app.prefs.SecondaryEmailPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import app.results.DetailAndEmailAdapter;

import sorting.SortComparator;

public class SecondEmailSetupActivity extends TrackedActivity {
    public DetailAndEmailAdapter adapter;
    /**
     * Final because the adapter holds this exact list; onStart clears and refills it in place
     * rather than replacing it.
     */
    public final ArrayList emailKeys = new ArrayList();
    public SecondaryEmailPrefs prefs;
    public TextView emailText;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.prefs = new SecondaryEmailPrefs(getApplicationContext());
        setContentView(R.layout.secondary_email_setup);
        getSupportActionBar().setTitle(R.string.secondary_email_setup);
        this.adapter = new DetailAndEmailAdapter(this, this, this.emailKeys);
        ((ListView) findViewById(R.id.email_list)).setAdapter(this.adapter);
        NetworkJobManager instance = NetworkJobManager.getInstance(this);
        TextView textView = (TextView) findViewById(R.id.secondary_email_content);
        this.emailText = textView;
        if (instance.isLogin()) {
            this.emailText.setText(instance.getAccount());
        }
        new SecondaryEmailPrefs(getApplicationContext());
        // Done once: stamp a "fake2" entry while fewer than two keys are stored
        if (!AppPrefs.sharedPrefs.getBoolean("is_fake_email_edit_state", false)) {
            // String literals are interned, so every block synchronized on this literal in the
            // process shares one lock, which keeps the count check and the write together.
            synchronized ("secondary_email_preference") {
                int keyCount = SecondaryEmailPrefs.getKeyCount();
                if (keyCount < 2 && keyCount >= 0) {
                    // -1 is the default returned when the key is absent, so an existing timestamp
                    // is never overwritten.
                    if (SecondaryEmailPrefs.preferences.getLong("fake2", -1L) == -1) {
                        SecondaryEmailPrefs.preferences.putLong("fake2", new Date().getTime());
                    }
                }
            }
            // Set even when two or more keys already existed, so the stamp is not tried again on a
            // later launch.
            AppPrefs.sharedPrefs.putBoolean("is_fake_email_edit_state", true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Rebuilt from prefs on every start, so entries changed while this screen was hidden
        // appear when it returns.
        this.emailKeys.clear();
        SecondaryEmailPrefs secondaryEmailPrefs = this.prefs;
        String[] sortedEntryKeyArray;
        synchronized ("secondary_email_preference") {
            ArrayList keyList = new ArrayList();
            String[] allKeys = SecondaryEmailPrefs.preferences.allKeys();
            ArrayList entryList = new ArrayList();
            // A null key array leaves the list empty rather than failing.
            if (allKeys != null) {
                for (String key : allKeys) {
                    entryList.add(new PrefLongEntry(key));
                }
            }
            Collections.sort(entryList, new SortComparator(secondaryEmailPrefs, 4));
            for (int i = 0; i < entryList.size(); i++) {
                keyList.add(((Map.Entry) entryList.get(i)).getKey());
            }
            sortedEntryKeyArray = (String[]) keyList.toArray(new String[keyList.size()]);
        }
        for (String key : sortedEntryKeyArray) {
            this.emailKeys.add(key);
        }
        // Refreshes the list view after the copy, outside the lock.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Asks for the options menu to be rebuilt on each resume.
        invalidateOptionsMenu();
    }
}
