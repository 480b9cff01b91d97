/*
 * Exchanges account data between sibling packages: infoSyncFactory wraps it in a SyncPayload for
 * sending, and handleInfoSync stores the hashed password and the super key from a received
 * payload. Loading the class installs an instance as NetworkCommunicationService.infoSyncHelper,
 * so the class must be initialized before any sync is handled.
 */
package app.sync;

import android.content.Context;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;

import com.pelsavio.tmmssuite.service.InfoSyncHelper;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import java.io.Serializable;

public class PackageInfoSync implements InfoSyncHelper {

	public static final String tag = AppScope.tagOf(PackageInfoSync.class);

	@Override
	public final void handleInfoSync(Serializable serializable, Context context) {
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
		SyncPayload infoSyncData = (SyncPayload) serializable;

		// Payloads this package sent itself are dropped, and so are payloads whose hashed account
		// differs from the local one; a null packageName or hashedAccount in the payload throws
		// NullPointerException.
		if (infoSyncData.packageName.equals(context.getPackageName())) {
			TmmsLogger2.debugTagged(tag, "Omit the sync sent from the current package");
			return;
		}

		String account = preferenceHelper.hashedAccount();
		if (!infoSyncData.hashedAccount.equals(account)) {
			TmmsLogger2.warnTagged(tag, "Omit the sync sent from another account");
			return;
		}

		TmmsLogger2.warnTagged(tag, "Store the information from other package!");

		String hashedPassword = infoSyncData.hashedPassword;

		// A null field leaves the stored preference unchanged.
		if (hashedPassword != null) {
			preferenceHelper.setHashedPassword(hashedPassword);
		}

		String superKey = infoSyncData.superKey;
		if (superKey != null) {
			preferenceHelper.setSuperKey(superKey);
		}
	}

	@Override
	public final Serializable infoSyncFactory(String packageName, String hashedAccount, String hashedPassword, String superKey) {
		return new SyncPayload(packageName, hashedAccount, hashedPassword, superKey);
	}

	static {
		NetworkCommunicationService.infoSyncHelper = new PackageInfoSync();
	}
}
