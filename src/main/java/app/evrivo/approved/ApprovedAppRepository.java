package app.evrivo.approved;

import java.util.List;

/** The pay guard approved apps, over their DAO; one instance per process (see RepositoryProvider). */
public final class ApprovedAppRepository {
    public static final String TAG = "ApprovedAppRepository";
    public static final Object lock = new Object();
    public static volatile ApprovedAppRepository instance;

    public final ApprovedAppDao dao;

    public ApprovedAppRepository(ApprovedAppDao dao) {
        this.dao = dao;
    }

    public List<String> getApprovedPackages() {
        return dao.getApprovedPackages();
    }

    public void approve(String id, String appName, String packageName) {
        dao.insert(id, appName, packageName, System.currentTimeMillis());
    }

    public void remove(String packageName) {
        dao.deleteByPackageName(packageName);
    }
}
