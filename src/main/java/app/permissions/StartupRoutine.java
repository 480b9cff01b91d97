/*
 * Runs one pass of the permission check for a ComboPermissionViewModel as a coroutine body that
 * never suspends. It looks up the pending group and takes one of three paths. With no group left,
 * it stops the view model's timer. With the group granted, it marks that item GRANTED in the state
 * flow, brings the activity to the front, removes the embedded SymeNixFragment for two item ids,
 * and then finishes or schedules the next pass. Otherwise it walks the group's pages and makes at
 * most one request. The view model's lastPage carries the last requested page and tier from one
 * pass to the next, and the activity field is read again before each use.
 */
package app.permissions;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import app.background.ComboPermissionsBinding;
import app.coroutine.ActivateEvent;
import continuation.Continuation2;
import coroutine.SuspendLambda;
import app.symenix.ui.SymeNixFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import functions.SuspendFunction2;
import app.permissions2.ComboPermissionsUiState;
import app.permissions2.PermissionStatus;
import app.permissions2.PermissionsItem;
import app.permissions2.PermissionsPageItem;
import runtime.UnitValue;
import text.StringHelper;

import com.pelsavio.tmmssuite.consumer.main.ui.ComponentLambda;
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Keeps only the view model; every other value is read from it or from its activity during the
 * run.
 */
public final class StartupRoutine extends SuspendLambda implements SuspendFunction2 {
    public final ComboPermissionViewModel viewModel;

    public StartupRoutine(ComboPermissionViewModel viewModel, Continuation2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Each start gets a fresh instance that shares the same view model.
        return new StartupRoutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartupRoutine startupRoutine = (StartupRoutine) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        // invokeSuspend always returns Unit in this class, so its result is dropped and Unit is
        // returned directly.
        startupRoutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.rethrowIfFailed(obj);
        ComboPermissionViewModel comboPermissionViewModel = this.viewModel;
        PermissionsItem findPendingGroup = comboPermissionViewModel.findPendingGroup();
        // No pending group is left: the view model's timer, if any, is cancelled and then purged,
        // and nothing else changes.
        if (findPendingGroup == null) {
            Timer timer = comboPermissionViewModel.timer;
            if (timer != null) {
                timer.cancel();
            }
            Timer timer2 = comboPermissionViewModel.timer;
            if (timer2 != null) {
                new Integer(timer2.purge());
            }
        } else if (comboPermissionViewModel.isGroupGranted(findPendingGroup)) {
            int i = 0;
            // Builds a new items list from the current state, replacing the pending group's entry
            // with a copy of the group marked GRANTED and keeping every other entry as it is.
            ArrayList mutableList = new ArrayList();
            MutableStateFlow mutableStateFlow = comboPermissionViewModel.stateFlow;
            int size = ((ComboPermissionsUiState) mutableStateFlow.getValue()).permissionsItems.size();
            while (i < size) {
                PermissionsItem permissionsItem = (PermissionsItem) ((ComboPermissionsUiState) mutableStateFlow.getValue()).permissionsItems.get(i);
                if (com.google.gson.internal.bind.RuntimeHelpers.b(findPendingGroup.itemId, permissionsItem.itemId)) {
                    permissionsItem = PermissionsItem.withStatus(findPendingGroup, PermissionStatus.GRANTED);
                }
                mutableList.add(permissionsItem);
                i++;
            }
            Object host = comboPermissionViewModel.activity;
            if (host != null) {
                ComboPermissionsActivity comboPermissionsActivity = (ComboPermissionsActivity) host;
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running
                // ComboPermissionsActivity to the front of its task rather than starting a second
                // one.
                comboPermissionsActivity.startActivity(new Intent(comboPermissionsActivity, ComboPermissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
            Object value;
            int pageIcon;
            String pageDescription;
            // Retry until the new list is stored without a concurrent change
            do {
                // The page icon and description are taken from the latest state on each attempt;
                // only the items list is replaced.
                value = mutableStateFlow.getValue();
                ComboPermissionsUiState comboPermissionsUiState = (ComboPermissionsUiState) value;
                pageIcon = comboPermissionsUiState.pageIcon;
                pageDescription = comboPermissionsUiState.pageDescription;
                com.google.gson.internal.bind.RuntimeHelpers.j(pageDescription, "pageDescription");
            } while (!mutableStateFlow.compareAndSet(value, new ComboPermissionsUiState(pageDescription, pageIcon, mutableList)));
            // For this id the fragment container is hidden (GONE) and the SymeNixFragment is
            // removed. Any exception is printed and does not stop the flow.
            if (com.google.gson.internal.bind.RuntimeHelpers.b(findPendingGroup.itemId, "psi_fraud_buster_dcn")) {
                Object host2 = comboPermissionViewModel.activity;
                if (host2 != null) {
                    ComboPermissionsActivity comboPermissionsActivity2 = (ComboPermissionsActivity) host2;
                    try {
                        ComboPermissionsBinding comboPermissionsBinding = comboPermissionsActivity2.binding;
                        if (comboPermissionsBinding == null) {
                            com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                            throw null;
                        }
                        ((FrameLayout) comboPermissionsBinding.fragmentContainer).setVisibility(8);
                        SymeNixFragment symeNixFragment = comboPermissionsActivity2.symeNixFragment;
                        if (symeNixFragment != null) {
                            FragmentManager supportFragmentManager = comboPermissionsActivity2.getSupportFragmentManager();
                            supportFragmentManager.getClass();
                            androidx.fragment.app.FragmentTransactionBuilder transaction = new androidx.fragment.app.FragmentTransactionBuilder(supportFragmentManager);
                            transaction.remove(symeNixFragment);
                            transaction.commit();
                            // Clearing the field makes the null check above skip the removal on
                            // any later pass.
                            comboPermissionsActivity2.symeNixFragment = null;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
            // The same hide-and-remove steps run for this second item id, each with its own catch.
            if (com.google.gson.internal.bind.RuntimeHelpers.b(findPendingGroup.itemId, "psi_saga_dcn")) {
                Object host3 = comboPermissionViewModel.activity;
                if (host3 != null) {
                    ComboPermissionsActivity comboPermissionsActivity3 = (ComboPermissionsActivity) host3;
                    try {
                        ComboPermissionsBinding comboPermissionsBinding2 = comboPermissionsActivity3.binding;
                        if (comboPermissionsBinding2 == null) {
                            com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                            throw null;
                        }
                        ((FrameLayout) comboPermissionsBinding2.fragmentContainer).setVisibility(8);
                        SymeNixFragment symeNixFragment2 = comboPermissionsActivity3.symeNixFragment;
                        if (symeNixFragment2 != null) {
                            FragmentManager supportFragmentManager2 = comboPermissionsActivity3.getSupportFragmentManager();
                            supportFragmentManager2.getClass();
                            androidx.fragment.app.FragmentTransactionBuilder transaction2 = new androidx.fragment.app.FragmentTransactionBuilder(supportFragmentManager2);
                            transaction2.remove(symeNixFragment2);
                            transaction2.commit();
                            comboPermissionsActivity3.symeNixFragment = null;
                        }
                    } catch (Throwable throwable2) {
                        throwable2.printStackTrace();
                    }
                }
            }
            // When completeAndFinish returns false, another pass is scheduled with 700.
            if (!comboPermissionViewModel.completeAndFinish()) {
                comboPermissionViewModel.scheduleCheck(700L);
            }
        } else {
            // The pending group is not granted yet: its pages are checked in order, and the first
            // page that fails a check ends the loop, so each pass makes at most one request.
            List list = findPendingGroup.permissions;
            if (!list.isEmpty()) {
                int size2 = list.size();
                for (int pageIndex = 0; pageIndex < size2; pageIndex++) {
                    // headerText serves as the page's primary check and is invoked with the
                    // activity. With no activity, bool stays null, which does not count as a
                    // failure, so the secondary check is tried next.
                    Function1 callback = ((PermissionsPageItem) list.get(pageIndex)).headerText;
                    Object host4 = comboPermissionViewModel.activity;
                    Boolean bool;
                    if (host4 != null) {
                        ComboPermissionsActivity comboPermissionsActivity4 = (ComboPermissionsActivity) host4;
                        com.google.gson.internal.bind.RuntimeHelpers.j(callback, "check");
                        bool = ((Boolean) callback.invoke(comboPermissionsActivity4)).booleanValue();
                    } else {
                        bool = null;
                    }
                    if (bool != null ? !bool.booleanValue() : false) {
                        PermissionsPageItem permissionsPageItem = (PermissionsPageItem) list.get(pageIndex);
                        // lastPage is set to the page title plus "_primary" only when the
                        // RuntimeHelpers.b test on it is false. Whether or not the request runs, a
                        // page that fails its primary check still ends the loop at the break
                        // below.
                        if (!com.google.gson.internal.bind.RuntimeHelpers.b(comboPermissionViewModel.lastPage, permissionsPageItem.pageTitle + "_primary")) {
                            comboPermissionViewModel.lastPage = StringHelper.concat(new StringBuilder(), permissionsPageItem.pageTitle, "_primary");
                            Object host5 = comboPermissionViewModel.activity;
                            SuspendFunction2 callback2 = permissionsPageItem.pageIllustration;
                            Function3 pageAction = permissionsPageItem.pageAction;
                            // With a page action, the request goes through it (the page actions
                            // take only the first callback, so no second one is passed). Without
                            // one, the illustration callback is called directly with 101.
                            if (pageAction != null) {
                                if (host5 != null) {
                                    ComboPermissionsActivity comboPermissionsActivity5 = (ComboPermissionsActivity) host5;
                                    com.google.gson.internal.bind.RuntimeHelpers.j(callback2, "req");
                                    pageAction.invoke(comboPermissionsActivity5, new ComponentLambda(callback2, comboPermissionsActivity5), null);
                                }
                                break;
                            }
                            if (host5 != null) {
                                ComboPermissionsActivity comboPermissionsActivity6 = (ComboPermissionsActivity) host5;
                                com.google.gson.internal.bind.RuntimeHelpers.j(callback2, "req");
                                callback2.invoke(comboPermissionsActivity6, 101);
                            }
                        }
                        break;
                    }
                    // subtitleText is an optional secondary check. When it is null,
                    // secondaryFailed is false and the next page is tried. Otherwise its result,
                    // or null when there is no activity, goes into the RuntimeHelpers.b test
                    // against Boolean.FALSE.
                    Function1 callback3 = ((PermissionsPageItem) list.get(pageIndex)).subtitleText;
                    boolean secondaryFailed;
                    if (callback3 != null) {
                        Object host6 = comboPermissionViewModel.activity;
                        secondaryFailed = com.google.gson.internal.bind.RuntimeHelpers.b(host6 != null
                                ? Boolean.valueOf(((Boolean) callback3.invoke((ComboPermissionsActivity) host6)).booleanValue())
                                : null, Boolean.FALSE);
                    } else {
                        secondaryFailed = false;
                    }
                    if (secondaryFailed) {
                        PermissionsPageItem permissionsPageItem2 = (PermissionsPageItem) list.get(pageIndex);
                        // This works like the primary tier, with the "_secondary" suffix:
                        // actionText, if present, runs with the activity, and a page that fails
                        // here also ends the loop.
                        if (!com.google.gson.internal.bind.RuntimeHelpers.b(comboPermissionViewModel.lastPage, permissionsPageItem2.pageTitle + "_secondary")) {
                            comboPermissionViewModel.lastPage = StringHelper.concat(new StringBuilder(), permissionsPageItem2.pageTitle, "_secondary");
                            Function1 callback4 = permissionsPageItem2.actionText;
                            if (callback4 != null) {
                                Object host7 = comboPermissionViewModel.activity;
                                if (host7 != null) {
                                    callback4.invoke((ComboPermissionsActivity) host7);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Every path ends here with Unit, since nothing in this body suspends.
        return UnitValue.INSTANCE;
    }
}
