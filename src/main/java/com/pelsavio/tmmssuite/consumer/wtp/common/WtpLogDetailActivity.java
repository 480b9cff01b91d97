/*
 * Shows one block-history entry from the extras that WtpHistoryActivity.deleteItems puts in the
 * intent: time, URL, category, risk level and, when present, the app. The options menu offers
 * delete and cancel. Delete queues removal of the entry by itemId and returns to the previous
 * screen. The fields are filled once in onCreate and are not refreshed.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;
import android.widget.Toast;

import locator.ServiceLocator;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import wtp.WhitelistStore;

import app.fraud.DeleteTask;
import app.fraud.WtpRepository;

import app.icon.AppUtils;

import app.core2.TmmsLogger2;
import app.core2.AppUtils2;

public class WtpLogDetailActivity extends TrackedActivity {
    public String itemId;
    public String blockTime = null;
    public String blockUrl = null;
    public String pkgName = null;
    public String category = null;
    public int riskLevel = 0;
    /**
     * Indexed by riskLevel, which onCreate keeps within 0..3 to match these four entries.
     */
    public static final int[] riskLevelNames = {R.string.risk_type_name_0, R.string.risk_type_name_1, R.string.risk_type_name_2, R.string.risk_type_name_3};

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        TmmsLogger2.debugTagged("WtpLogDetailActivity", "onOptionsItemSelected: " + item.getItemId());
        // 10 and 12 are the delete and cancel items added in onCreateOptionsMenu.
        if (item.getItemId() == 10) {
            ServiceLocator.get();
            String id = this.itemId;
            WtpRepository repository = WhitelistStore.repository;
            // Uses DeleteTask mode 0 on the history repository, the same call WtpHistoryActivity
            // makes for one entry; the toast and goBack follow right away.
            repository.runOnExecutor(new DeleteTask(repository, id, 0));
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(getApplicationContext(), R.string.deleted, 0).show();
            AppUtils.goBack(this);
        } else if (item.getItemId() == 12) {
            AppUtils.goBack(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wtp_log_item_detail);
        getSupportActionBar().setTitle(R.string.details);
        AppUtils.applyTheme(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen keeps its empty layout and itemId stays null.
        if (bundle == null) {
            return;
        }
        this.itemId = bundle.getString("itemid");
        this.blockTime = bundle.getString("blocktime");
        this.blockUrl = bundle.getString("blockurl");
        this.pkgName = bundle.getString("pkgname");
        this.category = bundle.getString("category");
        this.riskLevel = bundle.getInt("risklevel", 0);
        // Out-of-range levels fall back to 0, so 5 or -1 shows risk_type_name_0 instead of
        // overrunning the array.
        if (this.riskLevel >= 4 || this.riskLevel < 0) {
            this.riskLevel = 0;
        }
        TextView tView = (TextView) findViewById(R.id.wtp_log_time);
        TextView lView = (TextView) findViewById(R.id.wtp_log_type);
        TextView uView = (TextView) findViewById(R.id.wtp_log_url);
        TextView rlView = (TextView) findViewById(R.id.wtp_log_level);
        tView.setText(this.blockTime);
        uView.setText(this.blockUrl);
        rlView.setText(riskLevelNames[this.riskLevel]);
        lView.setText(this.category);
        // The app row appears only when there is a package name; it reads "Name (pkg)" when a
        // distinct app name is found, and otherwise shows just the package.
        if (!TextUtils.isEmpty(this.pkgName)) {
            findViewById(R.id.ly_app).setVisibility(0);
            TextView aView = (TextView) findViewById(R.id.wtp_app);
            String appName = AppUtils2.getAppName(this.pkgName);
            if (!TextUtils.isEmpty(appName) && !appName.equals(this.pkgName)) {
                aView.setText(String.format("%s (%s)", appName, this.pkgName));
            } else {
                aView.setText(this.pkgName);
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Only id 263 has a dialog: a non-cancelable, indeterminate wait message.
        if (id != 263) {
            return null;
        }
        ProgressDialog waitDialog = new ProgressDialog(this);
        waitDialog.setMessage(getString(R.string.wait));
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(false);
        return waitDialog;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        SubMenu subMenu = menu.addSubMenu(R.string.delete);
        subMenu.add(0, 10, 0, R.string.delete);
        subMenu.add(0, 12, 0, R.string.cancel);
        // 2 is SHOW_AS_ACTION_ALWAYS, which keeps the delete icon in the action bar.
        subMenu.getItem().setIcon(R.drawable.btn_action_delete).setShowAsAction(2);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
