/*
 * Drives a host activity's payment-fraud status area: the permission and no-network alerts, a
 * status bar showing the OK, risk or incomplete layout, and, outside shortcut mode, the first and
 * second add-shortcut prompts. The constructor binds every view from the activity's inflated
 * layout and wires the click wrappers. refreshStatus picks the layout from the host's status
 * fields, today's issue count and the network state. onResume calls refreshStatus, then sets the
 * alerts and prompts from the saved prompt count. Shortcut mode reads its state from
 * EvriVoShortCutActivity instead of EvriVoActivity and never binds the prompt bars.
 */
package app.evrivo;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.coroutine.AppScope;
import app.constants2.AppConstants;
import app.constants2.AppGuardRepository;
import app.core2.TmmsLogger2;
import app.feature.NetworkState;
import app.icon.AppUtils;
import app.prefs.AppPrefs;
import app.expandlist.ClickListenerWrapper;

import com.pelsavio.billingsecurity.ui.EvriVoActivity;
import com.pelsavio.billingsecurity.ui.EvriVoShortCutActivity;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * 付款防詐狀態列
 * 有兩種版本：一般、Shortcut
 */
public final class EvriVoStatusView {

    public static final String TAG = AppScope.makeTag(EvriVoStatusView.class);

    /**
     * Must be an EvriVoShortCutActivity when isShortcut is true and an EvriVoActivity otherwise,
     * because refreshStatus casts it to read the status fields.
     */
    public Activity activity;
    /**
     * Also picks the text-width rule. In shortcut mode promptBar, prompt2Bar, prompt2CloseButton
     * and addShortcutTipText stay null.
     */
    public boolean isShortcut = false;

    // 付款防詐提示次數
    public int promptTime;

    // 是否開始ripple動畫
    public boolean rippleStarted = false;

    // 用於ripple動畫
    public final Handler handler = new Handler();

    // 問題數量
    public int riskCount = 0;

    // 存取權限警示
    public RelativeLayout permAlertBar;

    // 無網路警示
    public RelativeLayout noInternetBar;

    // 狀態： 健全, 潛在風險, 防護不完整
    public LinearLayout statusOkLayout, statusRiskLayout, statusIncompleteLayout;

    // 狀態動畫圖案
    public ImageView rippleImage1, rippleImage2, rippleImage3;

    // 顯示風險數量
    public TextView riskNumText;

    /**
     * Each of the three gets a maximum width in the constructor, taken from the screen width at
     * construction time.
     */
    public AppCompatTextView statusOkText, statusRiskText, statusIncompleteText;

    // 偵測風險中...
    public TextView checkingRiskText;

    // 防護不完整之箭頭
    public ImageView arrowIncompleteImage;

    // 付款防詐狀態列
    public RelativeLayout evrivoStatusBar;

    // 付款防詐一次
    public RelativeLayout promptBar;

    // 付款防詐二次
    public RelativeLayout prompt2Bar;
    public ImageView prompt2CloseButton;
    public TextView addShortcutTipText;

    public EvriVoStatusView(final Activity activity, boolean isShortcut){
        this.activity = activity;
        this.isShortcut = isShortcut;

        // -1 is the default when no count has been saved.
        this.promptTime = AppPrefs.sharedPrefs.getInt("evrivo_prompt_time", -1);

        // Every lookup below expects the activity's content view to be set already; a missing id
        // gives null, and the next call on that view throws.
        permAlertBar = (RelativeLayout) this.activity.findViewById(R.id.perm_alert_bar);
        ((TextView)permAlertBar.findViewById(R.id.alert_msg)).setText(R.string.security_scan_permission_tip);

        noInternetBar = activity.findViewById(R.id.no_internet_bar);

        statusOkLayout = activity.findViewById(R.id.ly_status_ok);
        statusRiskLayout = activity.findViewById(R.id.ly_status_risk);
        statusIncompleteLayout = activity.findViewById(R.id.ly_status_incomplete);
        rippleImage1 = activity.findViewById(R.id.img_ripple_1);
        rippleImage2 = activity.findViewById(R.id.img_ripple_2);
        rippleImage3 = activity.findViewById(R.id.img_ripple_3);
        riskNumText = activity.findViewById(R.id.tv_risk_num);

        // The status texts are looked up inside their own layouts rather than in the whole
        // activity.
        statusOkText = statusOkLayout.findViewById(R.id.tv_status_ok);

        statusRiskText = statusRiskLayout.findViewById(R.id.tv_status_risk);

        statusIncompleteText = statusIncompleteLayout.findViewById(R.id.tv_status_incomplete);
        checkingRiskText = activity.findViewById(R.id.tv_checking_risk);

        // Width cap: shortcut mode uses 80% of the screen minus 55 dp, and normal mode the full
        // width minus 55 dp. For a 1080 px screen where 55 dp is 165 px, that gives 864 - 165 =
        // 699 px in shortcut mode and 915 px otherwise.
        if(isShortcut){
            statusOkText.setMaxWidth((int)(getScreenWidth() * 0.8 - AppUtils.dpToPx(this.activity, 55.0F)));  // 80%寬度
            statusRiskText.setMaxWidth((int)(getScreenWidth() * 0.8 - AppUtils.dpToPx(this.activity, 55.0F)));  // 80%寬度
            statusIncompleteText.setMaxWidth((int)(getScreenWidth() * 0.8 - AppUtils.dpToPx(this.activity, 55.0F)));  // 80%寬度
        }else{
            statusOkText.setMaxWidth(getScreenWidth() - AppUtils.dpToPx(this.activity, 55.0F));
            statusRiskText.setMaxWidth(getScreenWidth() - AppUtils.dpToPx(this.activity, 55.0F));
            statusIncompleteText.setMaxWidth(getScreenWidth() - AppUtils.dpToPx(this.activity, 55.0F));
        }

        arrowIncompleteImage = statusIncompleteLayout.findViewById(R.id.img_arrow_incomplete);

        // 付款防詐狀態列
        evrivoStatusBar = activity.findViewById(R.id.evrivo_status);
        evrivoStatusBar.setOnClickListener(new ClickListenerWrapper(new EvriVoStartClickListener(this)));

        // These prompt bars are bound only here, so every later use of them sits behind a
        // !isShortcut check.
        if(!isShortcut) {
            // 付款防詐一次
            promptBar = (RelativeLayout) activity.findViewById(R.id.evrivo_prompt_bar);
            promptBar.findViewById(R.id.tip_close).setOnClickListener(new ClickListenerWrapper(new DismissFirstPromptListener(this)));

            // 付款防詐二次
            prompt2Bar = (RelativeLayout) activity.findViewById(R.id.evrivo_prompt2_bar);
            // The second prompt keeps handles to its close button and tip text, because onResume
            // rewrites that text when the count is 2.
            prompt2CloseButton = prompt2Bar.findViewById(R.id.tip_close);
            addShortcutTipText = prompt2Bar.findViewById(R.id.tv_add_shortcut_tip);

            prompt2CloseButton.setOnClickListener(new ClickListenerWrapper(new DismissSecondPromptListener(this)));
        }
    }

    /**
     * Reads the default display's width in pixels afresh on each call.
     */
    public final int getScreenWidth(){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 依存取權限、網路與目前狀態更新狀態列
     */
    public final void refreshStatus() {
        // Without permission the status bar is hidden, yet the layout choice below still runs and
        // updates the hidden layouts.
        if (!AppConstants.hasPermission(activity)) {
            permAlertBar.setVisibility(View.VISIBLE);
            noInternetBar.setVisibility(View.GONE);
            setStatusVisible(false);
        } else {
            permAlertBar.setVisibility(View.GONE);
            noInternetBar.setVisibility(View.GONE);
            // The bar becomes visible only if at least one banking, shopping or payment app is
            // known.
            setStatusVisible(true);

            MainService.initCloseDialogHandling();
        }

        int guardStatus;
        boolean showWarning;

        // The status and warning flag are read from the host activity's fields as they stand at
        // call time.
        if (isShortcut){
            guardStatus = ((EvriVoShortCutActivity) activity).status;
            showWarning = ((EvriVoShortCutActivity) activity).hasIssue;
        }
        else {
            guardStatus = ((EvriVoActivity) activity).guardStatus;
            showWarning = ((EvriVoActivity) activity).showWarning;
        }

        // 是否有付款防詐問題
        boolean hasEvriVoToday = (AppGuardRepository.getInstance().getIssueCount() > 0) ? true : false;

        // Being offline overrides every status: the incomplete layout shows without its arrow, and
        // the bar is disabled.
        if (!AppUtils.isNetworkConnected(activity)) {
            noInternetBar.setVisibility(View.VISIBLE);

            checkingRiskText.setVisibility(View.GONE);
            statusOkLayout.setVisibility(View.GONE);
            statusRiskLayout.setVisibility(View.GONE);
            statusIncompleteLayout.setVisibility(View.VISIBLE);
            evrivoStatusBar.setEnabled(false);
            arrowIncompleteImage.setVisibility(View.GONE);
        } else {
            // 目前狀態：
            if ((guardStatus == 0 ||
                guardStatus == 8 ) && !showWarning && !hasEvriVoToday) {

                // 是否异常訊息：無異常
                checkingRiskText.setVisibility(View.GONE);
                // Status 0 or 8 counts as healthy only with no warning and no issue today; either
                // flag sends it to the risk branch. The text is set on each pass because status 16
                // reuses this layout with another text.
                statusOkText.setText(R.string.evrivo_history_none_issue);
                statusOkLayout.setVisibility(View.VISIBLE);
                statusRiskLayout.setVisibility(View.GONE);
                statusIncompleteLayout.setVisibility(View.GONE);
                evrivoStatusBar.setEnabled(true);
            }
            else if (guardStatus == 1 || guardStatus == 2 ||
                 showWarning || hasEvriVoToday) {
                // 是否异常訊息：有漏洞
                checkingRiskText.setVisibility(View.GONE);

                // The count restarts at zero so repeated refreshes never add up. Example: status
                // 1, getWifiState returning 1, showWarning true and 2 issues today give 1 + 1 + 2
                // = 4.
                riskCount = 0;
                // Status 4 cannot reach this branch unless showWarning or hasEvriVoToday is set,
                // and it then still adds the Wi-Fi count.
                if (guardStatus == 1 || guardStatus == 2 ||
                        guardStatus == 4)
                    riskCount += NetworkState.getWifiState(activity);
                if (showWarning)
                    riskCount++;
                if (hasEvriVoToday)
                    riskCount += AppGuardRepository.getInstance().getIssueCount();
                riskNumText.setText("" + riskCount);
                statusRiskLayout.setVisibility(View.VISIBLE);

                statusOkLayout.setVisibility(View.GONE);
                statusIncompleteLayout.setVisibility(View.GONE);
                evrivoStatusBar.setEnabled(true);
            }
            else if (guardStatus == 4) {
                // 是否异常訊息：防護不完全
                // 可點選
                checkingRiskText.setVisibility(View.GONE);
                // Reached only for status 4 with no warning and no issue today. Unlike the offline
                // case, the arrow is shown and the bar stays enabled.
                statusOkLayout.setVisibility(View.GONE);
                statusRiskLayout.setVisibility(View.GONE);
                statusIncompleteLayout.setVisibility(View.VISIBLE);
                arrowIncompleteImage.setVisibility(View.VISIBLE);
                evrivoStatusBar.setEnabled(true);
            }
            else if (guardStatus == 16) {
                // PWP
                checkingRiskText.setVisibility(View.GONE);
                // A status matched by no branch, such as 3, changes no layout and leaves the
                // previous state on screen.
                statusOkText.setText(R.string.evrivo_status_pwp);
                statusOkLayout.setVisibility(View.VISIBLE);
                statusRiskLayout.setVisibility(View.GONE);
                statusIncompleteLayout.setVisibility(View.GONE);
                evrivoStatusBar.setEnabled(true);
            }
        }

        // The ripple starts at most once per instance, the first time the risk layout is visible
        // after an update, since this class never clears rippleStarted. The three images are
        // posted 100 ms apart, at 2000, 2100 and 2200 ms.
        if (!rippleStarted && statusRiskLayout != null && statusRiskLayout.getVisibility() == View.VISIBLE) {
            rippleStarted = true;
            TmmsLogger2.debugTagged(TAG, "startRippleAnim");
            handler.postDelayed(new androidx.appcompat.widget.ValueJobs(this, rippleImage1), 2000);
            handler.postDelayed(new androidx.appcompat.widget.ValueJobs(this, rippleImage2), 2100);
            handler.postDelayed(new androidx.appcompat.widget.ValueJobs(this, rippleImage3), 2200);
        }
    }

    public final void setStatusVisible(boolean visible){
        // The repository lists are read only when visible is true; visible with all three lists
        // empty still hides the bar.
        boolean evrivoGroupHasData = false;
        if (visible) {
            evrivoGroupHasData = (AppGuardRepository.getInstance().getBankingApps().size() +
                    AppGuardRepository.getInstance().getShoppingApps().size() +
                    AppGuardRepository.getInstance().getPaymentApps().size() > 0) ? true : false;
        }

        if (visible && evrivoGroupHasData) {
            evrivoStatusBar.setVisibility(View.VISIBLE);
        } else {
            evrivoStatusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the layouts first, then reloads the prompt count so any value saved while paused
     * is used. It then repeats the permission and network checks to add what refreshStatus leaves
     * out: the permission bar's click listener and the prompt bars.
     */
    public final void onResume(){
        TmmsLogger2.debugTagged(TAG, "onResume");

        refreshStatus();

        promptTime = AppPrefs.sharedPrefs.getInt("evrivo_prompt_time", -1);
        // 如果沒存取權限
        if (!AppConstants.hasPermission(activity)){
            // With no permission, the alert gets a new click listener on every resume and the
            // first prompt is hidden.
            permAlertBar.setVisibility(View.VISIBLE);
            noInternetBar.setVisibility(View.GONE);
            setStatusVisible(false);
            permAlertBar.setOnClickListener(new ClickListenerWrapper((new AllowPermissionClickListener(this))));

            ((TextView)permAlertBar.findViewById(R.id.alert_msg)).setText(R.string.security_scan_permission_tip);

            if(!isShortcut) {
                promptBar.setVisibility(View.GONE);
            }
        }
        else if (!AppUtils.isNetworkConnected(activity)){
            // Offline repeats refreshStatus's offline layout, keeps the status bar shown if any
            // app is known, and hides the first prompt.
            permAlertBar.setVisibility(View.GONE);
            noInternetBar.setVisibility(View.VISIBLE);

            checkingRiskText.setVisibility(View.GONE);
            statusOkLayout.setVisibility(View.GONE);
            statusRiskLayout.setVisibility(View.GONE);
            statusIncompleteLayout.setVisibility(View.VISIBLE);
            evrivoStatusBar.setEnabled(false);
            arrowIncompleteImage.setVisibility(View.GONE);

            setStatusVisible(true);

            if(!isShortcut) {
                promptBar.setVisibility(View.GONE);
            }
        }
        else{
            permAlertBar.setVisibility(View.GONE);
            noInternetBar.setVisibility(View.GONE);
            setStatusVisible(true);
            // By saved count: 0 shows the first prompt, 1 or 2 the second (2 with the third tip
            // text), and any other value, including the default -1, hides both.
            if(!isShortcut) {
                // 第一次或第二次
                if (promptTime == 0){
                    promptBar.setVisibility(View.VISIBLE);
                    prompt2Bar.setVisibility(View.GONE);
                } else if (promptTime == 1 || promptTime == 2){
                    if (promptTime == 2) addShortcutTipText.setText(R.string.evrivo_add_shortcut_tip3); // promptTime 為 2 時更換提示文字
                    promptBar.setVisibility(View.GONE);
                    prompt2Bar.setVisibility(View.VISIBLE);
                } else{
                    promptBar.setVisibility(View.GONE);
                    prompt2Bar.setVisibility(View.GONE);
                }
            }
        }
    }
}
