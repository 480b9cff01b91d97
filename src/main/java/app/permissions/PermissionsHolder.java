/*
 * Holds a single callback, fixed at construction to BillingAction.PERMISSION_ACTION_29.
 */
package app.permissions;

import app.billing.BillingAction;
import functions.Callback;

public final class PermissionsHolder {
    public final Callback checker;

    public PermissionsHolder() {
        checker = BillingAction.PERMISSION_ACTION_29;
    }
}
