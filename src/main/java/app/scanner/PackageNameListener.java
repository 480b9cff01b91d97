package app.scanner;

import android.os.Bundle;
import android.os.Message;

import java.util.Set;

import jalnobex.A11yEventInfo;
import jalnobex.AppLockEventListener;
import core.PackageUtils;
import app.constants2.AppGuardRepository;

/**
 * Reports the foreground package from accessibility events to the BillingScanManager. It also
 * tracks the previous package so repeated events can be filtered.
 */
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
        // The latest package is recorded before any filtering, so it is updated for every non-null
        // event.
        BillingScanManager.lastPackage = name;

        Set<String> whitelist = AppGuardRepository.getInstance().getWhitelist();
        // excluded packages are only reported when they are on the whitelist
        if ( owner.targetPackage.equals(owner.packageName) ||
                owner.targetPackage.equals(name) ||
                name.equals(owner.packageName) ||
                name.equals(owner.appId) ||
                PackageUtils.isSystemApp(owner.context, name) &&
                !whitelist.contains(name)
        ) {} else {
            Message message = new Message();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("key_pkg_name", name);
            message.setData(bundle);
            // The handler receives what=0 with the package name under "key_pkg_name".
            owner.resultHandler.sendMessage(message);
            owner.pendingKey = name;
        }
        // This is updated on every event, reported or not, so a later event for the same package
        // is filtered out.
        owner.targetPackage = name;
    }

    @Override  public void onInterrupt() {}
}
