/*
 * Downloads one pattern package through the scan engine's blocking downloadPattern.ams task, using
 * the shared engine from MarsEngineManager.ensureEngine. download sends the constructor fields
 * plus the mutable engineVersion and patternVersion as task parameters. On errno 0 it unzips the
 * archive at localPath into its parent folder, deletes the archive and reads the new version from
 * the result's ptn_info JSON. That version is stored in patternVersion, so the next download on
 * the same object sends it as pattern_version.
 */
package app.scan.engine;

import android.text.TextUtils;

import com.pelsavio.mars.marssdk.scan.PTaskResult;
import com.pelsavio.mars.marssdk.scan.ScanEngine;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.notify.NotifyHelpers;

import app.core2.TmmsLogger2;

import app.util.LogHelper;

public final class PatternDownloader {
    public final boolean extractAfterDownload;
    public final String localPath;
    /**
     * Starts null and is updated only after a successful download whose result carries a version.
     */
    public String patternVersion;
    public final String serverAddress;
    public final String serverPath;
    public String engineVersion;
    public final String patternId;

    public PatternDownloader(String serverAddress, String serverPath, String patternId, String localPath) {
        com.google.gson.internal.bind.RuntimeHelpers.j(serverAddress, "serverAddress");
        com.google.gson.internal.bind.RuntimeHelpers.j(serverPath, "serverPath");
        com.google.gson.internal.bind.RuntimeHelpers.j(patternId, "patternId");
        com.google.gson.internal.bind.RuntimeHelpers.j(localPath, "localPath");
        this.serverAddress = serverAddress;
        this.serverPath = serverPath;
        this.patternId = patternId;
        this.localPath = localPath;
        this.engineVersion = null;
        this.patternVersion = null;
        this.extractAfterDownload = true;
    }

    public final boolean download() {
        ScanEngine.PTaskInfo pTaskInfo = new ScanEngine.PTaskInfo();
        pTaskInfo.setType("downloadPattern.ams");
        pTaskInfo.setStringParam("url", this.serverAddress);
        pTaskInfo.setStringParam("path", this.serverPath);
        pTaskInfo.setStringParam("pattern_id", this.patternId);
        pTaskInfo.setStringParam("engine_version", this.engineVersion);
        pTaskInfo.setStringParam("pattern_version", this.patternVersion);
        pTaskInfo.setStringParam("save_pattern_path", this.localPath);
        pTaskInfo.setStringParam("param_others", "abc=1");
        // A null engine gives a null result, and the method returns false without logging.
        ScanEngine ensureEngine = MarsEngineManager.INSTANCE.ensureEngine();
        PTaskResult triggerPTaskBlocked = ensureEngine != null ? ensureEngine.triggerPTaskBlocked(pTaskInfo) : null;
        String version = null;
        if (triggerPTaskBlocked == null) {
            return false;
        }
        int errno = triggerPTaskBlocked.getErrno();
        TmmsLogger2.warnTagged("SpecialDownloader", "download " + this.patternId + ", errno: " + errno + ", msg: " + triggerPTaskBlocked.getErrmsg());
        // Any nonzero errno fails the download before the archive is touched.
        if (errno != 0) {
            return false;
        }
        if (this.extractAfterDownload) {
            File parentFile = new File(this.localPath).getParentFile();
            // A localPath with no parent, such as a bare file name, skips unzipping, but the
            // archive is still deleted below.
            if (parentFile != null) {
                NotifyHelpers.unzip(this.localPath, null, parentFile.getAbsolutePath());
            }
            com.google.gson.internal.bind.RuntimeHelpers.j(this.localPath, "path");
            // Deletion failures are ignored, and the download still counts as successful.
            try {
                File file = new File(this.localPath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception unused) {
            }
        }
        if (triggerPTaskBlocked.getErrno() == 0) {
            HashMap<String, String> result = triggerPTaskBlocked.getResult();
            if (result != null) {
                String ptnInfo = result.get("ptn_info");
                LogHelper.logValue("ptnInfo: ", ptnInfo, "SpecialDownloader");
                boolean hasInfo = true;
                if (ptnInfo == null || ptnInfo.length() == 0) {
                    hasInfo = false;
                }
                if (hasInfo) {
                    try {
                        // Expects ptn_info shaped like {"full":{"version":"1.2"}}, which yields
                        // 1.2. A missing full object or malformed text throws JSONException, which
                        // is caught here, and a missing version gives an empty string.
                        version = new JSONObject(ptnInfo).getJSONObject("full").optString("version");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // With no version found the previous patternVersion is kept, yet the call still returns
        // true.
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        TmmsLogger2.infoTagged("SpecialDownloader", "Succeeded updating pattern " + this.patternId + " to " + version);
        this.patternVersion = version;
        return true;
    }
}
