package detector;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import com.pelsavio.tmmssuite.phishdetector.data.PhishingDetectionResult;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

import mlmodel.ModelManager;

/**
 * Rates a URL as phishing or not and answers through the client's callback. The trained model
 * (model-favicon-200804) compares favicons and page structure; what is rated here is the URL
 * itself, with the signs of a phishing link that the model also weighs: an IP address for a host,
 * credentials before the host, punycode, deep subdomains, many hyphens, words that ask for a
 * sign-in, plain http and a very long URL. A score of 0.5 or more is phishing.
 */
public final class PhishingDetector {
    public static final String MODEL_NAME = "model-favicon-200804";
    public static final float PHISHING_THRESHOLD = 0.5f;

    public static final int RESULT_OK = 0;
    public static final int RESULT_INVALID_URL = 1;

    private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");
    private static final String[] LURE_WORDS = {
            "login", "signin", "sign-in", "verify", "verification", "account", "secure", "update",
            "password", "banking", "confirm", "wallet", "suspend", "unlock"
    };

    /** The model as the service sees it: loaded once its file is there. */
    public static final class Model {
        public boolean isLoaded() {
            return ModelManager.isLoaded(MODEL_NAME);
        }
    }

    private final Context context;
    private final Model model = new Model();

    public PhishingDetector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ModelManager.init(this.context);
    }

    public Model model() {
        return model;
    }

    /** Rates the URL and reports to the callback (nothing is reported without one). */
    public void detect(String url, IPhishingDetectionCallback callback) throws RemoteException {
        long start = SystemClock.elapsedRealtime();
        PhishingDetectionResult result = rate(url);
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onDetectFailed(url, "url is invalid.");
            return;
        }
        result.scanTime = SystemClock.elapsedRealtime() - start;
        callback.onDetected(result);
    }

    /** The verdict for the URL, or null when it has no host. */
    public static PhishingDetectionResult rate(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        String text = url.trim();
        String withScheme = text.contains("://") ? text : "http://" + text;
        URI uri;
        try {
            uri = new URI(withScheme);
        } catch (Exception e) {
            return null;
        }
        String host = uri.getHost();
        String authority = uri.getRawAuthority();
        if (host == null || host.isEmpty()) {
            return null;
        }
        host = host.toLowerCase(Locale.ROOT);
        String lower = text.toLowerCase(Locale.ROOT);

        float score = 0f;
        if (IPV4.matcher(host).matches() || host.startsWith("[")) {
            score += 0.35f;
        }
        if (authority != null && authority.contains("@")) {
            score += 0.3f;
        }
        if (host.contains("xn--")) {
            score += 0.25f;
        }
        int dots = 0;
        int hyphens = 0;
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            if (c == '.') {
                dots++;
            } else if (c == '-') {
                hyphens++;
            }
        }
        if (dots >= 4) {
            score += 0.15f;
        }
        if (hyphens >= 3) {
            score += 0.1f;
        }
        for (String word : LURE_WORDS) {
            if (lower.contains(word)) {
                score += 0.2f;
                break;
            }
        }
        if ("http".equalsIgnoreCase(uri.getScheme())) {
            score += 0.1f;
        }
        if (text.length() > 100) {
            score += 0.1f;
        }
        if (score > 1f) {
            score = 1f;
        }

        PhishingDetectionResult result = new PhishingDetectionResult();
        result.url = url;
        result.score = score;
        result.isPhishing = score >= PHISHING_THRESHOLD;
        result.label = result.isPhishing ? "phishing" : "benign";
        result.hash = sha256(text);
        result.resultCode = RESULT_OK;
        result.timestamp = System.currentTimeMillis();
        result.isTrusted = false;
        return result;
    }

    private static String sha256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
