/*
 * Builds the settings screen from a preference XML and wires each entry to a listener class chosen
 * by an integer code. onCreate seeds checkbox states from AppPrefs and removes the chat-support
 * entry when ChatSupportConfig says not to show it. It also removes the uninstall entry when
 * ABTest places uninstall in the options menu, then registers for event-bus Bundles and starts two
 * coroutine collectors under coroutineJob. onResume refreshes the send-log summary, the
 * chat-support title badge and the serial number summary. Results arrive in onMessageEvent, which
 * may post delayed work on handler, and onDestroy unregisters, clears handler and cancels the job.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.BaseSherlockPreferenceActivity;
import com.pelsavio.tmmssuite.tracker.ChatSupportConfig;
import app.callblock.listeners.ScamAlertActionCallback;
import app.common2.AccountUtils;
import app.coroutine.AppScope;
import app.core.CoroutineJobs;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import app.core2.TmmsLogger;
import app.icon.AppUtils;
import app.icon.DrawableImageSpan;
import app.evrivo.DialogCancelListener;
import app.evrivo.ResultHandler;
import app.prefs.AppPrefs;
import app.report.action.ReportMultiHandler;
import app.runner.TaskRunnable;
import setup.SetupEvent;
import ec.EcPreferences;
import dialog.AlertDialogBuilder;
import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import kotlinx.coroutines.CompletableJob;

import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseSherlockPreferenceActivity {
    public static final String TAG = AppScope.tagOf(SettingsActivity.class);

    /**
     * Parent job for the two collectors launched at the end of onCreate; cancelling it in
     * onDestroy stops both.
     */
    public final CompletableJob coroutineJob = CoroutineJobs.createJob();

    public PreferenceCategory helpCategory;
    /**
     * Set in onCreate when the chat-support preference is removed; onCreate and onResume then skip
     * wiring and retitling it.
     */
    public boolean chatSupportHidden = false;

    /**
     * onCreate and onResume cast this helper's target to PreferenceActivity, which throws
     * ClassCastException if the target is of another type.
     */
    public final ReportMultiHandler esatHelper = new ReportMultiHandler(this, 1);// Esat

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);

        AppUtils.setupToolbar(this, false, 0, true);
        getListView().setBackgroundColor(0);
        getListView().setCacheColorHint(0);
        getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_common_bg));
        addPreferencesFromResource(R.xml.nttw_settings_preferences);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(R.string.menu_settings);
            bar.setHomeButtonEnabled(true);
            bar.show();
        }

        helpCategory = (PreferenceCategory) findPreference("category_help");

        ((CheckBoxPreference) findPreference("icon_preference")).setChecked(AppPrefs.shouldShowTball());
        ((CheckBoxPreference) findPreference("help_improve_tmms_preference")).setChecked(AppPrefs.isHelpImproveTmms());

        // Sets the summary before the first resume; onResume refreshes it again each time.
        refreshSendLogSummary();

        Preference chatSupportPref = helpCategory.findPreference("chat_support_preference");
        if (chatSupportPref != null) {
            if (ChatSupportConfig.shouldShowChatSupport()) {
                // Chat support is offered (phones and tablets alike); the preference stays.
            } else {
                chatSupportHidden = true;
                helpCategory.removePreference(chatSupportPref);
            }
        }

        PreferenceCategory applicationCategory = (PreferenceCategory) findPreference("category_application");

        Preference uninstallPref = applicationCategory.findPreference("uninstall_preference");
        if (null != uninstallPref) {
            // Once removed here, the entry is no longer found below, so the null check skips
            // attaching its click listener.
            if (ABTest.getIsUninstallInOptionMenu()) {
                applicationCategory.removePreference(uninstallPref);
            }
        }
        findPreference("icon_preference")
                .setOnPreferenceChangeListener(
                        new SettingsPreferenceChangeListener(this, 0));

        // The description is HTML formatted with the current account name and rendered through
        // Html.fromHtml.
        ImproveCheckboxPreference improvePref = (ImproveCheckboxPreference) findPreference("help_improve_tmms_preference");
        improvePref.setDescription(Html.fromHtml(getString(R.string.preference_help_improve_discription, NetworkJobManager.getInstance(this).getAccount())));
        improvePref
                .setOnPreferenceChangeListener(
                        new SettingsPreferenceChangeListener(this, 1));

        findPreference("about_preference").setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 0));
        Preference uninstallClickPref = findPreference("uninstall_preference");
        if (null != uninstallClickPref) {//uninstall_preference
            uninstallClickPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 1));
        }
		Preference notificationPref = findPreference("notification_preference");
        if (null != notificationPref) {//notification_preference
            notificationPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 2));
        }
        findPreference("help_center_preference").setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 3));

        if (!chatSupportHidden) {
            Preference chatSupportPref2 = findPreference("chat_support_preference");
            if (null != chatSupportPref2) {
                chatSupportPref2.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 4));
            }
        }

        findPreference("send_log_preference").setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, 5));

        Preference reportMistakePref = findPreference("report_mistake_preference");

        if (null != reportMistakePref) {//report_mistake_preference
            reportMistakePref.setOnPreferenceClickListener(new PreferenceClickListener(this, 2));
        }

        ListView list = (ListView) findViewById(android.R.id.list);
        if (list != null) {
            list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Esat
        PreferenceActivity esatActivity = (PreferenceActivity) esatHelper.target;
        // esat_change_email_preference must exist on the target screen, because the lookup result
        // is used without a null check.
        esatActivity.findPreference("esat_change_email_preference").setOnPreferenceClickListener(new EsatPreferenceClickListener(esatHelper, 0));
        Preference esatNotificationPref = esatActivity.findPreference("notification_preference");
        if (null != esatNotificationPref) {
            esatNotificationPref.setOnPreferenceClickListener(new EsatPreferenceClickListener(esatHelper, 1));
        }

        EventBus.getDefault().register(this);
        // Both collectors run on the default dispatcher and pass MainUiHelper and SetupEvent
        // values to their callbacks until coroutineJob is cancelled in onDestroy.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(coroutineJob, MainUiHelper.class, new ScamAlertActionCallback(SettingsActivity.this, 2));
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(coroutineJob, SetupEvent.class, new ResultHandler(SettingsActivity.this, 7));
    }

    @Override
    public final Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case 1016:
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.unable_contact_tm);
                builder.setMessage(R.string.unable_connect_internet);
                builder.setPositiveButton(R.string.ok, new SettingsDialogClickListener(this, 0));
                return builder.create();
            case 1011:
                // A null args bundle keeps the empty default. A bundle without a token key yields
                // null, which the format call renders as the text null.
                String oldToken = "";
                if (null != args) {
                    oldToken = args.getString("token");
                }
                LayoutInflater inflater = getLayoutInflater();
                View showTokenView = inflater.inflate(R.layout.show_log_token_dialog, null);
                TextView tokenText = (TextView) showTokenView.findViewById(R.id.send_log_token);

                String msg = getString(R.string.token_alert_msg, oldToken);
                tokenText.setText(msg);

                builder = new AlertDialogBuilder(this);
                builder.title = getString(R.string.token_alert_dialog_title);
                builder.view = showTokenView;
                // Cancelling with back goes to DialogCancelListener, not to the OK listener.
                builder.onCancelListener = new DialogCancelListener(this, 9);
                builder.setPositiveButton(R.string.ok, new SettingsDialogClickListener(this, 1));
                return builder.create();
            case 1017:
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.setTitle(R.string.no_connection);
                alertDialogBuilder.setMessage(R.string.check_connection);
                alertDialogBuilder.setPositiveButton(R.string.ok, new DismissDialogClickListener(14));
                return alertDialogBuilder.create();
        }
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // The null token matches every pending callback and message, so the delayed token runnable
        // from onMessageEvent cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        CoroutineJobs.cancelJob(coroutineJob);
    }

    /**
     * Created while the activity is constructed, so it posts to the constructing thread's looper.
     */
    public final Handler handler = new Handler();

    /**
     * MAIN_ORDERED queues each event on the main thread, so even a post made from the main thread
     * is delivered after the poster returns, in posting order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        this.getBundleString(bundle, "CALLBACK_BUNDLE_RESULT_KEY");
        int eventType = bundle.getInt("CALLBACK_BUNDLE_WHAT_KEY", 0);
        switch (eventType) {
            case 36867:
            case 36868: {
                // Same foreground test as in SendLogsActivity, except that the class name is
                // matched against the fixed text SettingsActivity.
                ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                boolean topSelf = false;
                if (!tasks.isEmpty()) {
                    ComponentName topActivity = tasks.get(0).topActivity;
                    String packageName = topActivity.getPackageName();
                    String className = topActivity.getClassName();
                    topSelf = packageName.equals(this.getPackageName()) && className.contains("SettingsActivity");
                }
                if (topSelf) {
                    this.showDialog(1017);
                    return;
                }
                // not in front: falls through to the generic error
            }
            case 36864:
            case 36866: {
                String message = this.getString(R.string.normal_error);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                return;
            }
            case 36865: {
                // Reads the token text and hands it to TaskRunnable with code 12 after 500 ms on
                // handler; onDestroy removes it if the activity ends first.
                String oldTokenMsg = this.getBundleString(bundle, "CALLBACK_BUNDLE_TOKEN_KEY");
                handler.postDelayed(new TaskRunnable(12, this, oldTokenMsg), 500);
                return;
            }
            case 36869: {
                String message = this.getString(R.string.network_error);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                return;
            }
        }

    }

    /**
     * Returns an empty string for a null bundle and null for a missing key. A non-String value
     * under the key makes the cast throw ClassCastException, and only non-empty results are
     * logged.
     */
    public static String getBundleString(Bundle bundle, String key) {
        String result = "";
        if (null != bundle) {
            result = (String) bundle.get(key);
            if (null != result && !result.equals("")) {
                String resultStr = "get result is: " + result;
                TmmsLogger.debugTagged(TAG, resultStr);
            }
        }
        return result;
    }

    /**
     * The preference must be a MultiLineTitlePreference or the cast throws. The uid must have at
     * least 8 characters, since only its first 8 are formatted into the summary.
     */
    public final void refreshSendLogSummary() {
        TmmsLogger.debugTagged(TAG, "refreshUI4CollectLog");

        Preference sendLogsPref = (MultiLineTitlePreference) findPreference("send_log_preference");

        PreferenceHelper settings = PreferenceHelper.getInstance(this.getApplicationContext());
        String uid8 = settings.uid().substring(0, 8);

        sendLogsPref.setSummary(String.format(this.getResources().getString(R.string.preference_send_log_discription2), uid8));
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
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        boolean granted = true;
        // Request 101 enables debug log collection only if every permission was granted. Each
        // refusal marks the request as not granted. The summary is refreshed in both
        // outcomes.
        if (requestCode == 101) {
            // An empty permissions array leaves granted true, so debug logging is enabled.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                TmmsLogger.logLevel = Log.VERBOSE;
                com.bumptech.glide.CommonHelpers.setDebugLogEnabled(this, true);
                refreshSendLogSummary();
                Toast.makeText(this, R.string.start_collect_debug_log_prompt, Toast.LENGTH_LONG).show();
            } else {
                refreshSendLogSummary();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshSendLogSummary();
        if (!chatSupportHidden) {
            Preference chatSupportPref = (MultiLineTitlePreference) findPreference("chat_support_preference");
            if (chatSupportPref != null) {
                // The counter is stored in MMKV and grows on every resume, not once per visit to
                // chat support. Resumes 1 to 3 read 0, 1 and 2, write 1, 2 and 3, and get the
                // badge; later resumes read 3 and show the plain title.
                MMKV prefs = AppPrefs.sharedPrefs;
                int times = prefs.getInt("open_chat_support_times", 0);
                if (times < 3) {
                    times += 1;
                    prefs.putInt("open_chat_support_times", times);
                    // The trailing asterisk is a placeholder. For a title Chat the text is Chat *
                    // of length 6, and the span covers index 5 to 6, so the drawable replaces only
                    // the asterisk.
                    String chatSupportTitle = getResources().getString(R.string.chat_support) + " *";
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    spannable.append(chatSupportTitle);
                    int newStartPos = chatSupportTitle.length();
                    Drawable drawable = getResources().getDrawable(2131231357);
                    // A drawable's bounds start empty, so without this it would draw at zero size
                    // inside the span.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spannable.setSpan(new DrawableImageSpan(drawable), newStartPos - 1, newStartPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chatSupportPref.setTitle(spannable);
                } else {
                    chatSupportPref.setTitle(R.string.chat_support);
                }
            }
        }

        // The serial number entry is optional; when present, its summary is re-read from
        // EcPreferences on each resume.
        Preference esatSerialNoPref = (MultiLineTitlePreference) ((PreferenceActivity) esatHelper.target)
                .findPreference("esat_serial_number_preference");

        if (null != esatSerialNoPref) {
            EcPreferences preferences = new EcPreferences();
            String serialNumber = preferences.getSerialNumber();
            esatSerialNoPref.setSummary(serialNumber);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, by finishing; any other item returns false without
        // calling super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }
}
