/*
 * Coroutine body that adds one scanned package to the counters kept in ScanStats, then asks the
 * gateway to prefetch that package. The package's entry comes from the gateway's findEntry. Each
 * counter is read, incremented and written back through the ScanStats getters and setters.
 */
package app.scan3;

import app.coroutine.ActivateEvent;
import app.lock.gateway.AppLockGateway;
import app.scan.entry.TrustAppItem;
import app.shield.NetworkUtils;
import functions.SuspendFunction2;
import kotlinx.coroutines.CoroutineScope;
import text.StringUtils2;
import runtime.UnitValue;
import continuation.Continuation2;
import coroutine.SuspendLambda;

/**
 * @隐私信息分类
 */
public final class PackageClassifyTask extends SuspendLambda implements SuspendFunction2 {
    public final String packageName;

    public PackageClassifyTask(String str, Continuation2 completion) {
        super(2, completion);
        packageName = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        return new PackageClassifyTask(packageName, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PackageClassifyTask) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.throwOnFailure(obj);
        AppLockGateway repo = NetworkUtils.getGateway();
        TrustAppItem item = repo.findEntry(packageName);
        // A risk level of -120 raises the virus count. When the entry's virus name also starts
        // with the AndroidOS_FakeAdAlertCleaner prefix, it raises the cleaner PUA count too.
        if (item != null && item.riskLevel == -120) {
            ScanStats.setVirusCount(ScanStats.getVirusCount() + 1);
            String str = item.virusName;
            if (str != null && StringUtils2.startsWith(str, "AndroidOS_FakeAdAlertCleaner", true)) {
                ScanStats.setCleanerPuaCount(ScanStats.getCleanerPuaCount() + 1);
            }
        } else {
            // Otherwise the entry is fetched again and its level picks one counter: 3 high, 2
            // medium, 1 low. For example, level 2 raises the medium count by one, while a missing
            // entry or any other level changes no counter.
            TrustAppItem item2 = repo.findEntry(packageName);

            Integer num = item2 != null ? new Integer(item2.riskLevel) : null;
            if (num == null || num != 3) {
                if (num == null || num != 2) {
                    if (num != null && num == 1) {
                        ScanStats.setLowPrivacyRiskCount(ScanStats.getLowPrivacyRiskCount() + 1);
                    }
                } else {
                    ScanStats.setMediumPrivacyRiskCount(ScanStats.getMediumPrivacyRiskCount() + 1);
                }
            } else {
                ScanStats.setHighPrivacyRiskCount(ScanStats.getHighPrivacyRiskCount() + 1);
            }
        }
        // Reached on every path, whatever the classification was.
        repo.prefetch(packageName);
        return UnitValue.INSTANCE;
    }
}
