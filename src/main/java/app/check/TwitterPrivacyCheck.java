/*
 * Turns the Twitter privacy scanner's stored results into a code after recording the scan id,
 * stopping at the first failing condition. A scanner state other than 2 gives 20, no login gives
 * 23, and a failed last operation gives 25. Otherwise the result is 20 for zero privacy issues and
 * 24 for any.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.scan.listener.DataEventHandler;
import com.pelsavio.socialprivacyscanner.util.SocialDataUsage;
import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV;

public final class TwitterPrivacyCheck implements DataEventHandler {
    public final long scanId;

    public TwitterPrivacyCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        if (!(SocialPrivacyKV.getTwitterScannerState() == 2)) {
            return 20;
        }
        if (!SocialDataUsage.isTwitterLogin()) {
            return 23;
        }
        if (!SocialDataUsage.isTwitterLastOperationSuccess()) {
            return 25;
        }
        return SocialDataUsage.getTwitterPrivacyIssueCount() == 0 ? 20 : 24;
    }

    @Override
    public final String getTitle() {
        return "TwitterPrivacy";
    }
}
