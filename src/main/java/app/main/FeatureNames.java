/*
 * Holds one fixed, ordered set of feature and page names. The two purchase-related fields point at
 * that same set object rather than at copies, so all three fields always hold identical contents.
 */
package app.main;

import java.util.Set;

public abstract class FeatureNames {

    /**
     * With more than one element, toSetOfNonNull returns a LinkedHashSet. Iteration therefore
     * follows this listing, and lookups compare by string equality.
     */
    public static final Set<String> names = SupportUtils.toSetOfNonNull(new String[]{
            "evrivo_shortcut",
            "app_freeze",
            "just_a_phone_mode",
            "smart_power_saver",
            "safe_install",
            "view_scan_results",
            "dorlenor_demo",
            "expire_noti",
            "promotion_noti",
            "pmac",
            "dorlenor_how",
            "preinstall_demo",
            "wifi_checker_demo",
            "things2fix",
            "scan",
            "web_guard",
            "wifi_checker",
            "fraud_buster",
            "evrivo",
            "system_tuner",
            "app_manager",
            "parental_control",
            "sns",
            "ldp",
            "report_alert_noti_scan",
            "report_bottom_notification",
            "fraud_buster_demo_sms",
            "fraud_buster_demo_noti"
    });

    /**
     * The pages a purchase may be credited to ("last_effective_purchase_from"): the same listing,
     * under the names the purchase screens use.
     */
    public static final Set<String> effectivePurchaseFrom = names;
    /**
     * This is the same instance as names and effectivePurchaseFrom, so anything done to the set
     * through one field shows through the others.
     */
    public static final Set<String> effectivePurchaseSources = names;
}
