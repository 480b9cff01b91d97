package detector;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import com.pelsavio.tmmssuite.phishdetector.data.PhishingDetectionResult;

import mlmodel.ModelManager;

/**
 * Rates a URL with the phishing model (model-favicon-200804, which ModelManager provides) and
 * answers through the client's callback. A score of 0.5 or more is phishing.
 */
public final class PhishingDetector {
    public static final String MODEL_NAME = "model-favicon-200804";

    /** The model as the service sees it: loaded once ModelManager has it. */
    public static final class Model {
        public boolean isLoaded() {
            return ModelManager.isLoaded(MODEL_NAME);
        }
    }

    private final Model model = new Model();

    public PhishingDetector(Context context) {
    }

    public Model model() {
        return model;
    }

    /** Rates the URL and reports to the callback (nothing is reported without one). */
    public void detect(String url, IPhishingDetectionCallback callback) throws RemoteException {
        long start = SystemClock.elapsedRealtime();
        Float score = url == null ? null : ModelManager.predict(MODEL_NAME, url);
        if (callback == null) {
            return;
        }
        if (score == null) {
            callback.onDetectFailed(url, "url is invalid.");
            return;
        }
        PhishingDetectionResult result = new PhishingDetectionResult();
        result.url = url;
        result.score = score;
        result.isPhishing = score >= 0.5f;
        result.label = result.isPhishing ? "phishing" : "benign";
        result.timestamp = System.currentTimeMillis();
        result.scanTime = SystemClock.elapsedRealtime() - start;
        callback.onDetected(result);
    }
}
