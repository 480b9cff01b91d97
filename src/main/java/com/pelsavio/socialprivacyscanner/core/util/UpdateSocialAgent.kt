/*
 * Installs, versions and updates the social privacy pattern files kept under the app data
 * directory in Library/pattern. init compares the version parsed from the deployed version.js with
 * the one bundled in the APK assets. When the deployed one is older, it extracts the bundled
 * folder over it. update fetches newer patterns through one cached PatternDownloader, and both
 * init and update record the resulting version under "Social Pattern" in the caller's map. Every
 * version string comes from getVersion(String), and every path getter resolves under the same
 * folder that deploy writes to.
 */
package com.pelsavio.socialprivacyscanner.core.util

import android.content.Context
import android.text.TextUtils
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.scan.engine.PatternDownloader
import com.pelsavio.tmmssuite.tracker.ViewFinder
import java.io.File
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject

/**
 * Update pattern workflow agent
 *
 */
object UpdateSocialAgent {
    private const val TAG = "UpdateSocialAgent"
    /**
     * Resolved once on first use; if no application context exists then, the "invalid-dir/"
     * fallback is kept for the object's lifetime and every path below is built from it.
     */
    private val appDir by lazy { AppGlobals.appContext?.applicationInfo?.dataDir ?: "invalid-dir/" }
    /**
     * Same folder that getPatternPath returns and deploy fills, computed once from appDir.
     */
    private val patternFolder by lazy { getPatternPath() }

    /**
     * Created by the first update call and reused afterwards, so the server address, path, pattern
     * ID and engine version passed to later calls are not applied.
     */
    private var downloader: PatternDownloader? = null

    @JvmStatic
    fun getVersion(): String {
        // Parses the deployed copy of version.js, not the bundled asset.
        val fileBody = PrivacyScannerUtils.getStringFromFile(getVersionFilePath(), false)
        return getVersion(fileBody)
    }

    @JvmStatic
    fun init(keyVersionMap: HashMap<String, String>) {
        TmmsLogger2.debugTagged(TAG, "Data Dir: $appDir")
        val currentVersion = getVersion()
        // Requires an application context; the !! throws if AppGlobals has none.
        val builtInVersion = getBuiltinVersion(AppGlobals.appContext!!)
        TmmsLogger2.infoTagged(TAG, "Current Pattern: $currentVersion")
        TmmsLogger2.infoTagged(TAG, "Builtin Pattern: $builtInVersion")
        // Versions are compared as strings; with equal major and minor parts the zero-padded build
        // keeps order, e.g. "1.0.0999" < "1.0.1000", so the bundled pattern gets deployed.
        if (currentVersion < builtInVersion) {
            deploy(AppGlobals.appContext!!)
            TmmsLogger2.infoMessage("install finish")
        }
        // Read again after a possible deploy so the map holds the version actually on disk.
        keyVersionMap["Social Pattern"] = getVersion()
    }

    /**
     * Synchronized on the object, so concurrent callers use the shared downloader and temporary
     * zip one at a time. Returns the downloader's result, or false if an exception is thrown
     * before download returns.
     */
    @JvmStatic
    @Synchronized
    fun update(
        keyVersionMap: HashMap<String, String>,
        version: String,
        serverAddress: String,
        serverPatternPath: String,
        patternId: String,
    ): Boolean? {
        TmmsLogger2.debugMessage("Special Update (START) - Social Pattern")
        var isSuccess: Boolean? = false
        if (downloader == null) {
            // The download target is sntmp.zip inside the pattern folder.
            downloader = PatternDownloader(
                serverAddress, serverPatternPath, patternId,
                getPatternPath() + "/sntmp.zip"
            )
            downloader!!.engineVersion = version
        }
        try {
            if (downloader != null) {
                // Refreshed on every call so the downloader sees the version deployed now, not the
                // one at creation time.
                downloader!!.patternVersion = getVersion()
            }
            isSuccess = if (downloader != null) {
                downloader!!.download()
            } else null
            // Re-read from disk after the download, so the map reflects whatever ended up in
            // version.js.
            val patternVer = getVersion()
            TmmsLogger2.errorTagged(TAG,
                "Exec:" + isSuccess + ", Current Pattern: " + patternVer)
            keyVersionMap["Social Pattern"] = patternVer
        } catch (e: Exception) {
            TmmsLogger2.errorTagged(TAG,
                "Exec Failed, exception: $e")
            e.printStackTrace()
        }
        TmmsLogger2.debugMessage("Special Update (END) - Social Pattern, ${isSuccess}")
        return isSuccess
    }

    @JvmStatic
    fun getVersion(fileBody: String): String {
        // Returned whenever no version can be parsed from the text.
        val version = "1.0.1000" //default version
        if (TextUtils.isEmpty(fileBody)) {
            return version
        }
        var startSymbol = "("
        var endSymbol = ")"
        // Example: for var v =
        // JSON.stringify({"version":{"MajorVersion":2,"MinorVersion":3,"BuildNumber":45}}); the
        // text between the first "(" after JSON.stringify and the next ")" is parsed, giving
        // "2.3.0045".
        var start = fileBody.indexOf("JSON.stringify")
        if (start < 0) {
            return version
        }
        // 14 is the length of "JSON.stringify", so the search for "(" starts right after it.
        start += 14
        start = fileBody.indexOf(startSymbol, start)
        if (start < 0) {
            return version
        }
        start += 1 //skip "("
        // The first ")" after the opening one ends the JSON, so the object text must contain no
        // ")" or the substring is cut short and parsing falls back to the default.
        val end = fileBody.indexOf(endSymbol, start)
        if (end < 0) {
            return version
        }
        val jsonContent = fileBody.substring(start, end)
        return try {
            val jObject = JSONObject(jsonContent).getJSONObject("version")
            // Missing keys default one by one, e.g. a version object with only MajorVersion 3
            // yields "3.0.1000".
            val major = jObject.optInt("MajorVersion", 1)
            val minor = jObject.optInt("MinorVersion", 0)
            val build = jObject.optInt("BuildNumber", 1000)
            // Locale.ENGLISH keeps ASCII digits whatever the device locale; %04d pads the build,
            // so 7 becomes 0007.
            String.format(
                Locale.ENGLISH, "%d.%d.%04d",
                major, minor, build
            )
        } catch (e: Exception) {
            // Invalid JSON or a missing "version" object ends here with the default.
            e.printStackTrace()
            version
        }
    }

    @JvmStatic
    fun deploy(context: Context): Boolean {
        TmmsLogger2.infoTagged(TAG,"Deploy social pattern ...")
        val socialPatternFolder = File(patternFolder)
        TmmsLogger2.infoTagged(TAG,"SocialPatternFolder: $patternFolder")
        // mkdirs creates Library and pattern as needed; its result is not checked.
        if (!socialPatternFolder.exists()) {
            socialPatternFolder.mkdirs()
        }
        // sourceDir is the installed APK path; entries under assets/Library/pattern/ are extracted
        // into the pattern folder, the same place getVersionFilePath points to.
        val appFileName = context.applicationInfo.sourceDir
        return PrivacyScannerUtils.unzip(
            appFileName,
            "assets/Library/pattern/",
            patternFolder
        )
    }

    @JvmStatic
    fun getBuiltinVersion(context: Context): String {
        // Asset paths omit the assets/ prefix, so this is the bundled version.js that deploy
        // extracts.
        val bfr = PrivacyScannerUtils.getStringFromAsset(
            context,
            "Library/pattern/version.js",
            false
        )
        return getVersion(bfr)
    }

    /**
     * These getters only build paths under appDir/Library/pattern, pointing at deployed copies;
     * none checks that the file exists.
     */
    @JvmStatic
    fun getContextHelperPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "PSEngine", "ContextHelper.js"
        )
    }

    @JvmStatic
    fun getFBConstantsPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Facebook", "Constants.js"
        )
    }

    @JvmStatic
    fun getFBFixerHelperPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Facebook", "FixerHelper.js"
        )
    }

    @JvmStatic
    fun getFBFixerPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Facebook", "Fixer.js"
        )
    }

    @JvmStatic
    fun getFBScannerHelperPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Facebook", "ScannerHelper.js"
        )
    }

    @JvmStatic
    fun getFBScannerPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Facebook", "Scanner.js"
        )
    }

    /**
     * Top-level scripts sit directly in the pattern folder rather than in a subfolder.
     */
    @JvmStatic
    fun getFPSAJavaScriptPath(): String {
        return ViewFinder.joinPath(appDir, "Library", "pattern", "fpsa.js")
    }

    @JvmStatic
    fun getFPSFixLibPath(): String {
        return ViewFinder.joinPath(appDir, "Library", "pattern", "PSFix.js")
    }

    @JvmStatic
    fun getFPSScanLibPath(): String {
        return ViewFinder.joinPath(appDir, "Library", "pattern", "PSScan.js")
    }

    @JvmStatic
    fun getFPSUtilLibPath(): String {
        return ViewFinder.joinPath(appDir, "Library", "pattern", "PSUtil.js")
    }

    @JvmStatic
    fun getJQueryJsonPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "3rd_party", "jquery.json.js"
        )
    }

    @JvmStatic
    fun getJQueryPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "3rd_party", "jQuery.js"
        )
    }

    /**
     * MFacebook has its own Constants, Fixer and Scanner set, with the same file names as the
     * Facebook set.
     */
    @JvmStatic
    fun getMFBConstantsPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "MFacebook", "Constants.js"
        )
    }

    @JvmStatic
    fun getMFBFixerHelperPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "MFacebook", "FixerHelper.js"
        )
    }

    @JvmStatic
    fun getMFBFixerPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "MFacebook", "Fixer.js"
        )
    }

    @JvmStatic
    fun getMFBScannerHelperPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "MFacebook", "ScannerHelper.js"
        )
    }

    @JvmStatic
    fun getMFBScannerPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "MFacebook", "Scanner.js"
        )
    }

    /**
     * Distinct from getJQueryPath: this file is under jQuery/ rather than 3rd_party/.
     */
    @JvmStatic
    fun getOldJQueryPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "jQuery", "jQuery.js"
        )
    }

    /**
     * Same PSEngine folder as getContextHelperPath but a different file, ContextHelper7.0.js.
     */
    @JvmStatic
    fun getPCContextHelperPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "PSEngine", "ContextHelper7.0.js"
        )
    }

    @JvmStatic
    fun getPUtilPath(): String {
        return ViewFinder.joinPath(appDir, "Library", "pattern", "PSEngine", "PUtil.js")
    }

    /**
     * Also used by update for the download target and, through patternFolder, by deploy.
     */
    @JvmStatic
    fun getPatternPath(): String {
        return ViewFinder.joinPath(appDir, "Library", "pattern")
    }

    @JvmStatic
    fun getSprintfPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "3rd_party", "sprintf.js"
        )
    }

    @JvmStatic
    fun getTWConstantsPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Twitter", "Constants.js"
        )
    }

    @JvmStatic
    fun getTWFixerHelperPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Twitter", "FixerHelper.js"
        )
    }

    @JvmStatic
    fun getTWFixerPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Twitter", "Fixer.js"
        )
    }

    @JvmStatic
    fun getTWSAJavaScriptPath(): String {
        return ViewFinder.joinPath(appDir, "Library", "pattern", "twsa.js")
    }

    @JvmStatic
    fun getTWScannerHelperPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Twitter", "ScannerHelper.js"
        )
    }

    @JvmStatic
    fun getTWScannerPath(): String {
        return ViewFinder.joinPath(
            appDir,
            "Library", "pattern", "Twitter", "Scanner.js"
        )
    }

    /**
     * The file both getVersion() and init read to find the deployed pattern version.
     */
    @JvmStatic
    fun getVersionFilePath(): String {
        return ViewFinder.joinPath(appDir, "Library", "pattern", "version.js")
    }
}
