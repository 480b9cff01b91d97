/*
 * Builds one WtpRepository when the class is first used and exposes it under three static names.
 * The class itself can be reached as INSTANCE or instance.
 */
package wtp;

import app.fraud.WtpRepository;
import com.pelsavio.tmmssuite.wtp.database.WtpDataBase;

public final class WhitelistStore {
    public static final WhitelistStore INSTANCE = new WhitelistStore();
    public static final WhitelistStore instance = INSTANCE;

    public static final WtpRepository core;
    /** The same repository, under the other names its readers use. */
    public static final WtpRepository repository;
    public static final WtpRepository store;

    static {
        WtpRepository wtpRepositoryA;
        // Reading ProtectionManagerImpl.INSTANCE runs that class's static initializer first. The
        // fallback applies while its appContext is still null.
        ProtectionManagerImpl protectionManagerImpl = ProtectionManagerImpl.INSTANCE;
        wtpRepositoryA = WtpDataBase.createRepository(ProtectionManagerImpl.appContext != null ? ProtectionManagerImpl.appContext : app.core2.AppGlobals.appContext);
        core = wtpRepositoryA;
        repository = wtpRepositoryA;
        store = wtpRepositoryA;
    }
}
