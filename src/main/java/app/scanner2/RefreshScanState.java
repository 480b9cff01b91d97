/*
 * Coroutine body that resyncs the storage-scan switch with the storage permission: it saves the
 * view model state, turns the SD card scan setting off when storage access is missing, then writes
 * storageScanOn into the UI state flow. invoke builds a fresh instance for the given scope and
 * runs its body once, returning Unit.
 */
package app.scanner2;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.helpers.AppHelper;
import app.icon.PermissionUtils2;
import app.scan3.ScanSettings;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RefreshScanState extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.checkResult(obj);
        ScanSettingsViewModel viewModel = this.owner.getViewModel();
        viewModel.saveState();
        boolean hasStorageAccess = PermissionUtils2.hasStorageAccess(AppGlobals.appContext);
        AppHelper appHelper = viewModel.getSettings();
        if (!hasStorageAccess) {
            appHelper.setSdCardScan(false);
        }
        // Retry loop: each pass rereads the state and ends only when a compareAndSet succeeds, so
        // a concurrent change to other fields is kept. If the true-branch compareAndSet loses a
        // race, the false branch is checked against the same stale value before the loop rereads.
        MutableStateFlow mutableStateFlow = viewModel._uiState;
        while (true) {
            Object value = mutableStateFlow.getValue();
            ScanSettingsState scanSettingsState = (ScanSettingsState) value;
            if (hasStorageAccess) {
                appHelper.getClass();
                if (ScanSettings.isSdCardScan()) {
                    // Mask 2015 is 2047 minus 32, so copy replaces only storageScanOn (here true)
                    // and keeps every other field.
                    if (mutableStateFlow.compareAndSet(value, ScanSettingsState.copy(scanSettingsState, 0, false, false, 0, false, true, 0, false, 0, 0, false, 2015))) {
                        return Unit.INSTANCE;
                    }
                }
            }
            if (mutableStateFlow.compareAndSet(value, ScanSettingsState.copy(scanSettingsState, 0, false, false, 0, false, false, 0, false, 0, 0, false, 2015))) {
                return Unit.INSTANCE;
            }
        }
    }

    public final ScanSettingsFragment owner;

    public RefreshScanState(ScanSettingsFragment scanSettingsFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = scanSettingsFragment;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshScanState(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshScanState refreshScanState = (RefreshScanState) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        refreshScanState.invokeSuspend(unit);
        return unit;
    }
}
