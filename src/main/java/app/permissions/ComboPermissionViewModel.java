package app.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.permissions2.ComboPermissionsUiState;
import app.permissions2.PermissionStatus;
import app.permissions2.PermissionsItem;
import app.permissions2.PermissionsPageItem;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import runtime.UnitValue;

/**
 * The state of the onboarding permission wizard: the permission groups to ask for (each with
 * its pages and their checks), which of them are granted, and the timer that re-checks while the
 * user is in the system settings. One check step is {@link StartupRoutine}: it marks a granted
 * group, or asks for the first unmet page of the pending one.
 */
public final class ComboPermissionViewModel extends ViewModel {

    /** The wizard screen (ComboPermissionsActivity) while it is shown. */
    public Object activity;

    /** The screen state: page icon and description, and the groups with their status. */
    public final MutableStateFlow stateFlow =
            StateFlowKt.MutableStateFlow(new ComboPermissionsUiState("", 0, new ArrayList()));

    /** One-off events for the screen ("finish" when every group is granted). */
    public final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.DROP_OLDEST);

    /** The page last asked for ("title_primary" or "title_secondary"), so it is not asked twice in a row. */
    public String lastPage;

    public Timer timer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Sets the groups to ask for. */
    public void setItems(String pageDescription, int pageIcon, List<PermissionsItem> items) {
        stateFlow.setValue(new ComboPermissionsUiState(pageDescription != null ? pageDescription : "", pageIcon,
                new ArrayList<>(items)));
    }

    private List<PermissionsItem> items() {
        return ((ComboPermissionsUiState) stateFlow.getValue()).permissionsItems;
    }

    /** The first group neither granted nor skipped, or null when all are done. */
    public PermissionsItem findPendingGroup() {
        for (PermissionsItem item : items()) {
            if (item.status == PermissionStatus.NONE) {
                return item;
            }
        }
        return null;
    }

    /** Every page check of the group passes on the screen. */
    public boolean isGroupGranted(PermissionsItem item) {
        Object host = activity;
        if (host == null || item == null) {
            return false;
        }
        for (Object o : item.permissions) {
            PermissionsPageItem page = (PermissionsPageItem) o;
            Function1 check = page.headerText;
            if (check != null && !Boolean.TRUE.equals(check.invoke(host))) {
                return false;
            }
            Function1 second = page.subtitleText;
            if (second != null && Boolean.FALSE.equals(second.invoke(host))) {
                return false;
            }
        }
        return true;
    }

    /** The ids of the granted groups. */
    public ArrayList<String> getGrantedPermissions() {
        ArrayList<String> granted = new ArrayList<>();
        for (PermissionsItem item : items()) {
            if (item.status == PermissionStatus.GRANTED && item.itemId != null) {
                granted.add(item.itemId);
            }
        }
        return granted;
    }

    /**
     * When no group is pending, stops the checks, sets the screen's result with the granted groups
     * (result 10, as the callers expect) and emits "finish", on which the screen's event collector
     * closes it (PermissionsFlowCollector); returns whether it did.
     */
    public boolean completeAndFinish() {
        if (findPendingGroup() != null) {
            return false;
        }
        cancelTimer();
        events.tryEmit("finish");
        Object host = activity;
        if (host instanceof Activity) {
            Activity screen = (Activity) host;
            Intent data = new Intent();
            data.putExtra("granted_permissions", getGrantedPermissions());
            screen.setResult(10, data);
        }
        return true;
    }

    /** Runs one check step after the delay, on the main thread. */
    public void scheduleCheck(long delayMillis) {
        cancelTimer();
        timer = new Timer("permission-check", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(() -> new StartupRoutine(ComboPermissionViewModel.this, null).invokeSuspend(UnitValue.INSTANCE));
            }
        }, Math.max(0L, delayMillis));
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    protected void onCleared() {
        cancelTimer();
        activity = null;
    }
}
