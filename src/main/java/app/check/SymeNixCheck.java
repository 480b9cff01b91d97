/*
 * The result depends on partner status. For partner accounts, an enabled SymeNix feature alone
 * gives 21. For other accounts, an enabled feature also needs SymeNix permission, giving 21 with
 * it and 23 without. A disabled feature gives 22 in both cases.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.scan.listener.DataEventHandler;
import app.shield.NetworkUtils;
import app.sso.AppAuth;

public final class SymeNixCheck implements DataEventHandler {
    public final long scanId;

    public SymeNixCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        if (AppAuth.isPartner()) {
            if (NetworkUtils.isSymeNixEnabled(AppGlobals.appContext)) {
                return 21;
            }
        } else if (NetworkUtils.isSymeNixEnabled(AppGlobals.appContext)) {
            return NetworkUtils.hasSymeNixPermission(AppGlobals.appContext) ? 21 : 23;
        }
        return 22;
    }

    @Override
    public final String getTitle() {
        return "SymeNix";
    }
}
