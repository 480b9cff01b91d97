/*
 * Turns the Facebook privacy scanner's stored results into a code after recording the scan id. The
 * checks run in order and the first one that fails decides. A scanner state other than 2 gives 20,
 * no login gives 21, and a failed last operation gives 23. Otherwise the result is 20 for zero
 * privacy issues and 22 for any.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.scan.listener.DataEventHandler;
import com.pelsavio.socialprivacyscanner.util.SocialDataUsage;
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV;

public final class FacebookPrivacyCheck implements DataEventHandler {
    public final long scanId;

    public FacebookPrivacyCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        if (!(SocialPrivacyKV.getFacebookScannerState() == 2)) {
            return 20;
        }
        if (!SocialDataUsage.isFacebookLogin()) {
            return 21;
        }
        if (!SocialDataUsage.isFacebookLastOperationSuccess()) {
            return 23;
        }
        return SocialDataUsage.getFacebookPrivacyIssueCount() == 0 ? 20 : 22;
    }

    @Override
    public final String getTitle() {
        return "FacebookPrivacy";
    }
}
