/*
 * Counts the unhandled virus entries whose virusInfo starts with "AndroidOS_FakeAdAlertCleaner",
 * logs that count and stores it with ScanStats.setCleanerPuaCount. It runs as a suspend lambda of
 * arity 2 whose body never suspends.
 */
package pua;

import app.coroutine.ActivateEvent;

import app.scan3.ScanStats;

import app.scan.entry.VirusEntry;

import app.core2.TmmsLogger2;

import functions.SuspendFunction2;

import text.StringUtils2;

import runtime.UnitValue;

import continuation.Continuation2;

import coroutine.SuspendLambda;

import java.util.ArrayList;

public final class PuaMigrateCoroutine extends SuspendLambda implements SuspendFunction2 {
    public PuaMigrateCoroutine(Continuation2 completion) {
        super(2, completion);
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        Continuation2 coroutine = new PuaMigrateCoroutine(completion);
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PuaMigrateCoroutine coroutine = new PuaMigrateCoroutine((Continuation2) completion);
        UnitValue unit = UnitValue.INSTANCE;
        // Runs the body on the calling thread at once and returns unit whatever the body returns.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before any counting starts.
        ActivateEvent.throwOnFailure(result);

        ArrayList list = ScanStats.getUnhandledVirusList();
        int size = list.size();
        int count = 0;

        for (int index = 0; index < size; index++) {
            VirusEntry it = (VirusEntry) list.get(index);
            String virusInfo = it.virusInfo;
            boolean matches;
            // Entries with null virusInfo never count.
            if (virusInfo != null) {
                matches = StringUtils2.startsWith(virusInfo, "AndroidOS_FakeAdAlertCleaner", true);
            } else {
                matches = false;
            }

            if (matches) {
                ++count;
            }
        }

        TmmsLogger2.errorMessage("cleaner_pua_migrate, size: " + count);
        // The count replaces the stored value, so an empty list stores 0.
        ScanStats.setCleanerPuaCount(count);
        return UnitValue.INSTANCE;
    }
}
