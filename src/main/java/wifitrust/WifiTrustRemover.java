package wifitrust;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.network.NetworkHelper;
import app.runner.TaskRunnable;
import app.wifi3.Entry;
import telnotec.WifiRepository;
import trustcache.ConfigHolder;

/**
 * The trusted Wi-Fi networks as screens watch them: one shared list (of app.wifi3.Entry), read
 * from the Wi-Fi database off the main thread whenever a holder is made and after a network is
 * taken off the list. The screens read the list under the names they know it by.
 */
public final class WifiTrustRemover {
    private static final MutableLiveData<List<Entry>> TRUSTED = new MutableLiveData<>();

    public final LiveData<List<Entry>> wifiTrustState = TRUSTED;
    public final LiveData<List<Entry>> trustListLiveData = TRUSTED;
    public final LiveData<List<Entry>> state = TRUSTED;

    public WifiTrustRemover() {
        reload();
    }

    private static WifiRepository repository() {
        return (WifiRepository) NetworkHelper.wifiCheckLazy.getValue();
    }

    /** Reads the trusted networks again (in the background) and publishes them. */
    @SuppressWarnings("unchecked")
    public static void reload() {
        new Thread(() -> {
            List<Entry> entries;
            try {
                entries = (List<Entry>) repository().cache.getAllTrusted();
            } catch (RuntimeException e) {
                entries = new ArrayList<>();
            }
            ArrayList<String> bssids = new ArrayList<>();
            for (Entry entry : entries) {
                if (entry.value != null) {
                    bssids.add(entry.value);
                }
            }
            ConfigHolder.replaceAll(bssids);
            TRUSTED.postValue(entries);
        }, "WifiTrustLoad").start();
    }

    /** Takes the network of [bssid] off the trusted list (in the background), then reloads the list. */
    public static void removeTrust(String bssid) {
        new Thread(() -> {
            // TaskRunnable's Wi-Fi branch deletes the BSSID's row and drops it from the cache.
            new TaskRunnable(29, repository(), bssid).run();
            reload();
        }, "WifiTrustRemove").start();
    }
}
