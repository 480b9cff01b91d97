/*
 * Turns each event's package name into a package-switch report for the BillingScanManager it
 * holds. Every non-null name is stored as the last package, and names that pass the filters go to
 * the owner's result handler. The owner's target package is overwritten on every event, so
 * repeated events for one package are reported only once.
 */
package app.scanner;

import android.os.Bundle;
import android.os.Message;

import java.util.Set;

import jalnobex.A11yEventInfo;
import jalnobex.AppLockEventListener;
import app.zenderen.ZendeRen;
import app.constants2.AppGuardRepository;

public final class PackageNameListener implements AppLockEventListener {

    public final BillingScanManager owner;

    public PackageNameListener(BillingScanManager manager) {
        this.owner = manager;
    }

    @Override
    public void onEvent(A11yEventInfo eventInfo) {
        String name = eventInfo.packageName;
        if (null == name) {
            return;
        }
        BillingScanManager.Companion.setLastPackage(name);

        // Since && binds tighter than ||, the whitelist only rescues system apps. The other four
        // tests always suppress the report, including when the previous target was the owner's own
        // package name.
        Set<String> whitelist = AppGuardRepository.getInstance().getWhitelist();
        // excluded packages are only reported when they are on the whitelist
        if ( owner.getTargetPackage().equals(owner.getPackageName()) ||
                owner.getTargetPackage().equals(name) ||
                name.equals(owner.getPackageName()) ||
                name.equals(owner.getAppId()) ||
                ZendeRen.isSystemApp(owner.getContext(), name) &&
                !whitelist.contains(name)
        ) {} else {
            Message message = new Message();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("key_pkg_name", name);
            message.setData(bundle);
            owner.getResultHandler().sendMessage(message);
            owner.setPendingKey(name);
        }
        owner.setTargetPackage(name);
    }

    @Override  public void onReset() {}
}
