/*
 * Registers broadcast receivers at runtime from a list of ReceiverInfo entries. For each entry it
 * merges all declared filters into one IntentFilter, creates the receiver class by name through
 * reflection, and passes both to the registrar chain. Receivers the registrar accepts go into the
 * receivers list. That list is then stored on the MainService held by the background task, and its
 * size is logged.
 */
package app.lifecycle;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.pelsavio.android.base.util.PackageListReceiver;
import com.pelsavio.tmmssuite.consumer.MainService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.background2.BackgroundTask;
import app.core2.AppLogger;

public final class ReceiverRegisterTask implements Runnable {
    /**
     * Its extra is used as the Application, and its input is the MainService that receives the
     * result list.
     */
    public final BackgroundTask context;
    public final List filterInfos;
    public final ReceiverPolicy policy;
    public final ReceiverRegistrar registrar;
    /**
     * This same list object is assigned to the service at the end of run, and it is never cleared,
     * so any entries the caller put in beforehand are kept.
     */
    public final List receivers;

    public ReceiverRegisterTask(BackgroundTask backgroundTask, ArrayList arrayList, ReceiverPolicy receiverPolicy, ReceiverRegistrar receiverRegistrar, List arrayList2) {
        this.context = backgroundTask;
        this.filterInfos = arrayList;
        this.policy = receiverPolicy;
        this.registrar = receiverRegistrar;
        this.receivers = arrayList2;
    }

    @Override
    public final void run() {
        List list;
        BackgroundTask backgroundTask;
        Iterator it = this.filterInfos.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            // Both locals are refreshed on every pass, so they still hold the fields after the
            // loop breaks and can be used below it.
            list = this.receivers;
            backgroundTask = this.context;
            if (!hasNext) {
                break;
            }
            ReceiverInfo receiverInfo = (ReceiverInfo) it.next();
            // Merge all declared filters of the receiver, leaving out blocked actions
            IntentFilter intentFilter = new IntentFilter();
            Iterator it2 = receiverInfo.filters.iterator();
            while (it2.hasNext()) {
                IntentFilter intentFilter2 = (IntentFilter) it2.next();
                for (int i = 0; i < intentFilter2.countActions(); i++) {
                    if (!this.policy.isBlocked(intentFilter2.getAction(i))) {
                        intentFilter.addAction(intentFilter2.getAction(i));
                    }
                }
                // Only actions go through the policy; categories and all data parts are copied
                // unfiltered.
                for (int i2 = 0; i2 < intentFilter2.countCategories(); i2++) {
                    intentFilter.addCategory(intentFilter2.getCategory(i2));
                }
                for (int i3 = 0; i3 < intentFilter2.countDataSchemes(); i3++) {
                    intentFilter.addDataScheme(intentFilter2.getDataScheme(i3));
                }
                for (int i4 = 0; i4 < intentFilter2.countDataAuthorities(); i4++) {
                    // The int port is turned into the string form that addDataAuthority takes.
                    intentFilter.addDataAuthority(intentFilter2.getDataAuthority(i4).getHost(), intentFilter2.getDataAuthority(i4).getPort() + "");
                }
                for (int i5 = 0; i5 < intentFilter2.countDataPaths(); i5++) {
                    intentFilter.addDataPath(intentFilter2.getDataPath(i5).getPath(), intentFilter2.getDataPath(i5).getType());
                }
                for (int i6 = 0; i6 < intentFilter2.countDataSchemeSpecificParts(); i6++) {
                    intentFilter.addDataSchemeSpecificPart(intentFilter2.getDataSchemeSpecificPart(i6).getPath(), intentFilter2.getDataSchemeSpecificPart(i6).getType());
                }
                // Each filter overwrites the priority, so the merged filter ends up with the
                // priority of the last filter in the list.
                intentFilter.setPriority(intentFilter2.getPriority());
            }
            BroadcastReceiver broadcastReceiver = null;
            Class<?> cls = null;
            // A missing class or a failed instantiation leaves broadcastReceiver null, and the
            // entry is skipped without any log.
            try {
                cls = Class.forName(receiverInfo.info.name);
            } catch (ClassNotFoundException unused) {
            }
            if (cls != null) {
                try {
                    broadcastReceiver = (BroadcastReceiver) cls.newInstance();
                } catch (ReflectiveOperationException unused2) {
                }
            }
            // A PackageListReceiver is never registered here. A receiver joins the list only when
            // the registrar returns true, which it does not do for a merged filter left with no
            // actions.
            if (broadcastReceiver != null && PackageListReceiver.class != broadcastReceiver.getClass() && this.registrar.register((Application) backgroundTask.extra, broadcastReceiver, intentFilter, receiverInfo.info)) {
                list.add(broadcastReceiver);
            }
        }
        ((MainService) backgroundTask.input).registeredReceivers = list;
        AppLogger.infoTagged("MainService", "register receivers success: count = " + list.size());
    }
}
