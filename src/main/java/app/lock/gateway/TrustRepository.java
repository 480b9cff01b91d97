package app.lock.gateway;

import companion.MergedCompanion;

/**
 * Holds one MarsRecordDao. The static instance and lock are shared by every caller.
 */
public final class TrustRepository {
   public static final MergedCompanion Companion = new MergedCompanion(13, 0);
   public static final Object lock = new Object();
   public static TrustRepository instance;
   public final MarsRecordDao marsDao;

   public TrustRepository(MarsRecordDao marsDao) {
      this.marsDao = marsDao;
   }

   /** The one repository, made from the scan database's MDM-approved DAO on first use. */
   public static TrustRepository getInstance(MarsRecordDao dao) {
      synchronized (lock) {
         if (instance == null) {
            instance = new TrustRepository(dao);
         }
         return instance;
      }
   }

   /** Whether the MDM approved this exact app build (package, certificate hash and version). */
   public boolean isTrusted(String packageName, String certHash, int versionCode) {
      return marsDao.isApproved(packageName, certHash, versionCode);
   }
}
