/*
 * Handles clicks on OOTPromotionActivity, with the kind set at construction picking one of four
 * actions. Kinds 0 and 1 open a URL from AccountUtils through a VIEW intent. Kind 2 tries to start
 * sign-in and then closes the activate menu. Every other kind opens InputAKActivity for a result
 * and records promotion step 2. Each path reads state off the host activity, so the listener must
 * be built with the activity whose views it serves.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import app.common2.AccountUtils;
import app.prefs.AppPrefs;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.StartTrialLoginHelper;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity;

public final class OotPromoClickListener implements View.OnClickListener {

    public final int kind;
    public final OOTPromotionActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.kind) {
            case 0: {
                OOTPromotionActivity host = this.activity;
                int DEFAULT_VALUE = OOTPromotionActivity.DEFAULT_VALUE;
                RuntimeHelpers.j(host, "this$0");
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(AccountUtils.getPrimaryUrl(host)));
                // When no app can handle the VIEW intent, startActivity throws
                // ActivityNotFoundException; the trace is printed and the click is dropped, so the
                // activity does not crash.
                try {
                    host.startActivity(intent2);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Works the same as kind 0, but opens the secondary URL instead of the primary one.
            case 1: {
                OOTPromotionActivity host = this.activity;
                int DEFAULT_VALUE2 = OOTPromotionActivity.DEFAULT_VALUE;
                RuntimeHelpers.j(host, "this$0");
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.setData(Uri.parse(AccountUtils.getSecondaryUrl(host)));
                try {
                    host.startActivity(intent3);
                    return;
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            case 2: {
                OOTPromotionActivity host = this.activity;
                int DEFAULT_VALUE3 = OOTPromotionActivity.DEFAULT_VALUE;
                RuntimeHelpers.j(host, "this$0");
                StartTrialLoginHelper startTrialLoginHelper = host.presenter;
                // tryStartSignIn runs only when the presenter is set, and it starts
                // TmmsSuiteComMainEntry tagged fromForcedOOT. The Boolean it returns, or null, is
                // handed with TRUE to RuntimeHelpers.b and the result is discarded, so the menu
                // below is dismissed whatever the sign-in outcome.
                RuntimeHelpers.b(startTrialLoginHelper != null ? Boolean.valueOf(startTrialLoginHelper.tryStartSignIn(host, new Intent(host, TmmsSuiteComMainEntry.class), "fromForcedOOT")) : null, Boolean.TRUE);
                PopupWindow popupWindow2 = host.activateMenuWindow;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                    return;
                }
                return;
            }
            // Any kind other than 0 to 2 lands here: it opens InputAKActivity marked as coming
            // from the OOT page (from_page 110) and waits for request code 236.
            default: {
                OOTPromotionActivity host = this.activity;
                int DEFAULT_VALUE4 = OOTPromotionActivity.DEFAULT_VALUE;
                RuntimeHelpers.j(host, "this$0");
                String tag = InputAKActivity.TAG;
                intent = new Intent(host, InputAKActivity.class);
                intent.putExtra("from_oot", true);
                intent.putExtra("from_page", 110);
                host.startActivityForResult(intent, 236);
                // The step is written right after the launch, so the stored value is 2 even if the
                // user leaves InputAKActivity without finishing.
                AppPrefs.sharedPrefs.putInt("oot_promotion_step", 2);
                PopupWindow popupWindow3 = host.activateMenuWindow;
                if (popupWindow3 != null) {
                    popupWindow3.dismiss();
                }
                // resumed is set whether or not there was a menu window to dismiss.
                host.resumed = true;
                return;
            }
        }
    }

    public OotPromoClickListener(OOTPromotionActivity oOTPromotionActivity, int i) {
        this.kind = i;
        this.activity = oOTPromotionActivity;
    }
}
