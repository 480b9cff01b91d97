/*
 * Shows the details of one log entry passed in through intent extras, and offers a delete action
 * in the options menu. onCreate copies the extras into the views and keeps logCategory and
 * logIndex in fields. The delete menu item later hands logIndex to UpdateLogViewModel, but only
 * when the category is "updatelog". Every menu choice handled here ends by closing the screen.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.scanner2.UpdateLogViewModel;

import app.coroutine.AppScope;

import app.core2.TmmsLogger2;

public class LogDetail extends TrackedActivity {
    public static final String logTag = AppScope.getTag(LogDetail.class);
    public String logCategory;
    public String logIndex;
    /**
     * Created fresh in each onCreate and used only by the delete menu item.
     */
    public UpdateLogViewModel logDeleter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threat_scan_log_detail);
        getSupportActionBar().setTitle(R.string.details);
        logDeleter = new UpdateLogViewModel();
        Bundle bundle = this.getIntent().getExtras();
        String logtype;
        String logresult;
        String logtime;
        // Without extras the views keep their layout defaults, and logCategory and logIndex stay
        // null.
        if (bundle == null) {
            return;
        }
        logtype = bundle.getString("logtype");
        logresult = bundle.getString("logresult");
        logtime = bundle.getString("logtime");
        logIndex = bundle.getString("logindex");
        logCategory = bundle.getString("logcategory");
        TextView logtypesTextView = (TextView) this.findViewById(R.id.logtypes);
        TextView threatTypeTextView = (TextView) this.findViewById(R.id.tv_threat_type);
        TextView threatNameTextView = (TextView) this.findViewById(R.id.tv_threat_log_detail_threat_name);
        TextView appNameTextView = (TextView) this.findViewById(R.id.tv_history_app_name);
        TextView appNameContentTextView = (TextView) this.findViewById(R.id.tv_history_app_name_content);
        TextView logresultTextView = (TextView) this.findViewById(R.id.tv_scan_history_status_content);
        TextView logType = (TextView) this.findViewById(R.id.logtype);
        TextView logTime = (TextView) this.findViewById(R.id.log_time);

        // The match ignores case, so "UpdateLog" also counts. 8 is View.GONE, so the threat,
        // app-name and divider rows take no space for update logs.
        if (logCategory.equalsIgnoreCase("updatelog")) {
            logtypesTextView.setText(R.string.updatetype);
            this.findViewById(R.id.ll_threat).setVisibility(8);
            this.findViewById(R.id.ll_app_name).setVisibility(8);
            this.findViewById(R.id.iv_log_detail_divider).setVisibility(8);
            // The result text is only filled in for update logs; other categories keep the
            // layout's text.
            logresultTextView.setText(logresult);
        }
        logType.setText(logtype);
        logTime.setText(logtime);
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 263 builds an indeterminate "wait" dialog that the user cannot cancel. Any other
            // id yields null.
            case 263: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(this.getString(R.string.wait));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                return progressDialog;
            }
            default:
                return null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Delete is a submenu holding Delete (id 10) and Cancel (id 12). setShowAsAction(2) is
        // SHOW_AS_ACTION_ALWAYS, so the trash icon always sits on the action bar.
        SubMenu subMenu = menu.addSubMenu(R.string.delete);
        subMenu.add(0, 10, 0, R.string.delete);
        subMenu.add(0, 12, 0, R.string.cancel);
        subMenu.getItem().setIcon(R.drawable.btn_action_delete).setShowAsAction(2);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        TmmsLogger2.debugTagged(logTag, "onOptionsItemSelected" + String.valueOf(item.getItemId()));
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == 10) {
            // Only update logs are deleted; for any other category, Delete just closes the screen.
            if (logCategory.equalsIgnoreCase("updatelog")) {
                logDeleter.deleteLog(logIndex);
            }
            finish();
            return true;
        } else if (item.getItemId() == 12) {
            finish();
            return true;
        }
        // Ids not handled here fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
