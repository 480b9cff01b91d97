/*
 * Runs a dialog-sized shortcut screen that shows an expired-license panel or, for a valid license,
 * a launcher fragment plus prepared settings and history fragments. A security check runs as an
 * event-driven chain: startChecks sets awaitingResult and starts the wifi check, and
 * onMessageEvent moves on as each finish event arrives. Once the app check finishes it stores the
 * wifi status and integrity flag, refreshes shortcutHelper and closes the progress UI. The status
 * view, fragments and animator are released in onDestroy. updateFragments switches the settings
 * frame between the two secondary fragments by tag.
 */
package com.pelsavio.billingsecurity.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.util.LogHelper;

import app.constants2.AppConstants;
import app.constants2.AppEvent;
import app.constants2.AppGuardRepository;
import app.constants2.SecurityCheckManager;
import app.coroutine.AppScope;
import app.coroutine.CertHolder;
import app.core2.TmmsLogger2;
import app.feature.NetworkState;
import app.icon.AppUtils;
import app.integrity.IntegrityHelper;
import app.evrivo.EvriVoHistoryFragment;
import app.evrivo.LauncherFragment;
import app.evrivo.EvriVoSettingsFragment;
import app.evrivo.EvriVoStatusView;
import app.evrivo.ShortcutClickListener;
import app.evrivo.ShortcutResetClickListener;
import billing.LicenseUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import org.greenrobot.eventbus.ThreadMode;

import text.StringFormatter;

import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.expandlist.ClickListenerWrapper;

public class EvriVoShortCutActivity extends FragmentActivity
{
    public static final String TAG = AppScope.tagOf(EvriVoShortCutActivity.class);
    /**
     * Created only when the license is valid, so it stays null on the expired path; onResume,
     * onDestroy and the app-check step read it.
     */
    public EvriVoStatusView shortcutHelper;
    public LauncherFragment launcherFragment;
    public EvriVoSettingsFragment settingsFragment;
    public EvriVoHistoryFragment historyFragment;
    public FrameLayout settingsFrame;
    public LinearLayout statusView;
    public TextView titleView;
    public TextView remindLaterView;
    public View maskView;
    public Button buyButton;
    public RelativeLayout expiredLayout;
    public TextView expiredDescView;
    /**
     * Result of NetworkState.checkWifiResult, recomputed on every resume and again when the check
     * chain completes.
     */
    public int status = 0;
    /**
     * True when IntegrityHelper.isBasicIntegrity reports false; set only at the end of the check
     * chain.
     */
    public boolean hasIssue = false;
    /**
     * Gate for onMessageEvent: only true between startChecks and the app-check finish event, so
     * finish events from checks started elsewhere are ignored.
     */
    public boolean awaitingResult = false;

    public boolean pendingCheck = false;
    /**
     * Cancelled in onDestroy when non-null so it stops updating views of a destroyed activity.
     */
    public ValueAnimator animator;
    public ImageView tipMenu;
    public ImageView exclamationIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        TmmsLogger2.debugTagged(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // An expired license ends the activity before any layout is inflated, with only a short
        // toast shown.
        if (LicenseUtils.isExpired(this)) {
            Toast.makeText(this, R.string.license_expired, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.proguard_shorcut_main);
        AppUtils.setupWindow(this);

        EventBus.b().k(this);

        settingsFrame = findViewById(R.id.fl_settings_frag);
        tipMenu =  findViewById(R.id.tip_menu);
        exclamationIcon =  findViewById(R.id.img_exclamation);
        titleView =  findViewById(R.id.tv_shortcut_title);
        buyButton =  findViewById(R.id.btn_buy_activate);
        remindLaterView =  findViewById(R.id.textView_remind_later);
        expiredLayout =  findViewById(R.id.ll_shortcut_expired);
        statusView =  findViewById(R.id.ll_status_view);
        expiredDescView =  findViewById(R.id.textView_expired_desc);
        maskView =  findViewById(R.id.evrivo_activity_mask);

        // The integer passed to each ShortcutClickListener selects its action: 0 for the tip menu,
        // 1 for buy/activate, 2 for remind later.
        tipMenu.setOnClickListener(new ClickListenerWrapper(new ShortcutClickListener(this, 0)));
        buyButton.setOnClickListener(new ClickListenerWrapper(new ShortcutClickListener(this, 1)));
        remindLaterView.setOnClickListener(new ClickListenerWrapper(new ShortcutClickListener(this, 2)));

        boolean outOf_trial_expired = LicenseUtils.isExpired(this);

        if (outOf_trial_expired) {

            expiredLayout.setVisibility(View.VISIBLE);

            tipMenu.setVisibility(View.GONE);

            statusView.setVisibility(View.GONE);

            // Refreshes the license only for a logged-in account.
            NetworkJobManager networkJobManager = NetworkJobManager.getInstance(this);
            if (networkJobManager.isLogin()) {

                LicenseUtils.refreshLicense(networkJobManager);
            }

            String half = getResources().getString(R.string.renew_activite);
            buyButton.setText(R.string.renew_activite);

            // The button label is inserted into the description's format string, so the text names
            // the same action the button shows.
            String completedText = String.format(getResources().getString(R.string.evrivo_shortcut_expired_desc), half);
            expiredDescView.setText(completedText);
        } else {

            shortcutHelper = new EvriVoStatusView(this, true);
            launcherFragment = new LauncherFragment();

            Bundle bundle1 = new Bundle();
            // Each fragment receives its own Bundle carrying the shortcut flag; the settings and
            // history fragments are only built here and added later by updateFragments.
            bundle1.putBoolean("EXTRA_IS_SHORTCUT", true);
            launcherFragment.setArguments(bundle1);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frag_launcher, launcherFragment);
            // fragment "open" transition
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();

            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("EXTRA_IS_SHORTCUT", true);
            settingsFragment = new EvriVoSettingsFragment();
            settingsFragment.setArguments(bundle2);

            Bundle bundle3 = new Bundle();
            bundle3.putBoolean("EXTRA_IS_SHORTCUT", true);
            historyFragment = new EvriVoHistoryFragment();
            historyFragment.setArguments(bundle3);

            boolean touchBy_validator = AppGuardRepository.getInstance().state == 2;


            // The scan progress is shown unless the guard state is 2 and checks are available; the
            // same condition appears in startChecks.
            if (!touchBy_validator || !AppConstants.isCheckAvailable(this)) {

                CertHolder.showScanProgress(this);
            }
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();

        // Shrinks the window to a floating dialog, e.g. on a 1080x1920 screen it becomes 864 wide
        // and 1286 high (1920 * 0.67 = 1286.4, truncated).
        p.height = (int) (displayMetrics.heightPixels * 0.67);
        p.width = (int) (displayMetrics.widthPixels * 0.8);
        getWindow().setAttributes(p);
    }

    @Override
    public final void onDestroy()
    {
        TmmsLogger2.debugTagged(TAG, "onDestroy");

        super.onDestroy();

        EventBus.b().m(this);

        EvriVoStatusView shortcutHelper = this.shortcutHelper;
        if (shortcutHelper != null) {
            TmmsLogger2.debugTagged(EvriVoStatusView.TAG, "onDestroy");
            // Drops any posted messages and clears the back reference so queued work can't touch
            // this activity after it is destroyed.
            shortcutHelper.handler.removeCallbacksAndMessages(null);
            shortcutHelper.activity = null;
        }

        if (launcherFragment != null) {
            launcherFragment.onDestroy();
        }

        if (settingsFragment != null) {
            settingsFragment.onDestroy();
        }

        if (historyFragment != null) {
            historyFragment.onDestroy();
        }

        if (animator != null) {
            animator.cancel();
        }
    }

    // Check chain: wifi check -> safety net check -> app check -> refresh status
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event)
    {
        // Events that arrive when no check was started here are dropped, before anything is
        // logged.
        if (!awaitingResult) {
            return;
        }

        String eventName = event.eventName;
        String string = StringFormatter.concat("onMessageEvent: ", eventName);
        TmmsLogger2.infoTagged(TAG, string);

        if (eventName.equals("action_evrivo_wifi_check_finish")) {
            SecurityCheckManager.getInstance().startSafetyNetCheck(this);
        } else if (eventName.equals("action_safetynet_finish")) {
            SecurityCheckManager checkManager = SecurityCheckManager.getInstance();
            // This step runs on a new background thread, off the main thread that delivers events.
            new Thread(new androidx.activity.ThreadJobs(checkManager, 27)).start();
        } else if (eventName.equals("action_appcheck_finish")) {
            // Last step of the chain: status and hasIssue are stored before refreshStatus so the
            // view redraws with fresh values, then the progress UI closes and the gate resets.
            status = NetworkState.checkWifiResult(this);
            hasIssue = !IntegrityHelper.isBasicIntegrity();
            shortcutHelper.refreshStatus();
            CertHolder.dismissProgress();
            awaitingResult = false;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Recomputed on each return to the foreground; the status view is forwarded only when it
        // exists, which is not the case on the expired path.
        status = NetworkState.checkWifiResult(this);

        if (shortcutHelper != null) {
            shortcutHelper.onResume();
        }
    }

    public final void startChecks()
    {
        // Set before the wifi check starts so that its finish event passes the gate in
        // onMessageEvent.
        awaitingResult = true;

        boolean touchBy_validator = AppGuardRepository.getInstance().state == 2;


        if (!touchBy_validator || !AppConstants.isCheckAvailable(this)) {

            CertHolder.showScanProgress(this);
        }

        SecurityCheckManager.getInstance().startWifiCheck(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 restarts the check chain, but only once the permission has been granted;
        // any other result leaves things as they are.
        if (requestCode == 1 && AppConstants.isPermissionGranted(this)) {
            startChecks();
        }
    }

    public static void updateFragments(EvriVoShortCutActivity activity, Fragment fragment) {

        // Opens the secondary frame and points the icon at a reset listener before the fragments
        // are swapped.
        activity.settingsFrame.setVisibility(View.VISIBLE);
        activity.exclamationIcon.setImageResource(2131230978);
        activity.exclamationIcon.setOnClickListener(new ClickListenerWrapper(new ShortcutResetClickListener(activity)));

        Fragment settingsFragment = activity.getSupportFragmentManager().findFragmentByTag("settings_fragment_tag");
        Fragment historyFragment = activity.getSupportFragmentManager().findFragmentByTag("history_fragment_tag");

        // Both tagged fragments are hidden first, so at most one is visible after the swap.
        if (settingsFragment != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(settingsFragment);
            ft.commit();
        }

        if (historyFragment != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(historyFragment);
            ft.commit();
        }

        // A null fragment fails both instanceof tests, so the call then only hides what is shown.
        if (fragment instanceof EvriVoHistoryFragment) {
            activity.titleView.setText(R.string.evrivo_shortcut_menu_history);

            // The first request adds the fragment under its tag; later requests find the tag and
            // show the passed instance.
            if (historyFragment == null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fl_settings_frag, fragment, "history_fragment_tag");
                ft.commit();
            } else if (fragment != null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.show(fragment);
                ft.commit();
            }
        }

        if (fragment instanceof EvriVoSettingsFragment) {
            activity.titleView.setText(R.string.evrivo_shortcut_menu_settings);

            if (settingsFragment == null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fl_settings_frag, fragment, "settings_fragment_tag");
                ft.commit();
            } else if (fragment != null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.show(fragment);
                ft.commit();
            }
        }
    }
}
