/*
 * A coroutine body that opens the real-time PUA alert screen for one scan result. create copies
 * the captured context, threat info and history id into a new instance, and invoke runs that
 * instance's body at once. The body copies the package, app and virus names and the behavior text
 * from the threat info into intent extras. It adds the history id and starts the activity from the
 * captured context.
 */
package app.main;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.antimalware.scan.RealtimeAlert4PUA;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.ActivateEvent;
import app.core2.TmmsLogger2;
import app.file.ThreatInfo;
import runtime.UnitValue;
import continuation.Continuation2;
import functions.SuspendFunction2;
import coroutine.SuspendLambda;

public final class PuaAlertLauncher extends SuspendLambda implements SuspendFunction2 {
    public final Context context;
    public final String historyId;
    public final ThreatInfo scanResult;

    @Override
    public final Object invoke(Object p1, Object p2) {
        PuaAlertLauncher launcher = (PuaAlertLauncher)create((CoroutineScope)p1, (Continuation2)p2);
        UnitValue unit = UnitValue.INSTANCE;
        launcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        PuaAlertLauncher launcher = new PuaAlertLauncher(context, scanResult, historyId, continuation);
        return launcher;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ActivateEvent.throwOnFailure($result);

        String pkgName = scanResult.pkgName;
        String appName = scanResult.appName;
        String virusName = scanResult.virusName;
        String behaviorLeak = scanResult.behavior;

        int alertState = RealtimeAlert4PUA.alertState;
        TmmsLogger2.debugTagged("RealtimeAlert4PUA", "launch RealtimeAlert4PUA");
        Intent intent = new Intent();
        // NEW_TASK lets the start succeed when the context is not an Activity. CLEAR_TOP reuses an
        // alert already in the task instead of stacking another. EXCLUDE_FROM_RECENTS keeps the
        // alert out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The target is named by its canonical class name inside this app's own package, so the
        // intent resolves only to this app's alert screen.
        intent.setClassName(context.getPackageName(), RealtimeAlert4PUA.class.getCanonicalName());
        // The extra keys must match the keys the alert screen reads. A null field in the threat
        // info simply becomes a null extra.
        intent.putExtra("pkg_name", pkgName);
        intent.putExtra("app_name", appName);
        intent.putExtra("virus_name", virusName);
        intent.putExtra("history_id", historyId);
        intent.putExtra("behavior_leak", behaviorLeak);
        context.startActivity(intent);

        return UnitValue.INSTANCE;
    }

    public PuaAlertLauncher(Context context, ThreatInfo scanResult, String historyId, Continuation2 continuation) {
        super(2, continuation);
        this.context = context;
        this.scanResult = scanResult;
        this.historyId = historyId;
    }
}
