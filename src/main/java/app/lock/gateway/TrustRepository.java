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
}
