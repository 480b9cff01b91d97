package app.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import app.database.CursorColumns;
import app.scan.entry.BillingAppEntry;
import app.scanresult.AppInfo;
import app.usage.db.UsageDao;

/**
 * Checks whether the app in front is a known billing (payment) app, from the pay guard's store,
 * and hands the result to the handler as message `what` = kind with an AppInfo (billingApp 1 for
 * a billing app, 0 otherwise).
 */
public final class BillingCheckTask implements Runnable {
    public final int kind;
    public Context context;
    public Handler handler;
    public String packageName;

    public BillingCheckTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Context ctx = context;
        String pkg = packageName;
        if (ctx == null || pkg == null || pkg.isEmpty()) {
            return;
        }
        AppInfo info = new AppInfo();
        info.packageName = pkg;
        try {
            Object dao = CursorColumns.getDatabase(ctx).database.billingDao;
            if (dao instanceof UsageDao) {
                List<BillingAppEntry> apps = ((UsageDao) dao).getAllBillingApps();
                for (BillingAppEntry app : apps) {
                    if (pkg.equals(app.packageName)) {
                        info.billingApp = app.isBilling;
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        Handler target = handler;
        if (target != null) {
            target.sendMessage(Message.obtain(target, kind, info));
        }
    }
}
