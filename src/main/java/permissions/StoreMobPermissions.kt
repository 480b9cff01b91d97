package permissions

/**
 * The permission items of the store build's permission flow ("f_store_mob"), in the order they
 * are shown: with call blocking included, on the carrier's channel ("cht", which also shows the
 * carrier's data collection notice), and otherwise. The call-blocking and default orders are
 * those of the organic full flow (app.background2.HtmlPopupParts kind 11).
 */
object StoreMobPermissions {
    @JvmField
    val callBlockItems = arrayOf(
        "psi_default_caller_id", "psi_contacts", "psi_phone", "psi_call_logs", "psi_sms", "psi_notification_access",
        "psi_accessibility", "psi_alert_window", "psi_location", "psi_usage_access", "psi_run_in_background"
    )

    @JvmField
    val carrierItems = arrayOf(
        "psi_accessibility", "psi_alert_window", "psi_location", "psi_usage_access", "psi_notification_access",
        "psi_run_in_background", "psi_sms", "psi_fraud_buster_dcn", "psi_saga_dcn"
    )

    @JvmField
    val defaultItems = arrayOf(
        "psi_accessibility", "psi_alert_window", "psi_location", "psi_usage_access", "psi_notification_access",
        "psi_run_in_background", "psi_sms", "psi_fraud_buster_dcn"
    )
}
