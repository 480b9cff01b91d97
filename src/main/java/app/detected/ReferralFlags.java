package app.detected;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.notification.db.NotificationHistoryDao;
import app.scan.entry.VirusEntry;
import debugmenu.CompanionTag;
import runtime.UnitValue;

/**
 * The repository of detected threats (VirusDataBase's detected table): one instance, made under
 * the companion lock, keeps the last list it read and updates it as rows are added or removed.
 */
public final class ReferralFlags {
    public static final CompanionTag Companion = new CompanionTag(14, 0);
    public static final CompanionTag companion = Companion;
    public static final Object lock = new Object();
    public static final Object instanceLock = new Object();
    public static final Object initLock = instanceLock;
    public static final Object creationLock = instanceLock;
    public static volatile ReferralFlags instance;

    public final CustomDao dao;
    private final ArrayList<VirusEntry> cache = new ArrayList<>();
    private boolean loaded;

    public ReferralFlags(CustomDao dao) {
        this.dao = dao;
    }

    public static ReferralFlags getInstance(CustomDao dao) {
        synchronized (Companion) {
            if (instance == null) {
                synchronized (instanceLock) {
                    instance = new ReferralFlags(dao);
                }
            }
            return instance;
        }
    }

    /** Every detection, read again from the table. */
    @SuppressWarnings("unchecked")
    public final synchronized List<VirusEntry> getAll() {
        ArrayList<VirusEntry> all = (ArrayList<VirusEntry>) dao.getAllDetected();
        cache.clear();
        if (all != null) {
            cache.addAll(all);
        }
        loaded = true;
        return new ArrayList<>(cache);
    }

    /** The detections as last read; read from the table the first time. */
    /** How many detected threats are cleaner PUAs (the AndroidOS_FakeAdAlertCleaner family). */
    public final synchronized int countCleanerPua() {
        int count = 0;
        for (VirusEntry entry : getAll()) {
            String info = entry.virusInfo;
            if (info != null && info.toLowerCase(java.util.Locale.ROOT).contains("androidos_fakeadalertcleaner")) {
                count++;
            }
        }
        return count;
    }

    public final synchronized List<VirusEntry> detectedList() {
        if (!loaded) {
            return getAll();
        }
        return new ArrayList<>(cache);
    }

    /**
     * Adds one detection: type 1 an installed app, 2 a file; info the threat and app names,
     * location the package name or path.
     */
    public final void insertDetected(int type, String info, String location, String detail, String behaviorBitmap) {
        VirusEntry entry = new VirusEntry(UUID.randomUUID().toString(), info, type, location, detail, behaviorBitmap);
        dao.insertDetected(entry);
        synchronized (this) {
            if (loaded) {
                removeCached(location);
                cache.add(entry);
            }
        }
    }

    /** Drops every detection (ClearDetectedCoroutine) and the list as last read. */
    public final void clearAll() {
        new ClearDetectedCoroutine(this, null).invokeSuspend(UnitValue.INSTANCE);
        synchronized (this) {
            cache.clear();
        }
    }

    /** Reads the package's detection again, so the list shows what the table now holds. */
    public final void refresh(String packageName) {
        VirusEntry entry = dao.findDetectedByPackage(packageName);
        synchronized (this) {
            if (loaded) {
                removeCached(packageName);
                if (entry != null) {
                    cache.add(entry);
                }
            }
        }
    }

    /** Removes the detections of a package (the detected variant of the DAO deletes by package here). */
    public final void deleteDetected(String packageName) {
        ((NotificationHistoryDao) dao).markAsRead(packageName);
        synchronized (this) {
            removeCached(packageName);
        }
    }

    public final void deleteByPackage(String packageName) {
        deleteDetected(packageName);
    }

    /** The user chose to ignore the package's detection: it leaves the list. */
    public final void ignoreDetected(String packageName) {
        deleteDetected(packageName);
    }

    /** Removes one detection by its row id. */
    public final void deleteById(String id) {
        ((NotificationHistoryDao) dao).deleteById(id);
        synchronized (this) {
            for (int i = cache.size() - 1; i >= 0; i--) {
                if (id != null && id.equals(cache.get(i).id)) {
                    cache.remove(i);
                }
            }
        }
    }

    private void removeCached(String packageName) {
        for (int i = cache.size() - 1; i >= 0; i--) {
            String pkg = cache.get(i).pkgName;
            if (pkg != null && pkg.equals(packageName)) {
                cache.remove(i);
            }
        }
    }
}
