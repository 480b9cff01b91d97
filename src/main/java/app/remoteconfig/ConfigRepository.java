package app.remoteconfig;

import androidx.emoji2.text.LongValueHolder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.notify.ConfigSnapshot;

/**
 * The app's remote config: Firebase Remote Config's values (defaults from an XML resource, the
 * fetched and activated ones over them), with an executor for its background work and a cache
 * of the activated snapshot, whose values win over Firebase's.
 */
public final class ConfigRepository {
    private static ConfigRepository instance;

    public final FirebaseRemoteConfig remoteConfig;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ConfigCache configCache = new ConfigCache(executor);

    private ConfigRepository(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /** Throws IllegalStateException as Firebase does when it is not set up. */
    public static synchronized ConfigRepository getInstance() {
        if (instance == null) {
            instance = new ConfigRepository(FirebaseRemoteConfig.getInstance());
        }
        return instance;
    }

    public Task<Void> setDefaults(int xmlResId) {
        return remoteConfig.setDefaultsAsync(xmlResId);
    }

    /** Applies a settings builder of the program (minimum fetch interval and fetch timeout). */
    public Task<Void> setConfigSettings(LongValueHolder settings) {
        return remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(settings.minimumFetchIntervalSeconds)
                .setFetchTimeoutInSeconds(settings.fetchTimeoutSeconds)
                .build());
    }

    /** Fetches and activates; the task's result is whether new values became active. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<Object> fetchAndActivate() {
        return (Task) remoteConfig.fetchAndActivate();
    }

    public String getString(String key) {
        ConfigSnapshot active = configCache.get();
        if (active != null) {
            String value = active.get(key);
            if (value != null) {
                return value;
            }
        }
        return remoteConfig.getString(key);
    }

    /** Holds the activated snapshot; writes run on the repository's executor. */
    public static final class ConfigCache {
        private final ExecutorService executor;
        private volatile ConfigSnapshot current;

        ConfigCache(ExecutorService executor) {
            this.executor = executor;
        }

        public Task<ConfigSnapshot> put(ConfigSnapshot snapshot) {
            return Tasks.call(executor, () -> {
                current = snapshot;
                return snapshot;
            });
        }

        public ConfigSnapshot get() {
            return current;
        }
    }
}
