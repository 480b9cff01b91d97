/*
 * Returns the privacy scan entries that reach a requested risk threshold and are not marked
 * trusted, or an empty list when app privacy scanning is off. Trust is checked per entry: install
 * type 1 by package name, type 2 by file path, and any other type is never treated as trusted. The
 * threshold comes from the ordinal of level: 0 keeps risk levels 1 to 3, 1 keeps 2 and 3, 2 keeps
 * only 3, and any other ordinal keeps nothing.
 */
package app.scan3;

import androidx.work.SharedHelpers;

import mapping.GravityMapper;
import app.scan.entry.PrivacyEntry;
import app.shield.NetworkUtils;
import app.lock.gateway.AppLockGateway;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ThreatFilterTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int level;

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Returns the filtered list as the call's result.
        return ((ThreatFilterTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MMKV kv = ScanStats.scanKv;
        int level = this.level;
        SharedHelpers.checkEnumNotNull(level, "level");
        Object filteredResult;
        if (ScanSettings.isAppPrivacyScan()) {
            ArrayList records = NetworkUtils.getPrivacyRepository().getAllRecords();
            ArrayList filtered = new ArrayList<>();
            filteredResult = filtered;
            for (PrivacyEntry entry : (ArrayList<PrivacyEntry>) records) {
                // Fetched on every iteration; the check below uses it only for install types 1 and
                // 2.
                AppLockGateway trustedApps = NetworkUtils.getTrustRepository();
                int installType = entry.installType;
                // Entries found in the trusted list are skipped; the rest must reach the requested risk level
                if (installType != 1 ? installType != 2 ? true : !trustedApps.hasState(entry.filePath) : !trustedApps.hasEntry(entry.pkgName)) {
                    int ordinal = GravityMapper.ordinal(level);
                    int riskLevel = entry.privacyRiskLevel;
                    // True skips the entry; for example, ordinal 1 with risk level 1 skips, and
                    // risk level 3 falls through to be added.
                    if (ordinal != 0 ? ordinal != 1 ? ordinal != 2 || riskLevel != 3 : riskLevel != 2 && riskLevel != 3 : riskLevel != 1 && riskLevel != 2 && riskLevel != 3) {
                        continue;
                    }
                    filtered.add(entry);
                }
            }
        } else {
            // The shared immutable empty list is returned when the scan is off, so callers must
            // not add to it.
            filteredResult = EmptyList.INSTANCE;
        }
        return filteredResult;
    }

    public ThreatFilterTask(int n, Continuation continuation) {
        super(2, continuation);
        level = n;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ThreatFilterTask(level, continuation);
    }
}
