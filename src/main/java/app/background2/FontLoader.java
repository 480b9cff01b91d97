/*
 * Produces a font result for a key string: a cached Typeface when one is held, otherwise fonts
 * fetched from a provider through FontsContractCompat, checked, built into a Typeface and cached.
 * Alongside live a one-thread executor and a map of waiting consumers, which FontResultCallback
 * reads and clears under the same lock object.
 */
package app.background2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    /**
     * Holds at most 16 typefaces keyed only by the string, so a later call with the same string
     * but another request or int gets the cached one.
     */
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final SimpleArrayMap<String, ArrayList> pendingRequests;

    static {
        NamedThreadFactory threadFactory = new NamedThreadFactory();
        // Core size 0, maximum 1 and an unbounded queue mean tasks run one at a time on a single
        // thread, which ends after ten seconds idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        lock = new Object();
        pendingRequests = new SimpleArrayMap<>();
    }

    public static FontResult loadFont(String str, Context context, FontRequest fontRequest, int i) {
        Typeface typeface = (Typeface) typefaceCache.get(str);
        if (typeface != null) {
            return new FontResult(typeface);
        }
        FontsContractCompat.FontFamilyResult providerResult;
        try {
            providerResult = FontsContractCompat.fetchFonts(context, null, fontRequest);
        } catch (PackageManager.NameNotFoundException unused) {
            return new FontResult(-1);
        }
        // 0: fonts usable, 1: no fonts returned, -2/-3: lookup failed, other: the first font's own error code
        int i2 = -3;
        // Example: status 0 with fonts whose result codes are 0 and 2 gives 2, codes 0 and -5 give
        // -3, and all zero gives 0.
        if (providerResult.getStatusCode() == 0) {
            i2 = 1;
            FontsContractCompat.FontInfo[] workSpecRecordArr = providerResult.getFonts();
            if (workSpecRecordArr != null && workSpecRecordArr.length != 0) {
                int length = workSpecRecordArr.length;
                int i3 = 0;
                while (true) {
                    if (i3 >= length) {
                        i2 = 0;
                        break;
                    }
                    int i4 = workSpecRecordArr[i3].getResultCode();
                    if (i4 != 0) {
                        i2 = i4 < 0 ? -3 : i4;
                        break;
                    }
                    i3++;
                }
            }
        } else if (providerResult.getStatusCode() == 1) {
            i2 = -2;
        }
        if (i2 != 0) {
            return new FontResult(i2);
        }
        // The int parameter reaches TypefaceCompat as its style argument, and a null Typeface is
        // returned as -3 without caching.
        Typeface d = TypefaceCompat.createFromFontInfo(context, null, providerResult.getFonts(), i);
        if (d != null) {
            typefaceCache.put(str, d);
            return new FontResult(d);
        }
        return new FontResult(-3);
    }
}
