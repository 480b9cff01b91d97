/*
 * Serves two separate uses, chosen by constructor. As a LiveData Observer, it writes the size of
 * each observed list into a count label on a Wi-Fi or website-filter screen. Built with the
 * no-argument constructor, it holds a ConnectionConfig that setupTls fills with a TLS socket
 * factory, trust manager, hostname verifier and chain cleaner. onChanged routes every update to
 * onListChanged, which formats the count with a string resource of the target. setupTls builds a
 * key store from a raw resource, may add certificate files to it, and wires an SSLContext built
 * from it into the config.
 */
package app.evrivo;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiCheckerActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

import app.util.LogHelper;
import app.wifi2.FeatureGate;
import app.core2.AppGlobals;
import app.lock.WebsiteFilterFragment;
import app.trust.CustomTrustManager;
import com.google.gson.internal.bind.RuntimeHelpers;
import headers.ConnectionConfig;

public final class OotPresenter implements Observer {
    public final int kind;
    /**
     * A screen for list observers, or a ConnectionConfig for the no-argument constructor; setupTls
     * casts it to ConnectionConfig, so it only works on an instance built that way.
     */
    public final Object target;

    public OotPresenter(ComponentCallbacks target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public OotPresenter() {
        this.kind = 4;
        this.target = new ConnectionConfig();
    }

    @Override
    public final void onChanged(Object list) {
        // Every branch calls onListChanged, so the kind matters only there.
        switch (this.kind) {
            case 2:
                onListChanged((List) list);
                break;
            default:
                onListChanged((List) list);
                break;
            case 0:
                onListChanged((List) list);
        }
    }

    public final void onListChanged(List list) {
        int i10 = this.kind;
        Object target = this.target;
        // Kind 0 expects a WifiSecurityFragment, kind 2 a WebsiteFilterFragment, and any other kind a
        // WtpWifiCheckerActivity; a mismatch fails with ClassCastException.
        switch (i10) {
            case 0:
                int size = list.size();
                ((WifiSecurityFragment) target).addTrustNum.setText(String.format(((WifiSecurityFragment) target).getString(R.string.wifi_trusted_desc), Integer.valueOf(size)));
                return;
            case 2:
                int size2 = list.size();
                ((WebsiteFilterFragment) target).whiteListDesc.setText(String.format(((WebsiteFilterFragment) target).getString(R.string.wtp_approved_list_count), LogHelper.concat("", size2)));
                return;
            default:
                int size3 = list.size();
                WtpWifiCheckerActivity activity = (WtpWifiCheckerActivity) target;
                ((TextView) activity.binding.trustedDescText).setText(String.format(activity.getString(R.string.wifi_trusted_desc), Integer.valueOf(size3)));
                // The same count is logged under the activity's tag after the label is set.
                app.core2.TmmsLogger2.debugTagged(WtpWifiCheckerActivity.TAG, "update history:" + size3);
                return;
        }
    }

    /**
     * The same password cArr opens the key store and unlocks its keys for the KeyManagerFactory,
     * so it must fit both.
     */
    public final void setupTls(Resources resources, int i10, char[] cArr) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        InputStream inputStream = resources.openRawResource(i10);
        KeyStore keyStore = KeyStore.getInstance("BKS");
        // The resource must be in BKS format; a wrong password or format throws one of the
        // declared exceptions.
        keyStore.load(inputStream, cArr);
        // Optionally add the CA certificates stored under files/mitm_cer to the key store
        if (FeatureGate.instance.getBoolean("wifi_check_mdm", false)) {
            try {
                Context context = AppGlobals.appContext;
                if (context != null) {
                    File file = new File(context.getFilesDir() + "/mitm_cer");
                    if (file.exists()) {
                        int i11 = 0;
                        // Each file in the directory becomes a certificate entry named mdm_ca0,
                        // mdm_ca1 and so on, in listing order. A file that does not parse as X.509
                        // ends the loop through the catch below, and the entries already added
                        // stay.
                        for (File file2 : file.listFiles()) {
                            FileInputStream fileInputStream = new FileInputStream(file2);
                            keyStore.setCertificateEntry("mdm_ca" + i11, CertificateFactory.getInstance("X.509").generateCertificate(fileInputStream));
                            fileInputStream.close();
                            i11++;
                        }
                    }
                }
            } catch (Exception e10) {
                // The failure is only printed, so setupTls goes on with the key store as it
                // stands.
                e10.printStackTrace();
            }
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // Built after the optional certificates are added, so it is given the key store including
        // them.
        CustomTrustManager customTrustManager = new CustomTrustManager(keyStore);
        TrustManager[] trustManagerArr = {customTrustManager};
        keyManagerFactory.init(keyStore, cArr);
        SSLContext sSLContext = SSLContext.getInstance("TLS");
        sSLContext.init(keyManagerFactory.getKeyManagers(), trustManagerArr, null);
        ConnectionConfig connectionConfig = (ConnectionConfig) this.target;
        // Apache's strict verifier is always installed. routeCache is set to null whenever
        // RuntimeHelpers.b returns false for the new and stored verifier, and likewise below for
        // the socket factory or trust manager.
        X509HostnameVerifier x509HostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
        if (!RuntimeHelpers.b(x509HostnameVerifier, connectionConfig.hostnameVerifier)) {
            connectionConfig.routeCache = null;
        }
        connectionConfig.hostnameVerifier = x509HostnameVerifier;
        javax.net.ssl.SSLSocketFactory socketFactory = sSLContext.getSocketFactory();
        if (!RuntimeHelpers.b(socketFactory, connectionConfig.sslSocketFactory) || !RuntimeHelpers.b(customTrustManager, connectionConfig.trustManager)) {
            connectionConfig.routeCache = null;
        }
        connectionConfig.sslSocketFactory = socketFactory;
        // okhttp's chain cleaner is derived from the same trust manager that is stored next, so
        // the two stay paired.
        connectionConfig.chainCleaner = okhttp3.internal.tls.CertificateChainCleaner.Companion.get(customTrustManager);
        connectionConfig.trustManager = customTrustManager;
    }
}
