/*
 * X509 trust manager that first asks the platform trust managers, built from a given key store, to
 * verify a server chain. If they reject it, the chain is reordered with buildCertificateChain and
 * checked again. An already ordered chain is accepted when one of its certificates is in the key
 * store and everything below it verifies step by step. Otherwise the chain's details are written
 * to static fields and logged, and the original exception is rethrown.
 */
package app.trust;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.core2.Hashes;
import app.core2.AppLogger;

public final class CustomTrustManager implements X509TrustManager {

    /**
     * Searched by certificate alias during the fallback acceptance test.
     */
    public final KeyStore keyStore;
    /**
     * Produced by the X509 factory from keyStore. Each entry is cast to X509TrustManager, and
     * every one must accept a chain.
     */
    public final TrustManager[] trustManagers;

    /**
     * These static fields are shared by all instances and are set only when an already ordered
     * chain is rejected. chainInfo holds one segment per certificate, and certKey is built from
     * the top certificate.
     */
    public static String chainInfo = "";
    public static String issuerName = "";
    public static String subjectName = "";
    public static String certKey = "";

    /**
     * Splits a DN string at unescaped commas and returns the text after the first "=" of the first
     * part whose key trims to CN, or "" if there is none. For example, "O=A\, B,CN=host" skips the
     * escaped comma, tests "O=A\, B" and finds no CN, then tests the tail "CN=host" and returns
     * "host". A part with nothing after "=" splits into one piece and never matches.
     */
    public static String extractCommonName(String str) {
        String str2;
        int length;
        int i;
        String str3 = "";
        int start;
        String[] d;
        length = str.indexOf(',');
        i = 0;
        start = 0;
        for(;;) {
            if (length < 0) {
                str2 = str3;
                break;
            }


            boolean state;
            if(length > 0) {
                // state is true when the comma is escaped by a backslash
                if((length != 1 || str.charAt(length - 1) != '\\') && (length <= 1 || str.charAt(length - 1) != '\\' || str.charAt(length - 2) == '\\')) {
                    if(length > 1 && str.charAt(length - 1) == '\\' && str.charAt(length - 2) == '\\') {
                        int countChar = 0;
                        int index = length - 1;
                        while (index >= start) {
                            if (str.charAt(index) == '\\') {
                                ++countChar;
                            }

                            --index;
                        }
                        // The count covers every backslash since the previous comma. An odd count,
                        // for example three in "x\\\,", leaves the last one unpaired, so the comma
                        // is escaped.
                        if (countChar % 2 != 0) {
                            state = true;
                        } else {
                            state = false;
                        }
                    } else {
                        state = false;
                    }
                } else {
                    state = true;
                }

                if (!state) {
                    String part = str.substring(i, length);
                    d = part.split("=");
                    if(d.length >= 2 && d[0].trim().equals("CN")) {
                        str2 = part.substring(part.indexOf("=") + 1);
                        break;
                    }
                    // i moves only past unescaped commas, so an escaped comma stays inside the
                    // current part.
                    i = length + 1;
                }
            }
            // start moves past every comma, escaped or not, so that it bounds the backslash count
            // for the next comma.
            start = length + 1;

            length = str.indexOf(',', start);
        }
        // The last part has no trailing comma, so it is tested here from i to the end.
        if(str2.equals("")) {
            String part = str.substring(i);
            d = part.split("=");
            if(d.length >= 2 && d[0].trim().equals("CN")) {
                str2 = part.substring(part.indexOf("=") + 1);
            }
        }

        return str2;
    }

    /**
     * Reorders a chain so the top certificate takes the last index and each certificate issued by
     * the next one comes before it, matching subject and issuer DNs. The top is the first
     * certificate whose issuer is absent or is itself. For example, [root, leaf, intermediate]
     * becomes [leaf, intermediate, root]. Slots the walk does not reach stay null.
     */
    public static X509Certificate[] buildCertificateChain(X509Certificate[] certificateArr) {
        X509Certificate certificate;
        List<X509Certificate> certificateList;
        Iterator<X509Certificate> it;
        X509Certificate[] buildCert = new X509Certificate[certificateArr.length];
        certificateList = Arrays.asList(certificateArr);
        int index = certificateArr.length - 1;
        it = certificateList.iterator();

        // find the top of the chain: its issuer is missing from the list or is the certificate itself
        while (true) {
            boolean ret = it.hasNext();
            if (!ret) {
                certificate = null;
                break;
            }

            certificate = it.next();
            Iterator<X509Certificate> issuerIt = certificateList.iterator();

            X509Certificate issuer;
            while (true) {
                boolean hasNext = issuerIt.hasNext();
                if (!hasNext) {
                    issuer = null;
                    break;
                }
                issuer = issuerIt.next();
                boolean isIssuer = issuer.getSubjectDN().equals(certificate.getIssuerDN());
                if (isIssuer) {
                    break;
                }
            }

            // A missing issuer, or a self-issued certificate found as its own issuer, marks the
            // top of the chain.
            if (issuer == null || issuer.equals(certificate)) {
                break;
            }
        }
        buildCert[index] = certificate;

        // walk down the chain, placing each issued certificate before its issuer
        while(true) {
            it = certificateList.iterator();
            X509Certificate issued;
            while(true) {
                if(it.hasNext() != true) {
                    issued = null;
                    break;
                }
                issued = it.next();
                Principal subjectPrincipal = certificate.getSubjectDN();
                boolean equals = issued.getIssuerDN().equals(subjectPrincipal);
                // Skipping the certificate itself stops a self-signed root from matching as its
                // own child.
                if(equals == true && issued.equals(certificate) != true) {
                    break;
                }
            }

            certificate = issued;
            if(certificate == null) {
                break;
            }
            else if(index <= 0) {
                break;
            }
            index += -1;
            buildCert[index] = certificate;
        }
        return buildCert;
    }

    /**
     * Initializing the X509 factory with the key store makes the returned platform managers use
     * its certificates as trust anchors.
     */
    public CustomTrustManager(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
        this.keyStore = keyStore;
        AppLogger.debugTagged("CustomTrustManager", "init TrustManager");
        TrustManagerFactory tm = TrustManagerFactory.getInstance("X509");
        tm.init(keyStore);
        this.trustManagers = tm.getTrustManagers();
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
    }

    /**
     * The first CertificateException from any platform manager starts the fallback. If reordering
     * changes the array, the method recurses on the reordered chain. Any exception inside the
     * fallback is caught, including a rejection from that recursive call or the rethrow below. In
     * every such case the original exception is rethrown.
     */
    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        X509Certificate certificate;
        X509TrustManager trustManager;
        try {
            TrustManager[] trustManagerArr = this.trustManagers;
            int length = trustManagerArr.length;
            int i = 0;
            while (i < length) {
                trustManager = (X509TrustManager) trustManagerArr[i];
                trustManager.checkServerTrusted(x509CertificateArr, str);
                i++;
            }
        } catch (CertificateException e) {
            AppLogger.debugTagged("CustomTrustManager", "CertificateException");
            try {
                X509Certificate[] buildCert = CustomTrustManager.buildCertificateChain(x509CertificateArr);
                // Arrays.equals compares element by element, so an already ordered chain skips the
                // recursion and goes to the key store test.
                boolean ret = Arrays.equals(x509CertificateArr, buildCert);
                if(ret != true) {
                    checkServerTrusted(buildCert, str);
                }
                else {
                    // For example, with [leaf, intermediate, root] and only the intermediate
                    // stored, i=1 passes if the leaf is valid and verifies against the
                    // intermediate's key.
                    int i = 0;
                    int length = x509CertificateArr.length;
                    while(i < length) {
                        certificate = buildCert[i];
                        String alias = this.keyStore.getCertificateAlias(certificate);
                        // accept the chain when one of its certificates is in the key store
                        // and every certificate below it is signed by the next one
                        if (alias != null && isSignedChain(buildCert, i)) {
                            return;
                        }
                        ++i;
                    }

                    // Builds one segment per certificate holding the subject and issuer CN,
                    // validity bounds in epoch milliseconds, the hex serial, and the Hashes.digest
                    // result of the encoded form with "SHA-1".
                    StringBuilder stringBuilder = new StringBuilder();
                    int length2;
                    try {
                        if (buildCert.length > 0) {
                            length = buildCert.length;
                            i = 0;
                            String str2 = "";

                            for(length2 = length; i < length2; ++i) {
                                certificate  = buildCert[i];
                                stringBuilder.append(str2);
                                stringBuilder.append("SCN=").append(extractCommonName(certificate.getSubjectDN().getName()));
                                stringBuilder.append(", ").append("ICN=").append(extractCommonName(certificate.getIssuerDN().getName()));
                                stringBuilder.append(", ").append("VF=").append(certificate.getNotBefore().getTime());
                                stringBuilder.append(", ").append("VT=").append(certificate.getNotAfter().getTime());
                                stringBuilder.append(", ").append("SN=").append(certificate.getSerialNumber().toString(16));
                                stringBuilder.append(", ").append("SHA1=").append(Hashes.digest("SHA-1", certificate.getEncoded()));
                                // The separator is empty before the first segment and "; " before
                                // each later one.
                                str2 = "; ";
                                AppLogger.debugTagged("CustomTrustManager", "X509Certificate:" + certificate.getIssuerX500Principal().toString());
                            }
                            chainInfo = stringBuilder.toString();
                        }
                    } catch (Exception ex) {
                        // A failure here leaves chainInfo as it was after an earlier rejection, or
                        // empty.
                        ex.printStackTrace();
                    }

                    try {
                        length = buildCert.length;
                        if (buildCert.length > 0) {
                            // Reads the last, top-of-chain certificate. certKey joins its issuer
                            // CN and decimal serial with an underscore, so issuer CN "Root" with
                            // serial 255 gives "Root_255".
                            certificate = buildCert[length - 1];
                            String version = "";
                            if (certificate.getSerialNumber() != null) {
                                version = certificate.getSerialNumber().toString();
                            }
                            issuerName = extractCommonName(certificate.getIssuerDN().getName());
                            subjectName = extractCommonName(certificate.getSubjectDN().getName());
                            long tm = certificate.getNotAfter().getTime() / 1000;
                            certKey = issuerName + "_" + version;
                        }
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }

                    // Logs whatever chainInfo holds, which is an earlier value if building failed
                    // above.
                    String msg = "X509Certificate chains:" + chainInfo;
                    AppLogger.infoTagged("CustomTrustManager", msg);

                    throw e;
                }
            } catch (Exception ex3) {
                ex3.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * True when the first certificate is currently valid and, for every j below end, chain[j] is
     * currently valid and verifies against chain[j+1]'s public key.
     */
    private static boolean isSignedChain(X509Certificate[] chain, int end) {
        try {
            // chain[0] is checked even when end is 0, so a stored leaf on its own passes only
            // while it is within its validity dates.
            chain[0].checkValidity();
            for (int j = 0; j < end; j++) {
                chain[j].checkValidity();
                // verify throws on a signature mismatch, and checkValidity throws on an expired or
                // not-yet-valid certificate. Both are GeneralSecurityExceptions caught below.
                chain[j].verify(chain[j + 1].getPublicKey());
            }
            return true;
        } catch (GeneralSecurityException ex) {
            return false;
        }
    }

    /**
     * Reports no accepted issuers, whatever the key store holds.
     */
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
