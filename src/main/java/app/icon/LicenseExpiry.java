/*
 * Computes how many whole days remain until a license's expiry date, counting negative days once
 * that date has passed.
 */
package app.icon;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

public abstract class LicenseExpiry {
    public static final String tag = AppScope.tagFor(LicenseExpiry.class);
    public static final String logTag = tag;

    static {
        HashSet hashSet = new HashSet();
        new HashSet();
        HashSet hashSet2 = new HashSet();
        HashSet hashSet3 = new HashSet();
        hashSet.add(90);
        hashSet.add(70);
        hashSet.add(60);
        hashSet.add(40);
        hashSet.add(30);
        hashSet.add(10);
        hashSet.add(7);
        hashSet.add(3);
        hashSet.add(1);
        hashSet.add(0);
        hashSet.add(-2);
        hashSet.add(-4);
        hashSet.add(-8);
        hashSet.add(-11);
        hashSet.add(-31);
        hashSet2.add(90);
        hashSet2.add(70);
        hashSet2.add(40);
        hashSet2.add(30);
        hashSet2.add(10);
        hashSet2.add(7);
        hashSet2.add(3);
        hashSet2.add(1);
        hashSet2.add(0);
        hashSet2.add(-2);
        hashSet2.add(-4);
        hashSet2.add(-8);
        hashSet2.add(-11);
        hashSet2.add(-31);
        hashSet3.add(10);
        hashSet3.add(7);
        hashSet3.add(3);
        hashSet3.add(1);
        hashSet3.add(0);
        hashSet3.add(-2);
        hashSet3.add(-4);
        hashSet3.add(-8);
        hashSet3.add(-11);
        hashSet3.add(-31);
    }

    public static int getDaysUntilExpire(NetworkJobManager.LicenseInformation information) {
        String str = information.bizType;
        Date date = new Date();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
        long parseTimeMillis = AppUtils.parseTimeMillis(information.expireDate);
        // A parsed value of 0 returns 0 at once, without logging. A license that expires later the
        // same day also returns 0.
        if (parseTimeMillis == 0) {
            return 0;
        }
        // The GMT calendar only carries the parsed instant. The difference below is in absolute
        // milliseconds, so the time zone does not change the count.
        calendar.setTimeInMillis(parseTimeMillis);
        Date time = calendar.getTime();
        long time2 = time.getTime() - date.getTime();

        String message = "license expire: " + time.toString();
        TmmsLogger2.debugTagged(tag, message);

        // Division truncates toward zero, so 2.9 days left gives 2. After the adjustment below,
        // 0.5 days past expiry gives -1 and 1.5 days past gives -2. A count beyond the int range
        // makes Integer.valueOf throw NumberFormatException.
        long days = time2 / 86400000L;

        // Once expired, count one more day past the expiry
        return Integer.valueOf(Long.toString(time2 < 0 ? days - 1 : days));
    }
}
