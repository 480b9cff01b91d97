package app.startup;

import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Build;
import android.os.UserManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.inject.Provider;
import app.util.ServiceRegistry;

/**
 * A named app instance of the startup components (the program's own copy of the Firebase app
 * record): its context, its components by class, its heartbeat registry and its background-state
 * listeners. Instances are kept by name in INSTANCES under LOCK.
 */
public final class ReferralFlags {
    public static final Object LOCK = new Object();
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    public static final Map<String, ReferralFlags> INSTANCES = new HashMap<>();

    public final Context context;
    public final String name;
    public final Map<Class<?>, Object> components = new HashMap<>();
    public final AtomicBoolean backgroundNotificationsEnabled = new AtomicBoolean(false);
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final CopyOnWriteArrayList<PageEvent> backgroundListeners = new CopyOnWriteArrayList<>();
    public final Provider registryProvider;
    private ServiceRegistry registry;

    private ReferralFlags(Context context, String name) {
        this.context = context;
        this.name = name;
        this.registryProvider = () -> {
            synchronized (this) {
                if (registry == null) {
                    registry = new ServiceRegistry(this.context, getStorageKey());
                }
                return registry;
            }
        };
        backgroundListeners.add(new PageEvent(this));
    }

    /** The instance of that name, made and initialised on first request. */
    public static ReferralFlags getInstance(Context context, String name) {
        ReferralFlags app;
        synchronized (LOCK) {
            app = INSTANCES.get(name);
            if (app == null) {
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                app = new ReferralFlags(appContext, name);
                INSTANCES.put(name, app);
            }
        }
        app.initialize();
        return app;
    }

    /** The key this instance's stored data is kept under: name and package, URL-safe Base64. */
    public String getStorageKey() {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), flags) + "+"
                + Base64.encodeToString(context.getPackageName().getBytes(StandardCharsets.UTF_8), flags);
    }

    public void setBackgroundNotificationsEnabled(boolean enabled) {
        backgroundNotificationsEnabled.set(enabled);
    }

    /**
     * Builds the eager components (the heartbeat registry). While the user is still locked (direct
     * boot) storage can't be read: an AppReceiver waits for ACTION_USER_UNLOCKED and calls this again.
     */
    public void initialize() {
        if (Build.VERSION.SDK_INT >= 24) {
            UserManager userManager = context.getSystemService(UserManager.class);
            if (userManager != null && !userManager.isUserUnlocked()) {
                AppReceiver receiver = new AppReceiver(context);
                if (AppReceiver.instanceRef.compareAndSet(null, receiver)) {
                    context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
                }
                return;
            }
        }
        if (initialized.compareAndSet(false, true)) {
            components.put(ServiceRegistry.class, registryProvider.get());
        }
    }
}
