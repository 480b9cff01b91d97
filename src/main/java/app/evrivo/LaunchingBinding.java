package app.evrivo;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The views of layout evrivo_launching (EvriVoLaunchingActivity, LaunchingCountDownTimer): the
 * scanning card with its three checks (device, Wi-Fi, app risk), the result card, and the buttons.
 */
public final class LaunchingBinding {
    public final LinearLayout rootView;
    public final LottieAnimationView resultAnimation;
    public final LottieAnimationView scanAnimation;
    public final ImageView appFrame;
    public final ImageView appIcon;
    public final ImageView appIconYellow;
    public final Button openDespiteButton;
    public final Button switchNetButton;
    public final FrameLayout statusResultFrame;
    public final FrameLayout statusScanFrame;
    public final ImageView deviceStatusIcon;
    public final ImageView riskIcon;
    public final ImageView wifiIcon;
    public final LinearLayout checkingCard;
    public final LinearLayout deviceStatusLayout;
    public final RelativeLayout resultCard;
    public final LinearLayout riskStatusLayout;
    public final LinearLayout wifiStatusLayout;
    public final ProgressBar deviceScanProgress;
    public final ProgressBar riskScanProgress;
    public final ProgressBar wifiScanProgress;
    public final ImageView resultIcon;
    public final RelativeLayout securityScanResult;
    public final ImageView scanIcon;
    public final TextView closeText;
    public final TextView deviceScanText;
    public final TextView deviceScanIssuesNum;
    public final TextView resultDesc;
    public final TextView resultTitle;
    public final TextView riskScanText;
    public final TextView riskScanIssues;
    public final TextView statusFix;
    public final TextView wifiIssues;
    public final TextView wifiScanText;

    public LaunchingBinding(LinearLayout rootView, LottieAnimationView resultAnimation, LottieAnimationView scanAnimation,
                            ImageView appFrame, ImageView appIcon, ImageView appIconYellow, Button openDespiteButton,
                            Button switchNetButton, FrameLayout statusResultFrame, FrameLayout statusScanFrame,
                            ImageView deviceStatusIcon, ImageView riskIcon, ImageView wifiIcon, LinearLayout checkingCard,
                            LinearLayout deviceStatusLayout, RelativeLayout resultCard, LinearLayout riskStatusLayout,
                            LinearLayout wifiStatusLayout, ProgressBar deviceScanProgress, ProgressBar riskScanProgress,
                            ProgressBar wifiScanProgress, ImageView resultIcon, RelativeLayout securityScanResult,
                            ImageView scanIcon, TextView closeText, TextView deviceScanText, TextView deviceScanIssuesNum,
                            TextView resultDesc, TextView resultTitle, TextView riskScanText, TextView riskScanIssues,
                            TextView statusFix, TextView wifiIssues, TextView wifiScanText) {
        this.rootView = rootView;
        this.resultAnimation = resultAnimation;
        this.scanAnimation = scanAnimation;
        this.appFrame = appFrame;
        this.appIcon = appIcon;
        this.appIconYellow = appIconYellow;
        this.openDespiteButton = openDespiteButton;
        this.switchNetButton = switchNetButton;
        this.statusResultFrame = statusResultFrame;
        this.statusScanFrame = statusScanFrame;
        this.deviceStatusIcon = deviceStatusIcon;
        this.riskIcon = riskIcon;
        this.wifiIcon = wifiIcon;
        this.checkingCard = checkingCard;
        this.deviceStatusLayout = deviceStatusLayout;
        this.resultCard = resultCard;
        this.riskStatusLayout = riskStatusLayout;
        this.wifiStatusLayout = wifiStatusLayout;
        this.deviceScanProgress = deviceScanProgress;
        this.riskScanProgress = riskScanProgress;
        this.wifiScanProgress = wifiScanProgress;
        this.resultIcon = resultIcon;
        this.securityScanResult = securityScanResult;
        this.scanIcon = scanIcon;
        this.closeText = closeText;
        this.deviceScanText = deviceScanText;
        this.deviceScanIssuesNum = deviceScanIssuesNum;
        this.resultDesc = resultDesc;
        this.resultTitle = resultTitle;
        this.riskScanText = riskScanText;
        this.riskScanIssues = riskScanIssues;
        this.statusFix = statusFix;
        this.wifiIssues = wifiIssues;
        this.wifiScanText = wifiScanText;
    }
}
