package com.pelsavio.appmanager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.core.CoroutineJobs;
import app.core.EventBus;

/**
 * While registered, turns the system's package broadcasts into events on the app's event bus:
 * PackageAddedEvent, PackageRemovedEvent (reason 1: gone for good, not being replaced) and
 * PackageChangedEvent.
 */
public final class PackageMonitor extends BroadcastReceiver {
    private Context context;

    public void register(Context context) {
        if (this.context != null || context == null) {
            return;
        }
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        if (context == null) {
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        context = null;
    }

    /** The names some callers use for register / unregister. */
    public void b(Context context) {
        register(context);
    }

    public void c() {
        unregister();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String pkg = data == null ? null : data.getSchemeSpecificPart();
        if (pkg == null || intent.getAction() == null) {
            return;
        }
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        Object event;
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
                event = new PackageAddedEvent(pkg, replacing ? 0 : 1);
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                event = new PackageRemovedEvent(pkg, replacing ? 0 : 1);
                break;
            default:
                event = new PackageChangedEvent(pkg, intent.getIntExtra(Intent.EXTRA_UID, -1));
                break;
        }
        EventBus.postOnIo(CoroutineJobs.getEventBus(), event);
    }
}
