/*
 * Submits a feedback report for one URL, with a score and a category, through
 * AppHelper.DefaultHelper.submitFeedback, and logs the returned result. Before the call it derives
 * an auth string from a fixed seed with CommonHelpers.keyFromSeed and converts the category to a
 * string. It also picks a user id and gathers the app version, the mapped device locale and a flag
 * that is true when the app is not licensed. invoke copies the instance with create and runs it
 * straight away.
 */
package app.feedback;

import android.content.Context;

import billing.LicenseUtils;

import com.bumptech.glide.CommonHelpers;

import com.google.gson.internal.bind.RuntimeHelpers;

import com.pelsavio.tmmssuite.wtp.WtpManager;

import continuation.Continuation2;

import app.core2.AppGlobals;
import app.core2.AppLogger;
import app.core2.Hashes;

import functions.SuspendFunction2;

import app.helpers.AppHelper;

import kotlinx.coroutines.CoroutineScope;

import coroutine.SuspendLambda;

import app.callblock.LocaleMapper;

import locator.ServiceLocator;

import app.prefs.AppPrefs;

import app.coroutine.ActivateEvent;

import app.setup.LdpUtils;

import runtime.UnitValue;


public final class SendFeedback extends SuspendLambda implements SuspendFunction2 {
    @Override
    public final Object invoke(Object scope, Object continuation) {
        SendFeedback sendFeedback = (SendFeedback) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        sendFeedback.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        WtpManager.Companion companion = ServiceLocator.wtpCompanion;
        companion.getInstance().getClass();
        // The feedback is submitted through the shared helper, as the silent feedback does.
        AppHelper wtpBase = AppHelper.DefaultHelper;
        companion.getInstance().getClass();
        String decrypt = CommonHelpers.keyFromSeed("PelsaVio/wtp_feedback_auth".concat(""));
        RuntimeHelpers.i(decrypt, "getTmDecrypt(WtpManager.…(BuildConfig.BETA_BUILD))");
        String str = this.url;
        int score = this.score;
        // The int category is passed through LdpUtils.ipv4ToString before it is sent.
        String categoryName = LdpUtils.ipv4ToString(this.category);
        String uid;
        // With help-improve on, the process name is sent as the uid. Otherwise the device id is
        // hashed together with the string uidForWtp, and a missing device id leaves uid null.
        if (AppPrefs.isHelpImproveEnabled()) {
            uid = AppGlobals.processName;
        } else {
            Context appContext = AppGlobals.appContext;
            RuntimeHelpers.g(appContext);
            String deviceId = app.core2.DeviceUtils.getDeviceId(appContext);
            if (deviceId != null) {
                uid = Hashes.hash(deviceId, "uidForWtp");
            } else {
                uid = null;
            }
        }
        RuntimeHelpers.g(uid);
        RuntimeHelpers.I();
        String appVersion = RuntimeHelpers.a_4;
        Context context = AppGlobals.appContext;
        RuntimeHelpers.g(context);
        // The log line embeds the submitFeedback result and the raw URL, as "send feedback
        // [result], " followed by the URL, under the tag MaliciousURLFeedback.
        AppLogger.errorTagged("MaliciousURLFeedback", "send feedback [" + wtpBase.submitFeedback(decrypt, str, score, categoryName, uid, "TMMS_FN", appVersion, LocaleMapper.mapLocale(context.getResources().getConfiguration().locale.toString()), !LicenseUtils.isLicensed(AppGlobals.appContext)) + "], " + this.url);
        return UnitValue.INSTANCE;
    }

    public SendFeedback(String str, int score, int category, Continuation2 continuation) {
        super(2, continuation);
        this.url = str;
        this.score = score;
        this.category = category;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new SendFeedback(this.url, this.score, this.category, continuation);
    }

    public final int category;
    public final int score;
    public final String url;
}
