/*
 * Builds a WtpRepository at class initialization the same way WhitelistStore does, from
 * ProtectionManagerImpl.appContext or else AppGlobals.appContext, but through its own
 * createRepository call.
 */
package wtp;

import app.fraud.WtpRepository;
import com.pelsavio.tmmssuite.wtp.database.WtpDataBase;

public final class WtpCoreHolder {
    public static final WtpCoreHolder INSTANCE = new WtpCoreHolder();

    public static final WtpRepository core;

    static {
        WtpRepository wtpRepositoryA;
        ProtectionManagerImpl protectionManagerImpl = ProtectionManagerImpl.INSTANCE;
        wtpRepositoryA = WtpDataBase.createRepository(ProtectionManagerImpl.appContext != null ? ProtectionManagerImpl.appContext : app.core2.AppGlobals.appContext);
        core = wtpRepositoryA;
    }
}
