/*
 * Reacts to package added, removed and changed events on the APK screen by passing the package
 * name to the fragment's removeByPackage. The mode set at construction says which event type
 * invoke casts its argument to: 0 added, 1 removed, any other value changed.
 */
package app.apkmanager;

import com.pelsavio.appmanager.util.PackageAddedEvent;
import com.pelsavio.appmanager.util.PackageChangedEvent;
import com.pelsavio.appmanager.util.PackageRemovedEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppListEventListener implements Function1 {

    public final int mode;
    public final AppApkFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        Unit unitValue = Unit.INSTANCE;
        AppApkFragment deleteApksFragment = this.fragment;
        switch (this.mode) {
            case 0:
                PackageAddedEvent packageAddedEvent = (PackageAddedEvent) obj;
                int i = AppApkFragment.DEFAULT_POSITION;
                deleteApksFragment.removeByPackage(packageAddedEvent.packageName);
                break;
            case 1:
                PackageRemovedEvent packageRemovedEvent = (PackageRemovedEvent) obj;
                int i2 = AppApkFragment.DEFAULT_POSITION;
                deleteApksFragment.removeByPackage(packageRemovedEvent.packageName);
                break;
            default:
                PackageChangedEvent packageChangedEvent = (PackageChangedEvent) obj;
                int i3 = AppApkFragment.DEFAULT_POSITION;
                deleteApksFragment.removeByPackage(packageChangedEvent.packageName);
                break;
        }
        return unitValue;
    }

    public AppListEventListener(AppApkFragment deleteApksFragment, int i) {
        this.mode = i;
        this.fragment = deleteApksFragment;
    }
}
