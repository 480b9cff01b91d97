package app.apkmanager;

import com.pelsavio.appmanager.util.PackageAddedEvent;
import com.pelsavio.appmanager.util.PackageChangedEvent;
import com.pelsavio.appmanager.util.PackageRemovedEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Added, removed and changed events, chosen by mode, are all handled the same way: the named
 * package is removed from the fragment's target list. The argument must be the event type that
 * matches the mode.
 */
public final class AppListEventListener implements Function1 {

    public final int mode;
    public final DeleteApksFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        Unit unitValue = Unit.INSTANCE;
        DeleteApksFragment deleteApksFragment = this.fragment;
        switch (this.mode) {
            case 0:
                PackageAddedEvent packageAddedEvent = (PackageAddedEvent) obj;
                // The value read here is never used.
                int i = DeleteApksFragment.DEFAULT_POSITION;
                deleteApksFragment.removeTargetApp(packageAddedEvent.packageName);
                break;
            case 1:
                PackageRemovedEvent packageRemovedEvent = (PackageRemovedEvent) obj;
                int i2 = DeleteApksFragment.DEFAULT_POSITION;
                deleteApksFragment.removeTargetApp(packageRemovedEvent.packageName);
                break;
            default:
                PackageChangedEvent packageChangedEvent = (PackageChangedEvent) obj;
                int i3 = DeleteApksFragment.DEFAULT_POSITION;
                deleteApksFragment.removeTargetApp(packageChangedEvent.packageName);
                break;
        }
        return unitValue;
    }

    public AppListEventListener(DeleteApksFragment deleteApksFragment, int i) {
        this.mode = i;
        this.fragment = deleteApksFragment;
    }
}
