/*
 * Runs the payment-protection screen: a tabbed pager of fragments plus a chain of security checks
 * whose results update the status view. startCheck sets waitingForCheck and starts a Wi-Fi check.
 * onMessageEvent then advances one step per EventBus event: Wi-Fi finish starts a SafetyNet check,
 * SafetyNet finish runs a background job, and app-check finish recomputes guardStatus and
 * showWarning, refreshes the status view and dismisses progress. Events that arrive while
 * waitingForCheck is false are ignored. The bus subscription starts at the end of onCreate and
 * ends in onDestroy.
 */
package com.pelsavio.billingsecurity.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.feature.NetworkState;

import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import app.prefs.AppPrefs;

import app.constants2.SecurityCheckManager;
import app.constants2.AppEvent;
import app.constants2.AppConstants;
import app.constants2.AppGuardRepository;

import org.greenrobot.eventbus.ThreadMode;


import app.evrivo.ActivityClickListener;
import app.evrivo.EvriVoPagerAdapter;
import app.evrivo.EvriVoStatusView;
import app.evrivo.TabPageChangeListener;

import org.greenrobot.eventbus.Subscribe;
import eventbus.EventBus;

import app.expandlist.ClickListenerWrapper;

import app.coroutine.CertHolder;

import app.core2.AppGlobals;
import core.AppLog;

import app.integrity.IntegrityHelper;

public class EvriVoActivity extends TrackedMenuActivity {
    public static final String TAG = app.coroutine.AppScope.logTag(EvriVoActivity.class);
    public final SparseArray pageCache = new SparseArray();
    /**
     * Built in onCreate. onResume forwards to it and onMessageEvent refreshes it. onDestroy drops
     * its handler's pending messages and its activity reference so queued work cannot reach a
     * destroyed activity.
     */
    public EvriVoStatusView evriVoManager;
    public TabPageIndicator tabIndicator = null;
    public ViewPager pager = null;
    /**
     * 當前Wi-Fi網路狀態；在resume的時候會根據NetworkState來更新
     */
    public int guardStatus = 0;
    /**
     * Clicks on the two prompt bars go to ActivityClickListener with index 0 and 1; createShortcut
     * hides both bars.
     */
    public RelativeLayout promptBar;
    public RelativeLayout prompt2Bar;
    public View maskView;
    public ValueAnimator animator;
    /**
     * Set true when IntegrityHelper.isBasicIntegrity returns false at the end of a check sequence.
     */
    public boolean showWarning = false;
    /**
     * Gate for onMessageEvent. startCheck sets it, and only the "action_appcheck_finish" branch
     * clears it, so stray events outside a run are dropped.
     */
    public boolean waitingForCheck = false;

    /**
     * Pins a launcher shortcut that opens EvriVoShortCutActivity. It records the prompt preference
     * and hides both prompt bars so the offer is not shown again on this screen.
     */
    public final void createShortcut() {
        app.icon.AppUtils.createShortcut(R.mipmap.evrivo_launcher, this, new Intent(this, EvriVoShortCutActivity.class),
                getString(R.string.evrivo_shortcut));
        // The success toast is shown only on versions before Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Toast.makeText(this, R.string.create_shortcut_success, Toast.LENGTH_LONG).show();
        }
        AppPrefs.editor.putInt("evrivo_prompt_time", 4);
        promptBar.setVisibility(View.GONE);
        prompt2Bar.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(final Bundle b) {
        AppLog.debug(TAG, "onCreate");
        super.onCreate(b);

        this.setContentView(R.layout.evrivo_main);
        TelemetryCollectionManager.evriVoPageView();

        //set action bar title
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.mainui_evrivo_feature);

        Intent intent = getIntent();
        if (intent != null) {
            // The "k_from_reminder" extra marks a launch from a reminder notification and is
            // tracked under "pay_guard"; onNewIntent repeats this for intents delivered to an
            // existing instance.
            boolean fromReminder = intent.getBooleanExtra("k_from_reminder", false);
            if (fromReminder)
                FireBaseTracker.getInstance(AppGlobals.appContext).trackReminderNotiClick("pay_guard");
        }

        promptBar = (RelativeLayout)this.findViewById(R.id.evrivo_prompt_bar);
        prompt2Bar = (RelativeLayout)this.findViewById(R.id.evrivo_prompt2_bar);
        maskView = this.findViewById(R.id.evrivo_activity_mask);

        promptBar.setOnClickListener(new ClickListenerWrapper(new ActivityClickListener(this, 0)));
        prompt2Bar.setOnClickListener(new ClickListenerWrapper(new ActivityClickListener(this, 1)));

        evriVoManager = new EvriVoStatusView(this, false);

		/* TabIndicator UI */
        pager = (ViewPager) this.findViewById(R.id.evrivo_pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        pager.setOffscreenPageLimit(3);

        // adapter binds the fragments into the viewpager
        EvriVoPagerAdapter adapter = new EvriVoPagerAdapter(this, this.getSupportFragmentManager());

        pager.setAdapter(adapter);
        tabIndicator = (TabPageIndicator) this.findViewById(R.id.evrivo_indicator);
        tabIndicator.setViewPager(pager);
        // Page changes are observed through the indicator rather than the pager.
        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this, 0));

        // Progress is shown unless the repository status is 2 and the check is ready; startCheck
        // uses the same condition.
        if (AppGuardRepository.getInstance().status != 2 || !AppConstants.isCheckReady(this)) {
            CertHolder.showScanProgress(this);
        }
        // Registered last, so any event delivered afterwards finds the views and evriVoManager
        // already built.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        AppLog.debug(TAG, "onDestroy");
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        AppLog.debug(EvriVoStatusView.TAG, "onDestroy");
        // Passing null removes every pending callback and message of that handler, not just one
        // kind.
        evriVoManager.handler.removeCallbacksAndMessages(null);
        evriVoManager.activity = null;
        pageCache.clear();

        // The animator may never have been created, hence the null check.
        if (animator != null)
            animator.cancel();
    }

    /**
     * MAIN mode delivers events on the main thread, so the view updates below are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {

        if (!waitingForCheck){
            return;
        }

        String action = event.eventName;
        String info = "onMessageEvent: " + action;
        AppLog.info(TAG, info);
        if (action.equals("action_evrivo_wifi_check_finish")) {
            SecurityCheckManager.getInstance().startSafetyNetCheck(this);
        }else if (action.equals("action_safetynet_finish")) {
            SecurityCheckManager manager = SecurityCheckManager.getInstance();
            // This step runs on a new thread, keeping it off the main thread where this handler is
            // called.
            new Thread(new androidx.activity.ThreadJobs(manager, 27)).start();
        }else if (action.equals("action_appcheck_finish")) {
            // Both values are recomputed before refreshStatus so the status view reads the fresh
            // results.
            guardStatus = NetworkState.checkWifiResult(this);
            showWarning = !IntegrityHelper.isBasicIntegrity();
            // 刷新頁面狀態
            evriVoManager.refreshStatus();
            CertHolder.dismissProgress();
            // From here on, further events are ignored until the next startCheck.
            waitingForCheck = false;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A null intent counts as not coming from a reminder.
        boolean fromReminder = intent != null && intent.getBooleanExtra("k_from_reminder", false);
        if (fromReminder)
            FireBaseTracker.getInstance(AppGlobals.appContext).trackReminderNotiClick("pay_guard");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with permission now granted restarts the check; a denied result or
        // any other request code does nothing.
        if (requestCode == 1 && AppConstants.isPermissionGranted(this)) {
            startCheck();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Adds an untitled submenu with one item of id 1. The icon is set on the submenu's own
        // item, and show-as-action 2 (SHOW_AS_ACTION_ALWAYS) puts it in the action bar.
        SubMenu sub = menu.addSubMenu("");
        sub.add(Menu.NONE, 1, Menu.NONE, R.string.safe_surfing_menu_intro);
        sub.getItem().setIcon(R.drawable.ic_menu_intro)
                .setShowAsAction(2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the intro item added in onCreateOptionsMenu; any other item goes to the
        // superclass.
        if (item.getItemId() == 1) {
            Intent intro = new Intent(this, EvriVoPromptActivity.class);
            startActivity(intro);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // guardStatus is refreshed on every resume before evriVoManager.onResume, so the view sees
        // current Wi-Fi state.
        guardStatus = NetworkState.checkWifiResult(this);
        evriVoManager.onResume();
    }

    public final void startCheck(){
        // Set before the check starts, so its finish events are accepted by onMessageEvent.
        waitingForCheck = true;
        if(AppGuardRepository.getInstance().status != 2 || !AppConstants.isCheckReady(this)) {
            CertHolder.showScanProgress(this);
        }
        SecurityCheckManager.getInstance().startWifiCheck(this);
    }
}
