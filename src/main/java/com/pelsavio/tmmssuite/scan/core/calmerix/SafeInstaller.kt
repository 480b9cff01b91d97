/*
 * Receives a file-scheme intent that points at a package archive and shows an install view built
 * by a process-wide factory. Once storage access is confirmed, it reads the package's name and
 * label and posts an install request, carrying the path and a request id, onto the foreground
 * notifier's bus. Install events from that same bus are collected on the main thread until
 * onDestroy cancels the job. Each result updates the view, and malicious results are also reported
 * to analytics on the IO dispatcher. The factory must be set before onCreate; otherwise no view is
 * created and the intent is never parsed.
 */
package com.pelsavio.tmmssuite.scan.core.calmerix

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import installui.InstallEvent
import installui.InstallRequest
import installui.InstallView
import com.pelsavio.tmmssuite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import eventbus.LocalEventBus
import eventbus.EventBus
import utils.NetworkUtils
import com.pelsavio.android.base.log.Logger
import utils.PackageUtils
import foreground.ForegroundNotifier
import analytics.AnalyticsReporter
import scanevents.ScanRequested
import java.io.File
import kotlin.random.Random

internal class SafeInstaller : FragmentActivity() {
    /**
     * Every bus collector started here runs under this job, so cancelling it in onDestroy stops
     * event handling for this instance.
     */
    private val job = EventBus.newJob()
    private var installView: InstallView? = null
    var apkPackageName: String? = null
        private set
    var appLabel: String? = null
        private set

    var filePath: String? = null
        private set
    /**
     * Sent with each InstallRequest; it stays 0 when the scheme is not file or the path is empty.
     */
    private var requestTime: Long = 0

    internal companion object {
        private val LOG_TAG = SafeInstaller::class.java.simpleName

        /**
         * Shared by every instance of the activity; while it is null, onCreate shows no view.
         */
        private var viewFactory: (() -> InstallView)? = null

        fun setViewFactory(factory: (() -> InstallView)?) {
            viewFactory = factory
        }
    }

    private fun parseIntent() {
        val scheme = intent.data?.scheme
        // Only file URIs are accepted. filePath is assigned even when the path is empty, but
        // requestTime is then left unset.
        if (!scheme.isNullOrEmpty() && scheme == "file") {
            val path = intent.data!!.path
            filePath = path
            if (path.isNullOrEmpty()) {
                return
            }

            // Request id: current time plus a random offset seeded with it
            val time = System.currentTimeMillis().let {
                // The offset lies strictly between -10^16 and 10^16 and can be negative. Because
                // the generator is seeded with the same millisecond value, two calls in the same
                // millisecond produce the same id.
                it + (Random(it).nextLong() % 10000000000000000L)
            }
            requestTime = time
            return
        }

        Logger.warn(LOG_TAG, "wrong intent scheme: $scheme")
    }

    private fun installPackage() {
        filePath?.let {
            if (it.isNotEmpty()) {
                val target = File(it)

                // Load package info
                var pkg: PackageInfo? = PackageUtils.archivePackageInfo(target.absolutePath)
                // Falls back to the installed-package lookup when the archive cannot be read. If
                // both lookups return null, apkPackageName and appLabel keep their earlier values.
                pkg?:run { pkg = PackageUtils.installedPackageInfo(target.absolutePath) }

                // Extract package info
                pkg?.let {
                    apkPackageName = it.packageName
                    appLabel = PackageUtils.labelOf(it)
                }

                installView?.release()

                // The request carries the id built in parseIntent, which the returned InstallEvent
                // results correspond to.
                ForegroundNotifier.eventBus().post(event = InstallRequest(filePath, requestTime))
            }
        }

        // Posted even when filePath is null or empty.
        LocalEventBus.instance().post(ScanRequested())
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.safe_install)

        val bus = ForegroundNotifier.eventBus()
        // Launched before the view exists, so events that arrive early are still collected, and
        // showInfo is simply skipped while installView is null.
        bus.scope().launch(job + Dispatchers.Main) {
            bus.events()
                    .filter { it.javaClass == InstallEvent::class.java }
                    .cancellable()
                    .collectLatest {
                        val event = it as InstallEvent
                        val result = event.info()
                        installView?.showInfo(
                            result,
                            filePath,
                            appLabel
                        )

                        // Report the detection to analytics
                        if (result.isMalicious) {
                            lifecycleScope.launch(Dispatchers.IO) {
                                // The status is set to 0 before it is read back below, so the
                                // report always carries status 0.
                                event.info().progress.status = 0
                                val threatName = event.info().name
                                AnalyticsReporter.instance().report(
                                    apkPackageName,
                                    "Safe Install: $threatName",
                                    "Safe Install: $threatName",
                                    System.currentTimeMillis(),
                                    2, 1,
                                    event.info().progress.stage, event.info().progress.status, event.info().detail
                                )
                            }
                        }
                    }
        }

        installView = viewFactory?.invoke()
        installView?.let {
            if (it.isPortraitOnly()) {
                try {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } catch (e: Exception) {
                    // A failure here is only printed, so onCreate still goes on to show the view.
                    e.printStackTrace()
                }
            }

            window.attributes?.gravity = Gravity.CENTER

            // Runs before the fragment is added, so filePath is already set when the view first
            // uses it.
            parseIntent()

            supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.cancelJob(job)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 100) {
            // An empty result array, as when the request is cancelled, takes the denial path.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                installPackage()
            } else {
                installView?.onPermissionDenied(
                    filePath,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    fun openFile() {
        PackageUtils.openFile(this, filePath, false)
        // Closes the activity right after handing the file on.
        finish()
    }

    fun requestStoragePermission() {
        val currentAPIVersion = Build.VERSION.SDK_INT

        var needPermission = false
        // On Android R and later, the check is for all-files access, and a missing grant is passed
        // to the view with MANAGE_EXTERNAL_STORAGE instead of being requested here.
        if (NetworkUtils.isAndroidR()) {
            if (!Environment.isExternalStorageManager()) {
                needPermission = true
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                needPermission = true
            }
        }

        if (needPermission) {
            if (NetworkUtils.isAndroidR()) {
                installView?.onPermissionDenied(
                    filePath,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            } else {
                // Below M, a missing grant leads to neither a request nor an install.
                if (currentAPIVersion >= Build.VERSION_CODES.M) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
                }
            }
        } else {
            installPackage()
        }
    }
}
