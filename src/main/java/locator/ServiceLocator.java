package locator;

import app.scanhistory.ScanHistoryRepository;

import com.pelsavio.tmmssuite.wtp.WtpManager;

/**
 * The web threat protection service as the rest of the app finds it: the protection manager
 * (wtp.ProtectionManagerImpl) behind WtpManager, which says whether the protection is on and
 * ready. The static accessors and the WtpManager companion under the names callers use all lead
 * to the same manager.
 */
public abstract class ServiceLocator {

    /** The WtpManager companion, whose instance is the protection manager. */
    public static final WtpManager.Companion Companion = WtpManager.Companion;
    public static final WtpManager.Companion companion = WtpManager.Companion;
    public static final WtpManager.Companion provider = WtpManager.Companion;
    public static final WtpManager.Companion protectionProvider = WtpManager.Companion;
    public static final WtpManager.Companion factory = WtpManager.Companion;
    public static final WtpManager.Companion wtpCompanion = WtpManager.Companion;

    /** Set by the manager once its engine and settings are loaded. */
    protected volatile boolean ready;

    /** Whether web threat protection is switched on. */
    public abstract boolean isEnabled();

    /** Whether the manager has finished starting. */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean isReady) {
        ready = isReady;
    }

    /** Started and switched on. */
    public boolean isAvailable() {
        return isReady() && isEnabled();
    }

    public static ServiceLocator getInstance() {
        return WtpManager.Companion.getInstance();
    }

    public static ServiceLocator get() {
        return getInstance();
    }

    public static ServiceLocator getService() {
        return getInstance();
    }

    public static ServiceLocator getProtectionManager() {
        return getInstance();
    }

    /** The scan history store (made by the scan at its start). */
    public static ScanHistoryRepository getScanHistoryRepository() {
        return ScanHistoryRepository.instance;
    }
}
