/*
 * Click handler for the premium purchase screen, where action chooses the response. Action 0 opens
 * a popup above the clicked view that offers sign-in and key entry. Action 1 shows the premium
 * features dialog, which is created on first use and cached on the activity. Action 2 closes the
 * screen, 3 and 4 open the privacy and terms pages, and 5 starts key input. Action 6 sends yearly
 * telemetry, and any other value sends monthly telemetry. The popup's key-entry item reuses this
 * class with action 5.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common2.AccountUtils;
import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import app.expandlist.ClickListenerWrapper;
import premium.ui.PremiumFeaturesDialog;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int action;
    public final PremiumFeaturesPurchaseActivity activity;

    public PurchaseClickListener(PremiumFeaturesPurchaseActivity premiumFeaturesPurchaseActivity, int i) {
        action = i;
        activity = premiumFeaturesPurchaseActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PremiumFeaturesPurchaseActivity activity = this.activity;
        switch (action) {
            case 0:
                String str0 = PremiumFeaturesPurchaseActivity.tag;
                activity.getClass();
                TextView textView;
                View viewInflate = LayoutInflater.from(activity).inflate(R.layout.view_oot_activate_menu, null);
                if (NetworkJobManager.getInstance(activity).isLogin()) {
                    // 8 is View.GONE, so a signed-in user sees neither the sign-in row nor its
                    // divider.
                    viewInflate.findViewById(R.id.sign_in).setVisibility(8);
                    viewInflate.findViewById(R.id.view_divider).setVisibility(8);
                }
                // Both sizes are WRAP_CONTENT (-2), and passing focusable as true lets the popup
                // take touches and back presses.
                PopupWindow popupWindow = new PopupWindow(viewInflate, -2, -2, true);
                popupWindow.setOutsideTouchable(true);
                textView = (TextView) viewInflate.findViewById(R.id.sign_in);
                textView.setOnClickListener(new ClickListenerWrapper(new ActivatePremiumClickListener(activity)));
                textView = (TextView) viewInflate.findViewById(R.id.enter_key);
                textView.setOnClickListener(new ClickListenerWrapper(new PurchaseClickListener(activity, 5)));
                // Measuring with 0 (UNSPECIFIED) for both sides gives the popup's natural size
                // before it is shown, which the offsets below need.
                popupWindow.getContentView().measure(0, 0);
                // x centers the popup on the anchor, and y lifts it by its own height plus the
                // anchor's height so it sits above the view. For example, a 300×48 anchor and a
                // 200×120 popup give x = 50 and y = -168.
                popupWindow.showAsDropDown(view, (view.getMeasuredWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2, -popupWindow.getContentView().getMeasuredHeight() - view.getHeight());
                break;
            case 1:
                // The dialog is created once and kept on the activity, so later clicks reuse it.
                if (activity.skuConfig == null) {
                    activity.skuConfig = new PremiumFeaturesDialog(activity);
                }
                PremiumFeaturesDialog dialog = activity.skuConfig;

                dialog.getClass();
                // A failure to show is only printed, so the click tracking below still runs.
                try {
                    dialog.dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FireBaseTracker.getInstance(activity).trackClick("oot_purchase_see_whole_list");
                break;
            case 2:
                String str2 = PremiumFeaturesPurchaseActivity.tag;
                activity.finish();
                break;
            case 3:
                String str3 = PremiumFeaturesPurchaseActivity.tag;
                activity.getClass();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(AccountUtils.getPrivacyUrl(activity.getApplicationContext())));
                // If no app handles the view intent, the same URL opens in the in-app
                // CommonWebView instead.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    activity.startActivity(CommonWebView.createIntent(activity,
                            AccountUtils.getPrivacyUrl(activity.getApplicationContext())));
                }
                break;
            case 4:
                String str4 = PremiumFeaturesPurchaseActivity.tag;
                activity.getClass();
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(AccountUtils.getTermsUrl(activity.getApplicationContext())));
                try {
                    activity.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    activity.startActivity(CommonWebView.createIntent(activity,
                            AccountUtils.getTermsUrl(activity.getApplicationContext())));
                }
                break;
            case 5:
                String str5 = PremiumFeaturesPurchaseActivity.tag;
                activity.getClass();
                InputAKActivity.startForKeyInput(activity);
                break;
            case 6:
                String str6 = PremiumFeaturesPurchaseActivity.tag;
                activity.getClass();
                TelemetryCollectionManager.ootActionYearly();
                break;
            // Any action other than 0 to 6 lands here and records the monthly choice.
            default:
                String str7 = PremiumFeaturesPurchaseActivity.tag;
                activity.getClass();
                TelemetryCollectionManager.ootActionMonthly();
                break;
        }
    }
}
