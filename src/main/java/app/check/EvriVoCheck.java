/*
 * Computes an EvriVo status code after recording the scan id, with each step able to end the check
 * early. A disabled feature gives 12, and a repository with no banking, payment or shopping apps
 * gives 13. Otherwise the repository's issue count is added up with Wi-Fi issues and one more for
 * a failed basic integrity check. Any nonzero total gives 14 and zero gives 11.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.constants2.AppConstants;
import app.constants2.AppGuardRepository;
import app.feature.NetworkState;
import app.integrity.IntegrityHelper;
import app.scan.listener.DataEventHandler;

public final class EvriVoCheck implements DataEventHandler {
    public final long scanId;

    public EvriVoCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        if (!AppConstants.isEvriVoEnabled(AppGlobals.appContext)) {
            return 12;
        }
        if ((AppGuardRepository.getInstance().getBankingApps().size() + AppGuardRepository.getInstance().getPaymentApps().size()) + AppGuardRepository.getInstance().getShoppingApps().size() == 0) {
            return 13;
        }
        int state = NetworkState.checkWifiResult(AppGlobals.appContext);
        boolean integrityFailed = !IntegrityHelper.isBasicIntegrity();
        int issues = AppGuardRepository.getInstance().getIssueCount();
        // Wi-Fi issues are added only when checkWifiResult is 1, 2 or 4. For example, state 3 with
        // zero repository issues and passing integrity gives 11.
        if (state == 1 || state == 2 || state == 4) {
            issues += NetworkState.getWifiState(AppGlobals.appContext);
        }
        if ((integrityFailed ? issues + 1 : issues) != 0) {
            return 14;
        }
        return 11;
    }

    @Override
    public final String getTitle() {
        return "EvriVo";
    }
}
