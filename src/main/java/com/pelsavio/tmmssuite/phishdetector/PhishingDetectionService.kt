/*
 * Exposes phishing detection to bound clients through a Binder interface. onCreate builds the
 * detector, and clients then register a callback and call detectUrl, which passes the url and that
 * callback to the detector. Failures during creation or detection are recorded with CrashGuard,
 * mark the service as crashed and send the exception class name to the current callback. Any
 * callback registered later receives the same crash reason.
 */
package com.pelsavio.tmmssuite.phishdetector

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.webkit.WebView
import com.google.firebase.FirebaseApp
import detector.CrashGuard
import detector.IPhishingDetectionCallback
import detector.IPhishingDetectionService
import detector.PhishingDetector
import mlmodel.ModelManager
import com.pelsavio.android.base.log.Logger

/**
 * Service to perform Phishing Detection.
 */
class PhishingDetectionService : Service() {

    /**
     * Stays null when onCreate fails, so detectUrl then does nothing and isEnabled reports true.
     */
    private var detector: PhishingDetector? = null
    /**
     * Holds a single client, and each registerCallback replaces the previous one.
     */
    private var callback: IPhishingDetectionCallback? = null
    private var bound = false
    /**
     * Once set to true, this flag is not cleared anywhere in this class, and reset does nothing.
     */
    private var crashed = false
    private var crashReason: String = ""

    private val binder = object : IPhishingDetectionService.Stub() {
        override fun registerCallback(f: IPhishingDetectionCallback?) {
            callback = f
            // report an earlier crash reason to the newly registered client
            if (crashed) {
                f?.onCrash(crashReason)
            }
        }

        override fun isEnabled() = detector?.model()?.isLoaded() ?: true

        override fun reset() {
        }

        override fun stopService() {
            stopSelf()
        }

        // The order is CrashGuard check, model download request with empty handlers, url
        // validation, then detection. When the guard refuses, only a log line is written.
        override fun detectUrl(url: String?) {
            try {
                if (CrashGuard.canRun()) {
                    ModelManager.download(
                        "model-favicon-200804",
                        {},
                        {},
                        {}
                    )
                    if (url.isNullOrEmpty()) {
                        callback?.onDetectFailed(url, "url is invalid.")
                        return
                    }
                    detector?.detect(url, callback)
                    return
                }
                Logger.log("PD__crashes count reaches limitation. SKIP Detection.")
            } catch (throwable: Throwable) {
                // Any throwable from the download or from detection is reported as a crash instead
                // of reaching the Binder caller.
                CrashGuard.recordCrash(throwable)
                crashed = true
                crashReason = throwable::class.java.name
                callback?.onCrash(crashReason)
            }
        }

        // A RuntimeException from any incoming call is recorded and then rethrown, so Binder's
        // normal error handling still applies.
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            return try {
                super.onTransact(code, data, reply, flags)
            } catch (e: RuntimeException) {
                CrashGuard.recordCrash(e)
                throw e
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) try {
            // On API 28 and above, the WebView data directory suffix must be set before the
            // process uses any WebView, so it runs at construction, before onCreate.
            WebView.setDataDirectorySuffix("__tmms_phishing_detect")
        } catch (throwable: Throwable) {
            CrashGuard.recordCrash(throwable)
            throwable.printStackTrace()
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        bound = true
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // Firebase is initialized before the detector is constructed, and a failure in either
            // leaves the detector null.
            FirebaseApp.initializeApp(this)
            detector = PhishingDetector(this)
        } catch (throwable: Throwable) {
            CrashGuard.recordCrash(throwable)
            crashed = true
            crashReason = throwable::class.java.name
            callback?.onCrash(crashReason)
        }
    }
}
