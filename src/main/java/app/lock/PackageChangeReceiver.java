package app.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the app lock list of a view model in step with installs and removals: an added package is
 * put in the list (sorted), a removed one is taken out.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    public final AppLockViewModel viewModel;

    public PackageChangeReceiver(AppLockViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (packageName == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // An update arrives as REMOVED + ADDED with EXTRA_REPLACING; the entry is replaced.
            removePackage(packageName);
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                // Apps with no launcher entry cannot be opened, so they are not offered for locking.
                if (pm.getLaunchIntentForPackage(packageName) != null) {
                    viewModel.addPackage(info, pm, true);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                removePackage(packageName);
            }
        }
    }

    private void removePackage(String packageName) {
        boolean wasLocked = false;
        boolean removed = false;
        synchronized (viewModel.getAppList()) {
            Iterator<Map<String, Object>> iterator = viewModel.getAppList().iterator();
            while (iterator.hasNext()) {
                Map<String, Object> item = iterator.next();
                if (packageName.equals(item.get("package_name"))) {
                    Object state = item.get("app_check_state");
                    wasLocked = state instanceof Integer && (Integer) state == 1;
                    iterator.remove();
                    removed = true;
                    break;
                }
            }
        }
        if (removed) {
            if (wasLocked) {
                viewModel.setCheckedCount(viewModel.getCheckedCount() - 1);
                viewModel.getCheckedCountLiveData().setOrPost(viewModel.getCheckedCount());
            }
            viewModel.getAppListLiveData().setOrPost(viewModel.getAppList());
        }
    }
}
