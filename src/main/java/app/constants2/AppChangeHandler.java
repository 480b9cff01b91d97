/*
 * Reacts to package install and removal events for the app lists held by an AppGuardRepository;
 * type 0 expects a PackageAddedEvent and any other type a PackageRemovedEvent. Both paths act only
 * when billing is not blocked, the EULA is accepted and the repository state is 2, which
 * EvriVoAppLoader sets once all three lists are built. An added package that is not in the trusted
 * set is handed to a new worker thread. A removed package is dropped from the finance, shopping
 * and other lists under the repository lock, with a change event posted per list. Each invocation
 * returns Unit.
 */
package app.constants2;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.appmanager.util.PackageAddedEvent;
import com.pelsavio.appmanager.util.PackageRemovedEvent;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import app.core2.AppGlobals;
import billing.LicenseUtils;
import overlay.OverlayDetector;
import kotlin.Unit;

import java.util.HashSet;

/**
 * Implements Function1 so that one class serves as both package callbacks; type picks the branch,
 * and owner is the repository that is read and changed.
 */
public final class AppChangeHandler implements kotlin.jvm.functions.Function1 {
    public final int type;
    public final AppGuardRepository owner;

    public AppChangeHandler(AppGuardRepository appGuardRepository, int i) {
        this.type = i;
        this.owner = appGuardRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean containsKey;
        switch (this.type) {
            case 0:
                PackageAddedEvent packageAddedEvent = (PackageAddedEvent) obj;
                AppGuardRepository appGuardRepository = this.owner;
                String str = packageAddedEvent.packageName;
                Context context = AppGlobals.appContext;
                // The state check skips events that arrive before EvriVoAppLoader has finished,
                // while the lists are still being rebuilt.
                if (!LicenseUtils.isBillingBlocked(context) && PreferenceHelper.getInstance(context).getEulaAccepted()
                        && appGuardRepository.state == 2 && !appGuardRepository.getTrustedSet().contains(str)) {
                    // The work runs off the caller's thread, and nothing here waits for it.
                    new Thread(new androidx.emoji2.text.WorkerThreadJobs(17, appGuardRepository, str, context)).start();
                }
                break;
            default:
                AppGuardRepository appGuardRepository2 = this.owner;
                PackageRemovedEvent packageRemovedEvent = (PackageRemovedEvent) obj;
                String str2 = packageRemovedEvent.packageName;
                Context context2 = AppGlobals.appContext;
                if (!LicenseUtils.isBillingBlocked(context2) && PreferenceHelper.getInstance(context2).getEulaAccepted() && appGuardRepository2.state == 2) {
                    // Holding lock keeps these removals apart from the loaders, which clear and
                    // refill the same lists under the same lock.
                    synchronized (appGuardRepository2.lock) {
                        containsKey = false;
                        // Scanning from the last index down lets remove() take out a match without
                        // shifting the indices still to visit; a package listed twice is removed
                        // twice and posts two events.
                        for (int size = appGuardRepository2.financeApps.size() - 1; size >= 0; size--) {
                            AppEntry appEntry = (AppEntry) appGuardRepository2.financeApps.get(size);
                            if (!TextUtils.isEmpty(appEntry.packageName) && appEntry.packageName.equals(str2)) {
                                appGuardRepository2.financeApps.remove(appEntry);
                                tk.SharedEventBus.getDefault().post(new AppEvent("launcher_finance_changed"));
                                containsKey = true;
                            }
                        }
                        int size2 = appGuardRepository2.shoppingApps.size() - 1;
                        while (size2 >= 0) {
                            AppEntry appEntry2 = (AppEntry) appGuardRepository2.shoppingApps.get(size2);
                            if (!TextUtils.isEmpty(appEntry2.packageName) && appEntry2.packageName.equals(str2)) {
                                appGuardRepository2.shoppingApps.remove(appEntry2);
                                tk.SharedEventBus.getDefault().post(new AppEvent("launcher_shopping_changed"));
                                containsKey = true;
                            }
                            size2--;
                        }
                        int size3 = appGuardRepository2.otherApps.size() - 1;
                        while (size3 >= 0) {
                            AppEntry appEntry3 = (AppEntry) appGuardRepository2.otherApps.get(size3);
                            if (!TextUtils.isEmpty(appEntry3.packageName) && appEntry3.packageName.equals(str2)) {
                                appGuardRepository2.otherApps.remove(appEntry3);
                                // Only the other list is backed by the saved trusted package set,
                                // so only a removal from it rewrites that set.
                                HashSet loadTrustedPackages = EvriVoPrefs.loadTrustedPackages();
                                loadTrustedPackages.remove(appEntry3.packageName);
                                EvriVoPrefs.saveTrustedPackages(loadTrustedPackages);
                                tk.SharedEventBus.getDefault().post(new AppEvent("launcher_others_changed"));
                                containsKey = true;
                            }
                            size3--;
                        }
                    }
                    // containsKey is true when any list lost an entry; only then is the overlay
                    // detector's trusted process list refreshed, after the lock is released.
                    if (containsKey) {
                        OverlayDetector.refreshTrustedProcesses();
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
