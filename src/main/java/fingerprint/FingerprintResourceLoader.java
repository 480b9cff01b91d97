/*
 * Serves two separate roles over one stored Context. As a fingerprint gateway it reports whether
 * sensor hardware and enrolled fingerprints exist, and it starts an authentication. Each of these
 * returns false or does nothing below API 23, or when FingerprintHelper.getManager yields no
 * manager. As a drawable loader it is the factory that builds a fetcher chosen by the type field,
 * and it is also the ResourceLoader handed to one of those fetchers, which loads a drawable by id.
 * close does nothing.
 */
package fingerprint;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import app.common2.CompatUtils;
import fingerprintauth.NotificationHelper;

import signal.CancelSignal;
import signal.CancellationSignal;

import loading.DataFetcher;
import loading.DataFetcherFactory;
import loading.LoadOptions;
import loading.OpenerResourceFetcher;
import loading.ResourceLoader;
import loading.TypedResourceFetcher;

public final class FingerprintResourceLoader implements DataFetcherFactory, ResourceLoader {
    public final Context context;
    /**
     * Fixed at construction and read only by build.
     */
    public final int type;

    @Override
    public final void close(Object t) {
    }

    public FingerprintResourceLoader(Context context, int i) {
        this.type = i;
        this.context = context;
    }

    /**
     * Converts the wrapper to a platform CryptoObject and the optional wrapper signal to a
     * platform signal. It then starts authentication with flags 0 and no handler, and results
     * arrive on a new AuthCallback wrapping the given helper.
     */
    public final void authenticate(AppListAdapter cryptoObjectWrapper, CancellationSignal cancellationSignal, NotificationHelper callback) {
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager manager = FingerprintHelper.getManager(this.context);
            if (manager != null) {
                android.os.CancellationSignal cancellationSignal2O;
                if (cancellationSignal != null) {
                    // Creates the platform signal on first use and carries over an earlier cancel.
                    synchronized (cancellationSignal) {
                        if (cancellationSignal.platformSignal == null) {
                            android.os.CancellationSignal signal = cancellationSignal.platformSignal = CancelSignal.create();
                            if (cancellationSignal.canceled) {
                                CancelSignal.cancel(signal);
                            }
                        }
                        // The field is read inside the same lock, so a later call reuses the
                        // platform signal an earlier call created instead of making a second one.
                        cancellationSignal2O = cancellationSignal.platformSignal;
                    }
                } else {
                    cancellationSignal2O = null;
                }
                // A null or empty wrapper unwraps to null, so the platform call then runs without
                // a crypto object.
                FingerprintHelper.authenticate2(manager, FingerprintHelper.unwrapCryptoObject(cryptoObjectWrapper), cancellationSignal2O, 0, new AuthCallback(callback), null);
            }
        }
    }

    public static FingerprintResourceLoader create(Context appContext) {
        return new FingerprintResourceLoader(appContext, 0);
    }

    /**
     * Returns false below API 23 or when there is no manager, before asking the platform.
     * isHardwareDetected below uses the same guards.
     */
    public final boolean hasEnrolledFingerprints() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        FingerprintManager manager = FingerprintHelper.getManager(this.context);
        return manager != null && FingerprintHelper.hasEnrolled(manager);
    }

    public final boolean isHardwareDetected() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        FingerprintManager manager = FingerprintHelper.getManager(this.context);
        return manager != null && FingerprintHelper.isHardwareDetected2(manager);
    }

    @Override
    public final Class getDataClass() {
        return Drawable.class;
    }

    @Override
    public final Object loadResource(Resources resources, int id, Resources.Theme theme) {
        Context context = this.context;
        return CompatUtils.loadDrawable(context, context, id, theme);
    }

    @Override
    public final DataFetcher build(LoadOptions multiFactory) {
        // A type of 1 selects OpenerResourceFetcher with this object as its loader. Any other
        // value, including the 0 that create sets, selects TypedResourceFetcher.
        switch (this.type) {
            case 1:
                return new OpenerResourceFetcher(this.context, this);
            default:
                return new TypedResourceFetcher(this.context, 1);
        }
    }
}
