/*
 * Each get call builds a new object, and kind, fixed at construction, decides which one. Kind 0
 * makes a ServiceConfig2 from a ReferralFlags instance's storage key and a Context. Kind 1 runs a
 * new ScanHistoryDaoImpl through the component's guard. Any other kind makes a ServiceClient from
 * a URL and a Context. first and second hold the inputs, and the types they must have depend on
 * kind.
 */
package app.startup;

import android.content.Context;

import app.inject.Provider;
import app.providers2.Component;
import app.providers2.ProviderHolder;
import app.scanhistory.ScanHistoryDaoImpl;
import app.services.ServiceKey;
import app.settings.ServiceConfig2;
import app.util.ServiceClient;

/**
 * Provider whose created object is chosen by {@code kind}.
 */
public final class ProviderFactory implements Provider
{
    public final int kind;

    public final Object first;
    public final Object second;

    public ProviderFactory(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                ReferralFlags firebaseApp = (ReferralFlags) first;
                Context context = (Context) second;
                String name = firebaseApp.getStorageKey();
                ServiceKey serviceKey =
                        (ServiceKey) firebaseApp.components.get(ServiceKey.class);
                return new ServiceConfig2(context, name);
            }
            case 1: {
                ProviderHolder daoProvider = (ProviderHolder) first;
                Component component = (Component) second;
                daoProvider.getClass();
                return component.guard.runGuarded(new ScanHistoryDaoImpl(component, daoProvider));
            }
            default: {
                Context context = (Context) second;
                String url = (String) first;
                ServiceClient c = new ServiceClient(context, url);
                return c;
            }
        }
    }

    /**
     * Shortcut for kind 2 that stores url as first and context as second, matching the casts in
     * the default branch.
     */
    public ProviderFactory(Context context, String url) {
        this.kind = 2;
        this.second = context;
        this.first = url;
    }
}
