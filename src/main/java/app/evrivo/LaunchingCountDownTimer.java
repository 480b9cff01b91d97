/*
 * Steps the EvriVo pre-launch check forward. Each instance is a single 600 ms countdown whose
 * onFinish either advances the scan or shows its outcome. In mode 0 it reads the activity's
 * scanStage: at stages 2 and 4 it shows that stage's result, starts the next check, moves to the
 * following odd stage and restarts the activity's scan timer; at 6 it shows the risk result. In
 * the other mode it builds a ScanSession history record from wifiState and hasDeviceIssue. It then
 * either launches the protected app or swaps the layout to a result card.
 */
package app.evrivo;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import app.core2.TmmsLogger2;
import app.constants2.EvriVoDataLayer;
import app.constants2.SecurityCheckManager;
import app.network.NetworkHelper;
import app.scanresult.ScanSession;
import com.pelsavio.billingsecurity.ui.EvriVoLaunchingActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * One-shot 600 ms timer that advances the EvriVo launch screen; the mode picks between stepping
 * the scan stages and showing the final result.
 */
public final class LaunchingCountDownTimer extends CountDownTimer {
    // 0: scan stage timer, otherwise: result display timer
    public final int mode;
    /**
     * The timer reads and writes the activity's scanStage, scanTimer, resultTimer, wifiState,
     * hasDeviceIssue and binding views.
     */
    public final EvriVoLaunchingActivity activity;

    public LaunchingCountDownTimer(EvriVoLaunchingActivity activity, int mode) {
        // The total and the interval are both 600 ms and onTick is empty, so only onFinish does
        // any work.
        super(600L, 600L);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onTick(long j2) {
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            case 0: {
                TmmsLogger2.debugMessage("scan timer finish");
                // Only stages 2, 4 and 6 do anything. Any other value, including the odd stages
                // this timer sets, only clears the activity's scanTimer reference.
                int i2 = this.activity.scanStage;
                if (i2 == 2) {
                    // The stage is updated before startScanTimer. A new timer that finishes while
                    // the stage is still 3 falls through to the branch that only clears scanTimer.
                    this.activity.showWifiResult();
                    SecurityCheckManager.getInstance().startSafetyNetCheck(this.activity);
                    this.activity.scanStage = 3;
                    this.activity.startScanTimer();
                    ((ImageView) this.activity.binding.scanIcon).setImageResource(2131231512);
                    return;
                }
                if (i2 == 4) {
                    this.activity.showDeviceResult();
                    SecurityCheckManager securityCheckManager = SecurityCheckManager.getInstance();
                    // The next SecurityCheckManager job runs on a new thread instead of the thread
                    // that delivers this callback.
                    new Thread(new androidx.activity.ThreadJobs(securityCheckManager, 27)).start();
                    this.activity.scanStage = 5;
                    this.activity.startScanTimer();
                    ((ImageView) this.activity.binding.scanIcon).setImageResource(2131231511);
                    return;
                }
                if (i2 == 6) {
                    this.activity.showRiskResult();
                } else {
                    this.activity.scanTimer = null;
                }
                return;
            }
            default: {
                TmmsLogger2.debugMessage("real display result");
                // One record per result run, built from the launching activity's static package
                // name and status text.
                ScanSession record = new ScanSession(EvriVoLaunchingActivity.packageName, EvriVoLaunchingActivity.statusText);
                int wifiRisk = this.activity.wifiState;
                // Only wifiState values 1 and 2 count as a wifi risk; 0 or 3, for example, do not.
                boolean hasWifiRisk = wifiRisk == 1 || wifiRisk == 2;
                if (!hasWifiRisk && !this.activity.hasDeviceIssue) {
                    // nothing found: record it and go straight to the protected app
                    EvriVoDataLayer.getInstance().addToHistory(record);
                    // With no risk found, the app is opened straight away and the launching screen
                    // finishes, so it does not stay behind the app.
                    this.activity.launchApp(EvriVoLaunchingActivity.packageName);
                    Toast.makeText(this.activity, R.string.evrivo_toast_ok, Toast.LENGTH_LONG).show();
                    this.activity.finish();
                } else {
                    // Both risks found: the record takes the wifi risk level and a scan count of
                    // 1, and the button text is changed to view the scan result.
                    if (hasWifiRisk && this.activity.hasDeviceIssue) {
                        record.riskLevel = wifiRisk;
                        record.scanCount = 1;
                        this.activity.binding.resultTitle.setText(R.string.evrivo_wifi_device_issue_title);
                        this.activity.binding.resultDesc.setText(R.string.evrivo_wifi_device_issue_desc);
                        ((Button) this.activity.binding.switchNetButton).setText(R.string.evrivo_view_scan_result_button);
                        ((ImageView) this.activity.binding.resultIcon).setImageResource(2131231515);
                    } else if (!hasWifiRisk) {
                        // This point is reached with no wifi risk inside the risk branch, so
                        // hasDeviceIssue is true and this test always passes. The network switch
                        // button is hidden (GONE) here.
                        if (this.activity.hasDeviceIssue) {
                            record.scanCount = 1;
                            TmmsLogger2.log("EvriVoAlert", "launching --> device issue found.");
                            this.activity.binding.resultTitle.setText(R.string.evrivo_device_issue_title);
                            this.activity.binding.resultDesc.setText(R.string.evrivo_device_issue_desc);
                            ((Button) this.activity.binding.switchNetButton).setVisibility(8);
                            ((ImageView) this.activity.binding.resultIcon).setImageResource(2131231513);
                        }
                    } else {
                        // Wifi risk only: riskLevel is set, and scanCount keeps whatever
                        // ScanSession starts it with.
                        record.riskLevel = wifiRisk;
                        this.activity.binding.resultTitle.setText(R.string.evrivo_wifi_issue_title);
                        String ssid = NetworkHelper.getWifiSsid(this.activity);
                        // A null SSID becomes an empty string, so the description never shows the
                        // text "null" that String.format would print.
                        String ssidText = ssid == null ? "" : ssid;
                        String desc = String.format(this.activity.getResources().getString(R.string.evrivo_wifi_issue_desc), ssidText);
                        this.activity.binding.resultDesc.setText(desc);
                        ((ImageView) this.activity.binding.resultIcon).setImageResource(2131231515);
                    }
                    // Each risk case saves its record only after its fields are set. Together with
                    // the no-risk path, every result run adds exactly one history entry.
                    EvriVoDataLayer.getInstance().addToHistory(record);
                    // Switches from scanning to result: the scan animation stops, the checking
                    // card and scan frame become GONE (8), and the result card and result frame
                    // become VISIBLE (0).
                    this.activity.binding.scanAnimation.cancelAnimation();
                    this.activity.binding.checkingCard.setVisibility(8);
                    this.activity.binding.resultCard.setVisibility(0);
                    ((FrameLayout) this.activity.binding.statusScanFrame).setVisibility(8);
                    ((FrameLayout) this.activity.binding.statusResultFrame).setVisibility(0);
                    this.activity.binding.appIconYellow.setImageDrawable(EvriVoLaunchingActivity.appIconDrawable);
                    ((LottieAnimationView) this.activity.binding.resultAnimation).setImageAssetsFolder("anim/evrivo_result/");
                    ((LottieAnimationView) this.activity.binding.resultAnimation).setAnimation("evrivo_result.json");
                    // The result animation plays once rather than looping.
                    this.activity.binding.resultAnimation.loop(false);
                    this.activity.binding.resultAnimation.playAnimation();
                }
                // Cleared on every result path, including after finish().
                this.activity.resultTimer = null;
                return;
            }
        }
    }
}
