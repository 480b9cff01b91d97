/*
 * Tracks, in its own MMKV store, how long a non-trial licence has been valid, and maps that to
 * promotion suffixes. recordLicenseDate marks users on a valid trial as new users. For a valid
 * non-trial licence it stamps the first valid time and a promotion timing 30 days on; otherwise it
 * resets both. getPromotionSuffix reads these values.
 */
package billing;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.core2.AppGlobals;
import app.prefs.AppPrefs;

public abstract class LicenseDateRecord {
   public static final MMKV store = MMKV.x("license_valid_date_record");

   public static final String getPromotionSuffix() {
      boolean isTrial = NetworkJobManager.getInstance(AppGlobals.appContext).isTrial();
      boolean isValid = !LicenseUtils.isLicenseExpired(AppGlobals.appContext);
      MMKV prefsCache = store;
      // A suffix is given only to new users whose licence is now valid and not a trial, and who
      // have a first valid timestamp.
      if(prefsCache.d("is_new_user", false) && !isTrial && isValid && prefsCache.g(-1L, "first_valid_timestamp") != -1L) {
         // days since the first valid timestamp
         float days = (System.currentTimeMillis() - prefsCache.g(-1L, "first_valid_timestamp")) / 86400.0F / 1000.0F;
         // Days are bucketed by the elapsed milliseconds. For example, 45 days with a stored gap
         // of 0 stores 30 and returns "_30", while any call at 360 days or more returns "_360".
         if(days >= 30.0F && days < 60.0F && prefsCache.e(0, "last_duration_gap") <= 30) {
            prefsCache.o(30, "last_duration_gap");
            return "_30";
         } else if(days >= 60.0F && days < 90.0F && prefsCache.e(0, "last_duration_gap") <= 60) {
            prefsCache.o(60, "last_duration_gap");
            return "_60";
         } else if(days >= 90.0F && days < 180.0F && prefsCache.e(0, "last_duration_gap") <= 90) {
            prefsCache.o(90, "last_duration_gap");
            return "_90";
         } else if(days >= 180.0F && days < 360.0F && prefsCache.e(0, "last_duration_gap") <= 180) {
            prefsCache.o(180, "last_duration_gap");
            return "_180";
         } else if(days >= 360.0F) {
            prefsCache.o(360, "last_duration_gap");
            return "_360";
         } else {
            return "";
         }
      } else {
         return "";
      }
   }

   public static final void recordLicenseDate() {
      boolean isTrial = NetworkJobManager.getInstance(AppGlobals.appContext).isTrial();
      boolean isValid = !LicenseUtils.isLicenseExpired(AppGlobals.appContext);
      MMKV prefCache = store;
      if(isTrial && isValid) {
         prefCache.r("is_new_user", true);
      }

      if(!isTrial && isValid) {
         long events = System.currentTimeMillis();
         if(prefCache.g(-1L, "first_valid_timestamp") == -1L) {
            prefCache.p(events, "first_valid_timestamp");
         }

         MMKV prefs = AppPrefs.sharedPrefs;
         if(prefs.getLong("pwp_promotion_timing", Long.MAX_VALUE) == Long.MAX_VALUE) {
            // 2592000000 ms is 30 days. The timing is written only while it still holds its unset
            // value, Long.MAX_VALUE.
            prefs.putLong("pwp_promotion_timing", events + 2592000000L);
         }
      } else {
         // A trial or expired licence clears the first valid time and sets the promotion timing
         // back to Long.MAX_VALUE.
         prefCache.p(-1L, "first_valid_timestamp");
         AppPrefs.sharedPrefs.putLong("pwp_promotion_timing", Long.MAX_VALUE);
      }
   }
}
