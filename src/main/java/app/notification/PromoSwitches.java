/*
 * Builds a map from notification id to an on/off flag. A static block seeds fixed values, then
 * loadSwitchStates adds or overwrites entries from stored promo settings, license, survey, premium
 * and payment state. loadSwitchStates returns early without an application context. In that case,
 * if the class is first used before the context exists, the computed entries are absent until
 * loadSwitchStates is called again.
 */
package app.notification;

import android.content.Context;

import com.google.gson.internal.bind.ObjectsUtil;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.service.Notification4PMAC;
import com.pelsavio.tmmssuite.service.localsurvey.SurveyManager;

import java.util.HashMap;

import billing.PaymentStatusNotifier;
import billing.LicenseUtils;
import browser.event.SecurityHubAgent;
import app.core2.AppGlobals;
import app.promo.TryMoreAppsPrefs;
import app.notify.NotifyHelpers;

public abstract class PromoSwitches {

    public static final HashMap switches = new HashMap();

    static {
        Boolean enabled = Boolean.TRUE;
        switches.put(30583, enabled);
        switches.put(52142, enabled);
        switches.put(52136, enabled);
        switches.put(8290, enabled);
        switches.put(Notification4PMAC.PMAC_NOTIFICATION_ID, enabled);
        switches.put(10233, enabled);
        switches.put(34952, enabled);
        switches.put(32222, enabled);
        Boolean disabled = Boolean.FALSE;
        switches.put(8035, disabled);
        switches.put(9528, disabled);
        switches.put(10234, disabled);
        switches.put(32224, disabled);
        switches.put(50000, disabled);
        switches.put(26418, disabled);

        // Runs once at class initialisation; later calls refresh the computed entries in place.
        loadSwitchStates();
    }

    public static final void loadSwitchStates() {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return;
        }
        switches.put(70001, ObjectsUtil.isPromoEnabled(context, 5));
        switches.put(8190, ObjectsUtil.isPromoEnabled(context, 9));
        switches.put(8195, ObjectsUtil.isPromoEnabled(context, 9));
        // Needs the same check as 8190, and also needs canRunFraudCheck to be false.
        switches.put(8180, ObjectsUtil.isPromoEnabled(context, 9) && !NotifyHelpers.canRunFraudCheck());
        switches.put(50017, ObjectsUtil.isPromoEnabled(context, 2));
        switches.put(30584, ObjectsUtil.isPromoEnabled(context, 11));
        switches.put(62141, ObjectsUtil.isPromoEnabled(context, 9));
        switches.put(62142, ObjectsUtil.isPromoEnabled(context, 11));
        switches.put(62143, ObjectsUtil.isPromoEnabled(context, 11));
        switches.put(40000, ObjectsUtil.isPromoEnabled(context, 3));
        switches.put(
                34953,
                SurveyManager.INSTANCE.isCurrentSurveyPmac()
        );
        switches.put(
                34954,
                SurveyManager.INSTANCE.isCurrentSurveyNps()
        );
        switches.put(
                30585,
                SecurityHubAgent.isPremiumEligible()
        );

        switches.put(
                30586, SecurityHubAgent.isPremiumEligible()
        );

        switches.put(
                30587,
                SecurityHubAgent.isNetworkUserEligible(AppGlobals.appContext)
        );
        MMKV promotePrefs = TryMoreAppsPrefs.prefs;
        // Stays on until the remind-later count reaches 3 or auto popup is disabled. For example,
        // a count of 2 with auto popup allowed gives true, and a count of 3 gives false.
        switches.put(
                34957,
                promotePrefs.getInt("promote_popup_remind_later_count", 0) < 3
                        && !promotePrefs.getBoolean("promote_popup_disable_auto_popup", false)
        );
        switches.put(32223, LicenseUtils.checkLicense(AppGlobals.appContext));
        // Replaces the fixed true seeded for 32222 in the static block.
        switches.put(32222, LicenseUtils.checkLicense(AppGlobals.appContext));
        PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
        // True until the payment-fixed flag has been stored as true.
        switches.put(9529, !PaymentStatusNotifier.prefs.decodeBool("isPaymentFixedNotified", false));
        // Always true whenever a context exists.
        switches.put(26419, true);

    }
}
