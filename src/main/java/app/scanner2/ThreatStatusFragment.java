/*
 * Drives the status card of the threat scanner screen, showing either scan progress or a result
 * state. onCreate retains the instance and launches two event-bus collectors on job; these feed
 * ScanEventHandler, which updates the shared percent field and posts messages to handler.
 * onActivityCreated binds the card's views and wires ScanStatusClickListener actions 0 to 2, and
 * onResume calls refreshStatus. refreshStatus reads the network, ScanAgent and ScanStats to choose
 * the scanning, action-required, protected or at-risk view. onDestroy cancels job and clears
 * handler, which ends event delivery.
 */
package app.scanner2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.expandlist.ClickListenerWrapper;
import app.core.CoroutineJobs;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.scanstate.ScanStateManager;
import app.handler.ArpCallback;
import app.holder.ScanProgress;
import app.holder.ScanStatus;
import app.icon.AppUtils;
import app.prefs.AppPrefs;
import app.scan3.ScanAgent;
import app.scan3.ScanSettings;
import app.scan3.ScanStats;

import com.pelsavio.tmmssuite.consumer.main.ui.RelativeTimeInfo;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.HashMap;

import kotlinx.coroutines.CompletableJob;

public class ThreatStatusFragment extends Fragment {
    public static final String TAG = AppScope.tag(ThreatStatusFragment.class);

    /**
     * Owns the lifetime of both collectors and is cancelled in onDestroy. Because of
     * setRetainInstance(true), onCreate and onDestroy do not rerun on configuration changes, so
     * the collectors survive rotation.
     */
    public final CompletableJob job = CoroutineJobs.createJob();

    public LinearLayout scanningLayout = null;
    public TextView percentageText = null;
    public ImageView arrowImage = null;
    public TextView statusText = null;
    public TextView statusDescText = null;
    public ImageView backgroundImage = null;

    public Button scanButton = null;
    public ImageView statusIcon = null;

    public Context appContext = null;
    public ThreatScannerMain scannerActivity = null;
    /**
     * Created in onActivityCreated with the activity and this fragment; ScanEventHandler posts
     * messages 2 and 3 to it.
     */
    public ArpCallback handler;
    /**
     * Last scan percent reported by events. It is written by ScanEventHandler, onSaveInstanceState
     * and refreshStatus, and refreshStatus shows progress only while it is below 100.
     */
    public int percent = 0;
    public LinearLayout permissionTipBar = null;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String msg = "onActivityCreated";
        TmmsLogger2.debugTagged(TAG, msg);
        // Both the click listeners and refreshStatus read appContext and scannerActivity.
        // onActivityCreated precedes onResume in the lifecycle, so the onResume call to
        // refreshStatus sees these fields set.
        appContext = getActivity().getApplicationContext();
        scannerActivity = (ThreatScannerMain) getActivity();
        handler = new ArpCallback(scannerActivity, this);

        permissionTipBar = getActivity().findViewById(R.id.perm_tip_bar);

        statusIcon = getActivity().findViewById(R.id.iv_status_icon);
        statusText = getActivity().findViewById(R.id.tv_status);
        statusDescText = getActivity().findViewById(R.id.tv_status_desc);
        scanningLayout = getActivity().findViewById(R.id.ly_status_scanning);
        percentageText = getActivity().findViewById(R.id.tv_percentage);
        arrowImage = getActivity().findViewById(R.id.img_status_arrow);
        backgroundImage = getActivity().findViewById(R.id.status_background);
        scanButton = getActivity().findViewById(R.id.bt_scan);

        // The action number selects the branch in ScanStatusClickListener.onClick, and each
        // listener is wrapped in ClickListenerWrapper before being attached.
        ScanStatusClickListener listener = new ScanStatusClickListener(this, 0);
        View.OnClickListener listener0 = new ClickListenerWrapper(listener);
        scanningLayout.setOnClickListener(listener0);
        listener = new ScanStatusClickListener(this, 1);
        listener0 = new ClickListenerWrapper(listener);
        statusDescText.setOnClickListener(listener0);
        listener = new ScanStatusClickListener(this, 2);
        listener0 = new ClickListenerWrapper(listener);
        scanButton.setOnClickListener(listener0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 comes from the network alert that action 2 starts when offline. The
        // request code is not compared, so any child screen that returns 1 records
        // scan_network_error as true and starts a scan.
        if (resultCode == 1) {
            AppPrefs.sharedPrefs.putBoolean("scan_network_error", true);
            DeviceScanActivity.isToStartScan = true;
            ThreatStatusFragment frag = this;
            Intent intent = new Intent(frag.appContext, DeviceScanActivity.class);
            intent.putExtra("is_source", "security_scan");
            intent.addFlags(268435456);
            intent.addFlags(536870912);
            frag.startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Progress events and status events go to separate ScanEventHandler instances, 0 and 1,
        // both bound to job.
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(job, ScanProgress.class, new ScanEventHandler(this, 0));
        CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(job, ScanStatus.class, new ScanEventHandler(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cancelling job first stops new events; the pending handler work is then dropped, because
        // a null token makes an Android Handler remove every callback and message.
        CoroutineJobs.cancel(job);
        ArpCallback handler = this.handler;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        String msg = "call onDestroy";
        TmmsLogger2.debugTagged(TAG, msg);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layoutRes = R.layout.threat_status_fragment;
        View view = inflater.inflate(layoutRes, container, false);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        statusIcon.clearAnimation();

        String msg = "call onDetach";
        TmmsLogger2.debugTagged(TAG, msg);
    }

    @Override
    public final void onResume() {
        super.onResume();
        String msg = "onResume";
        TmmsLogger2.debugTagged(TAG, msg);
        refreshStatus();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears percent when state is saved. A later refreshStatus then treats a scan that had
        // reached 100 as still in progress if ScanAgent still reports scanning.
        percent = 0;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public final void refreshStatus() {

        // Returns early when the fragment is not attached, since every branch below needs
        // getActivity() and getResources().
        boolean fragmentAddedAndNotDetached = isAdded() && !isDetached();
        if (!fragmentAddedAndNotDetached)
            return;

        boolean isNetworkAvailable = isAdded() && !isDetached();

        ConnectivityManager connectivityManager = null;
        NetworkInfo network = null;
        boolean isConnected = false;

        if (isNetworkAvailable)
            connectivityManager = (ConnectivityManager) getActivity().getSystemService("connectivity");
        if (connectivityManager != null)
            network = connectivityManager.getActiveNetworkInfo();
        // With no active network, isConnected stays false and the offline tip bar is shown; only a
        // connected network hides it.
        if (network != null) {
            isConnected = network.isConnected();
            String msg = "Network status is " + isConnected;
            TmmsLogger2.debugTagged(TAG, msg);
        }

        if (isConnected)
            permissionTipBar.setVisibility(View.GONE);
        else {
            fragmentAddedAndNotDetached = isAdded() && !isDetached();
            if (fragmentAddedAndNotDetached) {
                // The tip bar is reused as an offline notice: its description and both arrows are
                // hidden, and the expiry text view shows no_internet_desc. Its close icon gets
                // action 3, which hides the bar.
                permissionTipBar.setVisibility(View.VISIBLE);
                final int tipCloseViewId = R.id.tip_close;
                ImageView viewClose = getActivity().findViewById(tipCloseViewId);

                final int expireInDaysId = R.id.tv_expire_in_days;
                TextView textView = getActivity().findViewById(expireInDaysId);

                final int tvDescId = R.id.tv_desc;
                View textView0 = getActivity().findViewById(tvDescId);

                final int imgArrowUpId = R.id.img_arrow_up;
                View imageView = getActivity().findViewById(imgArrowUpId);

                final int imgArrowDownId = R.id.img_arrow_down;
                View imageView0 = getActivity().findViewById(imgArrowDownId);

                final int gone = View.GONE;
                textView0.setVisibility(gone);
                imageView.setVisibility(View.GONE);
                imageView0.setVisibility(View.GONE);
                final int noInternetDescId = R.string.no_internet_desc;
                textView.setText(noInternetDescId);
                ScanStatusClickListener listener = new ScanStatusClickListener(this, 3);
                View.OnClickListener listener1 = new ClickListenerWrapper(listener);
                viewClose.setOnClickListener(listener1);
            }
        }

        boolean isScanCanceled = DeviceScanActivity.isScanCancelRequested;
        int mPercent = percent;

        String msg0 = "scanning status:" + isScanCanceled + ",mPercent:" + mPercent;
        TmmsLogger2.debugTagged(TAG, msg0);
        // The scanning view needs all three conditions: no cancel requested, ScanAgent reporting a
        // scan, and percent under 100. At 60 percent this branch runs, but once a status event
        // pins percent to 100 it falls through to the result view even if ScanAgent still reports
        // scanning.
        if (!DeviceScanActivity.isScanCancelRequested && ScanAgent.isScanning() && percent < 100) {
            ScanStateManager.Companion.getInstance().refreshProgress();
            Drawable drawable = getResources().getDrawable(2131231108);
            statusIcon.setImageDrawable(drawable);
            int loadRes = R.anim.feature_card_scanning_rotate;
            Animation anim = AnimationUtils.loadAnimation(this.scannerActivity, loadRes);
            statusIcon.startAnimation(anim);
            statusText.setVisibility(View.GONE);
            statusDescText.setVisibility(View.GONE);
            scanningLayout.setVisibility(View.VISIBLE);
            final int scanningId = 2131231120;
            scanButton.setBackgroundResource(scanningId);
            int colorId = R.color.scan_now_disable;
            int textColor = getResources().getColor(colorId);
            scanButton.setTextColor(textColor);
            // Marking both views non-clickable after their listeners were set keeps taps from
            // firing actions 0 and 2 while the scan runs.
            scanButton.setClickable(false);
            scanningLayout.setClickable(false);
            arrowImage.setVisibility(View.GONE);
            // the scanning animation keeps running
            return;
        } else {
            // Clears percent so that ScanEventHandler's change check compares the next progress
            // value against 0, and restores the button's tap handling and text color.
            percent = 0;
            scanningLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            scanButton.setClickable(true);
            int defaultColor  = R.color.charcoal;
            int color = getResources().getColor(defaultColor);
            scanButton.setTextColor(color);

            int threatCount;
            // Counts privacy risks only when app privacy scan is on, adds viruses, and subtracts
            // cleaner PUAs unless PUA cleaner scan is on. For example, privacy on with 2 risks, 3
            // viruses and PUA cleaner off with 1 cleaner PUA gives 2 + 3 - 1 = 4, which shows
            // action required.
            boolean isAppPrivacyScan = ScanSettings.isAppPrivacyScan();
            if (isAppPrivacyScan)
                threatCount = ScanStats.getTotalRiskCount();
            else
                threatCount = 0;

            int virusCount = ScanStats.getVirusCount();
            int totalRiskCount = threatCount + virusCount;
            int cleanerPuaCount;

            boolean isPuaCleanerScan;
            isPuaCleanerScan = ScanSettings.isPuaCleanerScan();
            if (isPuaCleanerScan)
                cleanerPuaCount = 0;
            else
                cleanerPuaCount = ScanStats.getCleanerPuaCount();
            int riskThreatCount = totalRiskCount - cleanerPuaCount;
            // Any positive count shows action required. Zero or below leads to the protected or
            // at-risk view, which real-time scan alone decides.
            if (riskThreatCount > 0) {
                final int backgroundId = 2131230945;
                backgroundImage.setBackgroundResource(backgroundId);
                final int iconId = 2131231448;
                Drawable drawable = getResources().getDrawable(iconId);
                statusIcon.setImageDrawable(drawable);
                final int actionId = R.string.status_action_required;
                statusText.setText(actionId);
                final int colorId = R.color.health_check_poor;
                int textColor = getResources().getColor(colorId);
                statusText.setTextColor(textColor);

                final int scanButtonId = 2131231122;
                scanButton.setBackgroundResource(scanButtonId);
                final int v = View.VISIBLE;
                statusDescText.setVisibility(v);
                // Recomputes the same count with the two variables in swapped roles. Settings and
                // stats are read again, so the figure differs only if they changed in between.
                threatCount = ScanStats.getVirusCount();
                isAppPrivacyScan = ScanSettings.isAppPrivacyScan();
                if (isAppPrivacyScan)
                    virusCount = ScanStats.getTotalRiskCount();
                else
                    virusCount = 0;

                totalRiskCount = threatCount + virusCount;

                isPuaCleanerScan = ScanSettings.isPuaCleanerScan();
                if (isPuaCleanerScan)
                    cleanerPuaCount = 0;
                else
                    cleanerPuaCount = ScanStats.getCleanerPuaCount();

                riskThreatCount = totalRiskCount - cleanerPuaCount;
                String str1 = Integer.toString(riskThreatCount);
                long timestamp = ScanStats.getLatestScanTime();

                // The count as a string key and the latest scan time form a one-entry map, which
                // is parsed into RelativeTimeInfo. Its sourceId is passed along with the zero,
                // singular and plural string ids, and its localized text fills the message.
                HashMap<String, String> threats = new HashMap<>();
                threats.put(str1, String.valueOf(timestamp));
                RelativeTimeInfo relativeTimeInfo = RelativeTimeInfo.parseFromMap(threats, false);
                ThreatScannerMain activity = this.scannerActivity;
                String message = com.pelsavio.tmmssuite.util.DeviceModelUtils.formatPlural(activity, R.string.main_threat_found_zero,
                        R.string.main_threat_found_singular, R.string.main_threat_found_plural, relativeTimeInfo.sourceId,
                        new Object[]{relativeTimeInfo.toLocalizedString(activity)});
                // The message is parsed as HTML and underlined over its whole length; a tap on
                // this text runs action 1, which opens the scan results.
                Spanned foreground = Html.fromHtml(message);
                SpannableString ss = new SpannableString(foreground);
                ss.setSpan(new UnderlineSpan(), 0, ss.length(), 17);
                statusDescText.setText(ss);
            } else {
                // Real-time scan on shows the protected state with the description hidden; off
                // shows the at-risk state with a prompt to enable real-time scan.
                boolean realTimeScan = ScanSettings.isRealtimeScan();
                if (realTimeScan) {
                    final int scanNowId = 2131231121;
                    scanButton.setBackgroundResource(scanNowId);
                    final int backgroundId = 2131230944;
                    backgroundImage.setBackgroundResource(backgroundId);
                    final int shieldId = 2131231447;
                    Drawable drawable = getResources().getDrawable(shieldId);
                    statusIcon.setImageDrawable(drawable);
                    final int protectedId = R.string.status_protected;
                    statusText.setText(protectedId);
                    final int greenId = R.color.status_green;
                    int textColor = getResources().getColor(greenId);
                    statusText.setTextColor(textColor);
                    final int v = View.GONE;
                    statusDescText.setVisibility(v);
                } else {
                    final int backgroundId = 2131230946;
                    backgroundImage.setBackgroundResource(backgroundId);
                    final int iconId = 2131231449;
                    Drawable drawable = getResources().getDrawable(iconId);
                    statusIcon.setImageDrawable(drawable);
                    final int label = R.string.at_risk;
                    statusText.setText(label);
                    final int colorId = R.color.scan_issues_yellow;
                    int textColor = getResources().getColor(colorId);
                    statusText.setTextColor(textColor);
                    final int buttonId = 2131231123;
                    scanButton.setBackgroundResource(buttonId);
                    final int v = View.VISIBLE;
                    statusDescText.setVisibility(v);
                    final int warnInfo = R.string.enable_real_time_scan;
                    statusDescText.setText(warnInfo);
                }
            }
        }
        // Stops any rotation that an earlier scanning refresh left on statusIcon; the scanning
        // branch returns before reaching this line.
        statusIcon.clearAnimation();
    }
}
