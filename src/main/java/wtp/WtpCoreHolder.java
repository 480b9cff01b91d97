package wtp;

import app.fraud.WtpRepository;
import factory.TaskFactory;
import holder.Holder;

public final class WtpCoreHolder implements Holder {
    public static final WtpCoreHolder INSTANCE = new WtpCoreHolder();

    public static final WtpRepository core;

    static {
        // Reading INSTANCE forces ProtectionManagerImpl's static setup, which fills appContext
        // before create uses it.
        WtpRepository wtpRepositoryA;
        ProtectionManagerImpl protectionManagerImpl = ProtectionManagerImpl.INSTANCE;
        wtpRepositoryA = TaskFactory.create(ProtectionManagerImpl.appContext);
        core = wtpRepositoryA;
    }
}
