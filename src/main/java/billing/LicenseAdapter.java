/*
 * A LicenseProvider over the network job manager. It keeps the context and an AccountStore over
 * the entitlement-check record. getLicense asks the job manager for the licence each time it is
 * called.
 */
package billing;

import android.content.Context;

import app.core2.TmmsLogger2;
import com.pelsavio.tmmssuite.service.ServiceConfig;

public final class LicenseAdapter implements LicenseProvider {
    public static final String TAG = ServiceConfig.makeLogTag(LicenseAdapter.class);
	public final Context context;
    public final AccountStore ecRecord;

    public LicenseAdapter(Context context) {
        Context appContext = context;
        TmmsLogger2.debugTagged(TAG, "construct adapter");

        this.context = appContext;
        ecRecord = new AccountStore(context);
    }

    @Override
    public String getLicense() {
        // a forced query, without the account check
        return com.pelsavio.tmmssuite.service.NetworkJobManager.getInstance(context).startGetLicense(true, false);
    }
}
