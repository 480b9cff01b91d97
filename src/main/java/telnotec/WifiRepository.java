/*
 * Pairs the Wi-Fi DAO with an ExecutorHolder. The volatile instance and the LOCK monitor are
 * statics for sharing one repository, and TAG is the class's simple name.
 */
package telnotec;

import jalnobex.ExecutorHolder;

import debugmenu.CompanionTag;

public final class WifiRepository {

    public static final CompanionTag executor = new CompanionTag(20, 0);

    public static volatile WifiRepository instance;

    public static final String TAG = WifiRepository.class.getSimpleName();

    public static final Object LOCK = new Object();

    public final WifiDao cache;
    public final ExecutorHolder prefs;

    public WifiRepository(WifiDao wifiDao, ExecutorHolder sharedPreferences) {
        this.cache = wifiDao;
        this.prefs = sharedPreferences;
    }
}
