/*
 * Holds the static remote-config store and the catalogue of known remote-config entries, both
 * built once in the static initializer when the class is first used. configItems lists each entry
 * with its key, a description and a default value.
 */
package app.web;

import debugmenu.RemoteConfigInfo;

import com.google.gson.internal.bind.RuntimeHelpers;

import com.tencent.mmkv.MMKV;

public abstract class RemoteConfigStore {
    public static boolean initialized;
    public static final MMKV store;
    public static final RemoteConfigInfo[] configItems;

    static {
        String id = "remote_config_data_savor";
        MMKV mmkv = MMKV.x(id);
        RuntimeHelpers.g(mmkv);
        store = mmkv;
        // Each entry passes its key as both of the first two arguments, then a description and a
        // default; the first eight default to null and the other eight carry strings, two of them
        // empty.
        configItems = new RemoteConfigInfo[]{
                new RemoteConfigInfo("wifi_pin_certificate", "wifi_pin_certificate", "when configuration is true,wifi will check the certificate pin", null),
                new RemoteConfigInfo("in_app_update_versions", "in_app_update_versions", "which online versions can trigger in-app update", null),
                new RemoteConfigInfo("what_is_new_content", "what_is_new_content", "what's new content for upgraded version", null),
                new RemoteConfigInfo("fraud_buster_level", "fraud_buster_level", "what kind of content will be send to the backend", null),
                new RemoteConfigInfo("wtp_fn_category", "wtp_fn_category", "which category would trigger wtp fn feedback", null),
                new RemoteConfigInfo("is_in_app_update_on", "is_in_app_update_on", "whether in app update is turned on", null),
                new RemoteConfigInfo("is_malicious_url_feedback_on", "is_malicious_url_feedback_on", "whether malicious url feedback is turned on", null),
                new RemoteConfigInfo("is_uninstall_in_option_menu", "is_uninstall_in_option_menu", "uninstall button in option menu or settings", null),
                new RemoteConfigInfo("in_app_report_interval", "in_app_report_interval", "in app report interval for trial:full users", "7:14"),
                new RemoteConfigInfo("in_app_report_noti", "in_app_report_noti", "in app report notification title and content", "none"),
                new RemoteConfigInfo("in_app_report_schedule", "in_app_report_schedule", "which day in the week should in app report notification be triggered", "6"),
                new RemoteConfigInfo("feature_item_order", "feature_item_order", "arrange feature order PREINSTALL_SCAN(1), WEB_GUARD(2), WIFI_CHECKER(4), FRAUD_BUSTER(3).", "1,2,3,4"),
                new RemoteConfigInfo("fraud_scam_reminder_days", "fraud_scam_reminder_days", "how many days to send reminder notification to open scam/fraud with valid license.", "0"),
                new RemoteConfigInfo("pre_install_extra_rule2_version", "pre_install_extra_rule2_version", "version of rule, should be updated to larger number after changing rules.", "0"),
                new RemoteConfigInfo("pre_install_extra_rule2", "pre_install_extra_rule2", "rules for detecting app name / dev name.", ""),
                new RemoteConfigInfo("pre_install_extra_rule2_condition", "pre_install_extra_rule2_condition", "rules for judging whether the detected results are available.", "")
        };
    }
}
