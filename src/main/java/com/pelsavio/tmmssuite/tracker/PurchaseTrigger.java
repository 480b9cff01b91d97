/*
 * Records a purchase trigger together with a snapshot of license state in static fields, then
 * reports the trigger to FireBaseTracker. The state is one of four labels combining full or trial
 * license with expired or not.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

import app.icon.LicenseExpiry;
import billing.LicenseUtils;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

public abstract class PurchaseTrigger {

    public static String purchaseTrigger;
    public static String licenseState;
    /**
     * Starts at 1; nothing in this class changes it.
     */
    public static int triggerCount = 1;
    public static String licenseDays;

    public static void recordPurchaseTrigger(Context context, String trigger){
        purchaseTrigger = trigger;
        // Reset on every call, so expired licenses, and a null license status, leave it at "0".
        licenseDays = "0";

        NetworkJobManager prefHelper = NetworkJobManager.getInstance(context);
        NetworkJobManager.LicenseInformation li = prefHelper.getLicenseStatus();

        // A license that is not full is treated as trial, whatever else it might be.
        if((LicenseUtils.isFullLicense(prefHelper)) == true){  // Full
            if((LicenseUtils.isExpired(context)) == false) {
                licenseState = "Full_BeforeExpired";

                if(li != null){
                    licenseDays = String.valueOf(LicenseExpiry.getDaysUntilExpire(li));
                }
            } else {
                licenseState = "Full_Expired";
            }
        } else {  // Trial
            if((LicenseUtils.isExpired(context)) == false) {
                licenseState = "Trial_BeforeExpired";

                if(li != null){
                    licenseDays = String.valueOf(LicenseExpiry.getDaysUntilExpire(li));
                }
            } else {
                licenseState = "Trial_Expired";
            }
        }

        // Only the trigger is passed. The state and days stay in the static fields.
        FireBaseTracker.getInstance(context).trackPurchaseTrigger(trigger);

    }
}
