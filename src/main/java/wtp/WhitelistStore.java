package wtp;

import app.fraud.WtpRepository;
import factory.TaskFactory;

/**
 * Built once at class load from the context held then; later init calls never rebuild core.
 */
public final class WhitelistStore {
    public static final WhitelistStore INSTANCE = new WhitelistStore();

    public static final WtpRepository core;

    static {
        WtpRepository wtpRepositoryA;
        ProtectionManagerImpl protectionManagerImpl = ProtectionManagerImpl.INSTANCE;
        wtpRepositoryA = TaskFactory.create(ProtectionManagerImpl.appContext);
        core = wtpRepositoryA;
    }
}
