package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.icon.AppUtils;
import butterknife.Unbinder;
import debugmenu.RemoteConfigDebugMenu;
import jalnobex.MarsConfig;
import keys.EncryptKeyRepository;

/**
 * The About page (Settings > About): product logo, name and version, and links to the data
 * collection notice, privacy policy, licence agreement and third-party licences
 * (AboutPageClickListener 0..3). Ten taps on the version line open a password dialog; the right
 * password (the key store's "AboutPageActivity_key") opens the remote-config debug menu. In test
 * mode a button sends a test notification.
 */
public class AboutPageActivity extends TrackedActivity {
    public static final String TAG = AppScope.tagFor(AboutPageActivity.class);

    /** Bound by AboutPageActivity_ViewBinding. */
    public TextView tvOpenDataNotice;
    public ImageView imgLogo;

    /** Taps on the version line since the last password dialog. */
    public int versionClickCount;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        unbinder = new AboutPageActivity_ViewBinding(this, getWindow().getDecorView());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_about);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView version = findViewById(R.id.about_version);
        version.setText(getString(R.string.about_version, AppUtils.getVersionName(this)));
        version.setOnClickListener(new AboutPageClickListener(this, 4));
        findViewById(R.id.about_privacy_policy).setOnClickListener(new AboutPageClickListener(this, 1));
        findViewById(R.id.about_eula).setOnClickListener(new AboutPageClickListener(this, 2));
        findViewById(R.id.about_third_party).setOnClickListener(new AboutPageClickListener(this, 3));
        View testButton = findViewById(R.id.about_test_notify);
        if (MarsConfig.testMode) {
            testButton.setVisibility(View.VISIBLE);
            testButton.setOnClickListener(new AboutPageTestNotifyListener(this));
        }
    }

    /** The data collection notice link (bound by AboutPageActivity_ViewBinding). */
    public void onViewClicked() {
        new AboutPageClickListener(this, 0).onClick(tvOpenDataNotice);
    }

    /**
     * The password typed in the debug dialog: the right one closes the dialog and opens the
     * debug menu; a wrong one only says so (the dialog stays open).
     */
    public void submitInput(DialogInterface dialog, EditText input) {
        String typed = input != null ? input.getText().toString() : "";
        String key = EncryptKeyRepository.aboutPageKey;
        if (!TextUtils.isEmpty(key) && key.equals(typed)) {
            TmmsLogger2.debugTagged(TAG, "debug menu unlocked");
            if (dialog != null) {
                dialog.dismiss();
            }
            RemoteConfigDebugMenu.showDebugMenu(this);
        } else {
            Toast.makeText(this, R.string.about_debug_password_wrong, Toast.LENGTH_SHORT).show();
            if (input != null) {
                input.setText("");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
