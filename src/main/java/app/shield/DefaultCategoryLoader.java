/*
 * Builds two static package sets, one per category code, from an encrypted asset list and from
 * MMKV storage. loadDefaultList decrypts each line of default_category.ptn and keeps entries whose
 * code matches one of the two constants, writing each to its set and to the store. It then adds
 * two fixed packages as primary and stamps REFRESH_TIME. loadSavedList rebuilds the sets from
 * every stored key. refresh always runs the asset load and adds the stored load when prefs.b
 * reports true for REFRESH_TIME. All three methods lock the class, so loads do not interleave.
 */
package app.shield;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.core2.AppGlobals;
import app.crypto.AesEncryption;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashSet;

public abstract class DefaultCategoryLoader {
    public static final String nttPayPackage = "com.veritrans.ntt.pay";
    public static HashSet primaryPackages = new HashSet();
    public static final String primaryCategoryCode = "12007";
    public static final MMKV prefs = MMKV.x("default_category_pref");
    public static HashSet secondaryPackages = new HashSet();
    public static final String secondaryCategoryCode = "12019";
    public static final String starPayPackage = "jp.co.netstars.nttwest.starpay";

    public static synchronized void refresh() {
        synchronized (DefaultCategoryLoader.class) {
            if (!prefs.b("REFRESH_TIME")) {
                loadDefaultList();
            } else {
                loadDefaultList();
                loadSavedList();
            }
        }
        return;
    }

    public static synchronized void loadDefaultList() {
        String decrypt;
        String[] split;
        synchronized (DefaultCategoryLoader.class) {
            if (primaryPackages == null) {
                primaryPackages = new HashSet();
            }
            if (secondaryPackages == null) {
                secondaryPackages = new HashSet();
            }
            try {
                LineNumberReader lineNumberReader = new LineNumberReader(new InputStreamReader(AppGlobals.appContext.getAssets().open("default_category.ptn")));
                while (true) {
                    String readLine = lineNumberReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    String trim = readLine.trim();
                    // Blank lines are skipped before decryption. The decrypted text must be a
                    // single package:code pair, and a leading # marks a line to ignore.
                    if (!TextUtils.isEmpty(trim)) {
                        decrypt = AesEncryption.decrypt("PLACEHOLDER_DECRYPTION_KEY", trim, true);
                        // split must give exactly two parts. A line decrypting to "a.b:" plus
                        // primaryCategoryCode yields [a.b, code] and is kept, while "a.b:" alone
                        // yields one part and is dropped. Codes other than the two constants are
                        // ignored.
                        if (!decrypt.startsWith("#") && (split = decrypt.split(":")) != null && split.length == 2) {
                            if (TextUtils.equals(split[1], primaryCategoryCode)) {
                                primaryPackages.add(split[0]);
                                prefs.putString(split[0], split[1]);
                                prefs.apply();
                            } else if (TextUtils.equals(split[1], secondaryCategoryCode)) {
                                secondaryPackages.add(split[0]);
                                prefs.putString(split[0], split[1]);
                                prefs.apply();
                            }
                        }
                    }
                }
                // The two fixed packages are written after the file is read, so their stored code
                // ends up primary even if the file listed them with the secondary code.
                primaryPackages.add(nttPayPackage);
                MMKV mMKV = prefs;
                mMKV.putString(nttPayPackage, primaryCategoryCode);
                mMKV.apply();
                primaryPackages.add(starPayPackage);
                mMKV.putString(starPayPackage, primaryCategoryCode);
                mMKV.apply();
                // REFRESH_TIME is written only after the whole file is read. Any exception in the
                // try block skips the fixed packages and the timestamp but keeps whatever entries
                // were already added.
                mMKV.putLong("REFRESH_TIME", System.currentTimeMillis());
                mMKV.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized void loadSavedList() {
        synchronized (DefaultCategoryLoader.class) {
            if (primaryPackages == null) {
                primaryPackages = new HashSet();
            }
            if (secondaryPackages == null) {
                secondaryPackages = new HashSet();
            }
            // Every stored key is scanned, and a key joins a set only when its stored string
            // equals one of the two codes.
            for (String str : prefs.allKeys()) {
                String string = prefs.getString(str, "");
                if (TextUtils.equals(string, primaryCategoryCode)) {
                    primaryPackages.add(str);
                } else if (TextUtils.equals(string, secondaryCategoryCode)) {
                    secondaryPackages.add(str);
                }
            }
        }
    }
}
