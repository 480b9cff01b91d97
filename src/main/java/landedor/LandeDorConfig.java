/*
 * Reads licence state from PreferenceHelper, NetworkJobManager and SssStatus and hands it to
 * TmmsInteractor's static setters. applyAccountInfo sends the e-mail and serial number only for
 * non-trial licences and then calls applyProductInfo in every case. applyProductInfo sends the
 * service level, product id and channel SKU id.
 */
package landedor;

import android.content.Context;
import android.util.Log;

import app.callblock2.ScreenshotFeature;

import com.pelsavio.landedor_sdk.tmms.TmmsInteractor;
import com.pelsavio.tmmssuite.consumer.TmmsBaseApplication;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import app.core2.AppGlobals;

import app.setup.SssStatus;

/**
 * Pushes account and product details to the LandeDor SDK.
 */
public abstract class LandeDorConfig {
    public static final Context context = AppGlobals.appContext;
    public static int cachedLevel = -1;

    static {
        // Runs once, when the class is first initialized; the object is not kept, so anything it
        // does happens in its constructor.
        new ScreenshotDetectionState(new ScreenshotFeature(7));
    }

    public static void applyAccountInfo() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(AppGlobals.appContext);
        if (!NetworkJobManager.getInstance(TmmsBaseApplication.instance).isTrial()) {
            String account = preferenceHelper.account();
            // Reading version first makes sure LandeDorUtil, and with it the SDK's callback
            // handler, is initialized before any values are pushed.
            String version = LandeDorUtil.version;
            Log.d("LandeDorUtil", "setEmail: " + account);
            TmmsInteractor.setEmail(account);
            // The serial number sent is the most recent key stored; only the call itself is
            // logged, not the value.
            String latestAK = preferenceHelper.latestAK();
            Log.d("LandeDorUtil", "setSN");
            TmmsInteractor.setSN(latestAK);
        }
        applyProductInfo();
    }

    public static void applyProductInfo() {
        String level;
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(AppGlobals.appContext);
        NetworkJobManager networkJobManager = NetworkJobManager.getInstance(TmmsBaseApplication.instance);
        // Premium service takes precedence over the trial flag, so a trial with premium service
        // still reports "premium"; otherwise the level is "trial" or "standard".
        if (preferenceHelper.isHaveLDPPremiumService()) {
            level = "premium";
        } else {
            level = networkJobManager.isTrial() ? "trial" : "standard";
        }
        String version = LandeDorUtil.version;
        Log.d("LandeDorUtil", "setLevel: ".concat(level));
        TmmsInteractor.setLevel(level);
        String pid = preferenceHelper.pid();
        Log.d("LandeDorUtil", "setProductId :" + pid);
        TmmsInteractor.setProductID(pid);
        // The SSS type string is what the SDK receives as the channel SKU id.
        String sssType = SssStatus.getSssType();
        Log.d("LandeDorUtil", "setChannelSkuID");
        TmmsInteractor.setChannelSkuID(sssType);
    }
}
