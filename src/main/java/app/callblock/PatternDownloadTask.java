/*
 * Downloads a caller-pattern zip in the background, then checks and installs it on the UI thread.
 * doInBackground streams params[0] (a URL) into the file at params[1] and keeps both in fields.
 * onPostExecute reads them back and compares the file's SHA-256 hex with the expected checksum
 * held by the request. On a match it unzips into the app files directory with a password derived
 * from the file name and a salt, then records the pattern file name and dates in the
 * CallBlockStore MMKV preferences. Failures in either stage are logged and swallowed.
 */
package app.callblock;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.notify.NotifyHelpers;
import app.usage.UsageDataStore;

import callblock.CallBlockStore;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.service.GetPhonePatternInfoRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import net.lingala.zip4j.ZipFile;

public final class PatternDownloadTask extends AsyncTask {

    /**
     * Source of the expected checksum (insertionAdapter), salt (database), pattern descriptor
     * (deleteOlderQuery) and pattern date (deleteAllQuery), all read in onPostExecute.
     */
    public final UsageDataStore request;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    public String downloadUrl;
    public String destPath;

    @Override
    public final Object doInBackground(Object[] params) {
        String[] parameters = (String[]) params;

        try {
            // Fewer than two parameters throws, and the catch below logs it.
            this.downloadUrl = parameters[0];
            URL url = new URL(parameters[0]);
            // This connection supplies only the content length; the body comes from a separate
            // stream that FirebasePerfUrlConnection.openStream opens.
            URLConnection connection =
                    (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();
            this.destPath = parameters[1];
            int lenghtOfFile = connection.getContentLength();

            InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);

            OutputStream output = new FileOutputStream(parameters[1]);

            byte[] data = new byte[1024];
            long total = 0;
            int progress;
            while ((progress = input.read(data)) != -1) {
                total += progress;
                // Percentage as text, e.g. 4096 of 8192 bytes gives "50"; onProgressUpdate does
                // nothing with it.
                this.publishProgress(new String[]{"" + (int) (total * 100 / lenghtOfFile)});
                output.write(data, 0, progress);
            }

            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            // The task still reaches onPostExecute after a swallowed failure, with whatever fields
            // were set.
            TmmsLogger2.errorTagged("Error: ", e.getMessage());
        }

        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(Object[] update) {
        String[] progress = (String[]) update;
    }

    @Override
    public final void onPostExecute(Object result) {
        String resultText = (String) result;
        // With no request, nothing is checked or installed and the downloaded file is left as it
        // is.
        if (this.request != null) {
            String downloadUrl = this.downloadUrl;
            String destPath = this.destPath;
            UsageDataStore request = this.request;
            Object checksum = request.insertionAdapter;
            TmmsLogger2.infoTagged("_Callblock", "downloadFileTask download success");

            try {
                URL url = new URL(downloadUrl);
                // URL.getFile includes any query string, so ".../p/a.zip?x=1" yields "a.zip?x=1"
                // as the name.
                String[] parsList = url.getFile().split("/");
                String filename = parsList[parsList.length - 1];
                String salt = (String) request.database;
                // A null salt throws here; the catch below logs it and nothing is installed.
                String zipPwd = GetPhonePatternInfoRequest.hashWithSalt(filename, salt.getBytes());
                String calculatedChecksum = NotifyHelpers.sha256Hex(new File(destPath));
                TmmsLogger2.infoTagged("_Callblock", "updateCallerPattern Download file finished : " + downloadUrl);
                TmmsLogger2.infoTagged("_Callblock", "updateCallerPattern file name : " + filename);
                // TextUtils.equals is case-sensitive and treats two nulls as equal, so the
                // expected checksum must use the same hex case as sha256Hex.
                if (TextUtils.equals((String) checksum, calculatedChecksum)) {
                    TmmsLogger2.infoTagged("_Callblock", "CheckSum passed");
                    File zipFile = new File(destPath);
                    ZipFile zipArchive = new ZipFile(zipFile);
                    if (zipArchive.isEncrypted()) {
                        // Only the first 20 characters of the hash form the password; a shorter
                        // hash throws and is logged.
                        zipArchive.setPassword(zipPwd.substring(0, 20).toCharArray());
                    }

                    zipArchive.extractAll(AppGlobals.appContext.getFilesDir().toString());
                    // Expects the archive to hold a text file with the zip's base name, e.g.
                    // "a.zip" gives "a.txt"; replace changes every ".zip" in the name.
                    filename = filename.replace(".zip", ".txt");
                    TmmsLogger2.infoTagged("_Callblock", "pattern file name : " + filename);
                    File pattern_file = new File(AppGlobals.appContext.getFilesDir().toString() + "/" + filename);
                    if (pattern_file.exists()) {
                        TmmsLogger2.infoTagged("_Callblock", "pattern unzip success");
                        // Key is state and action joined by "_", so state S with action A stores
                        // under "pattern_file_S_A".
                        String prefKey = GetPhonePatternInfoRequest.getState((GetPhonePatternInfoRequest) request.deleteOlderQuery) + "_" + GetPhonePatternInfoRequest.getAction((GetPhonePatternInfoRequest) request.deleteOlderQuery);
                        MMKV store = CallBlockStore.prefs;
                        store.putString("pattern_file_".concat(prefKey), filename);
                        // States whose text lacks "BLOCK" also become the yellow-page pattern
                        // file.
                        if (!GetPhonePatternInfoRequest.getState((GetPhonePatternInfoRequest) request.deleteOlderQuery).contains("BLOCK")) {
                            store.putString("yellow_page_pattern_file_name", filename);
                        }

                        String prefKeyPatternDate = GetPhonePatternInfoRequest.getState((GetPhonePatternInfoRequest) request.deleteOlderQuery) + "_" + GetPhonePatternInfoRequest.getAction((GetPhonePatternInfoRequest) request.deleteOlderQuery);
                        String patternDate = (String) request.deleteAllQuery;
                        store.putString("last_pattern_date_".concat(prefKeyPatternDate), patternDate);
                        // Download time in epoch milliseconds, stored on each successful install.
                        store.putLong("last_download_pattern_time", new Date().getTime());
                    } else {
                        TmmsLogger2.errorTagged("_Callblock", "pattern unzip failed");
                    }
                } else {
                    TmmsLogger2.errorTagged("_Callblock", "CheckSum different");
                    TmmsLogger2.errorTagged("_Callblock", "CheckSum : " + (String) checksum);
                    TmmsLogger2.errorTagged("_Callblock", "CheckSum Calculated : " + calculatedChecksum);
                }
            } catch (Exception e) {
                TmmsLogger2.errorTagged("_Callblock", e.getMessage());
            }

        }
    }

    public PatternDownloadTask(UsageDataStore request) {
        this.request = request;
    }
}
