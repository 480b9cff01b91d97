/*
 * Holds two values whose meaning depends on kind. As a Play services Continuation it runs primary
 * as a Callable and ignores the finished task. Built with kind 11 it holds two arrays of
 * permission keys that getPermissionList turns into PermissionsItem entries, and built with kind
 * 10 its toString joins two strings.
 */
package app.background2;

import android.content.Context;

import app.core2.AppGlobals;
import app.permissions2.PermissionsItem;

import billing.LicenseUtils;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import messaging.ParsedIniData;

import pelrimex.PelriMex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class HtmlPopupParts implements Continuation {
    // What primary and secondary hold depends on kind.
    public final int kind;
    public Object primary;
    public Object secondary;

    public HtmlPopupParts() {
        this.kind = 1;
    }

    @Override
    public final Object then(Task task) throws Exception {
        return ((Callable) this.primary).call();
    }

    /**
     * Takes secondary before primary, the reverse of the (int, Object, Object) constructor.
     */
    public HtmlPopupParts(Object obj, Object obj2, int i) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    public HtmlPopupParts(int i, Object obj, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    public HtmlPopupParts(String str) {
        this.kind = 12;
        this.primary = str;
        this.secondary = new HashMap();
    }

    /**
     * Kinds other than 10 and 11 leave both values null; of the kind 11 arrays, the first is used
     * when PelriMex.isIncludingCallBlock() is true and the second otherwise.
     */
    public HtmlPopupParts(int i) {
        this.kind = i;
        if (i != 10) {
            if (i != 11) {
                return;
            }
            this.primary = new String[]{"psi_default_caller_id", "psi_contacts", "psi_phone", "psi_call_logs", "psi_sms", "psi_notification_access", "psi_accessibility", "psi_alert_window", "psi_location", "psi_usage_access", "psi_run_in_background"};
            this.secondary = new String[]{"psi_accessibility", "psi_alert_window", "psi_location", "psi_usage_access", "psi_notification_access", "psi_run_in_background", "psi_sms", "psi_fraud_buster_dcn"};
            return;
        }
        this.primary = "";
        this.secondary = "";
    }

    public final ArrayList getPermissionList(boolean z) {
        ArrayList arrayList = new ArrayList();
        Context context = AppGlobals.appContext;
        boolean licenseValid = !LicenseUtils.isLicenseExpired(context);
        // Requires an instance built with kind 11, since the other constructors leave these values
        // null or of another type.
        String[] strArr = PelriMex.isIncludingCallBlock() ? (String[]) this.primary : (String[]) this.secondary;
        // The full permission set is listed only when requested and the license is still valid;
        // otherwise only alert window, usage access, location and run in background.
        boolean full = z && licenseValid;
        for (String key : strArr) {
            if (!full && !key.equals("psi_alert_window") && !key.equals("psi_usage_access")
                    && !key.equals("psi_location") && !key.equals("psi_run_in_background")) {
                continue;
            }
            // Items keep the order of the chosen array, and keys with no item are dropped; with
            // full false, either array yields alert window, location, usage access, run in
            // background.
            PermissionsItem item = ParsedIniData.itemFor(key, context);
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 10:
                // With the kind 10 constructor both values are empty, so the result is a single
                // space.
                return ((String) this.primary) + " " + ((String) this.secondary);
            default:
                return super.toString();
        }
    }
}
