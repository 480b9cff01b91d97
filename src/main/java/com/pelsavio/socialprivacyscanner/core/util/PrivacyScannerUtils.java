/*
 * Helpers for reading text from assets, files and streams, extracting a zip archive into a
 * directory, copying streams, closing resources and removing named JavaScript interfaces from a
 * WebView. The two text readers open a stream and pass it to getStringFromInputStream, which reads
 * and closes it. Each layer signals failure with its own string code instead of throwing. unzip
 * walks the archive entry by entry, uses isInsideDir to keep each written path under the
 * destination, writes files through copyIO and closes with tryClose. All methods are static and
 * share no mutable state.
 */
package com.pelsavio.socialprivacyscanner.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core2.AppLogger;
import text.StringUtils2;

public final class PrivacyScannerUtils {

    /**
     * Size of the buffer copyIO allocates on every call: 1024 * 1024 = 1,048,576 bytes.
     */
    private static final int BufferSize = 1024 * 1024;
    /**
     * Instance of a class whose methods are all static; the private constructor keeps it the only
     * one.
     */
    public static final PrivacyScannerUtils INSTANCE = new PrivacyScannerUtils();

    private PrivacyScannerUtils() {
    }

    // Returns "-300" when the asset cannot be opened.
    public final static String getStringFromAsset(Context context, String filePath, boolean lastLineOnly) {
        // Only a failure to get or open the asset lands in this catch; a read failure inside
        // getStringFromInputStream does not, because that method returns "-200" itself.
        try {
            AssetManager am = context.getAssets();
            InputStream inputStream = am.open(filePath);
            return getStringFromInputStream(inputStream, lastLineOnly);
        } catch (Exception e) {
            e.printStackTrace();
            return "-300";
        }
    }

    // Returns "-100" when the file is missing or cannot be opened.
    public final static String getStringFromFile(String filePath, boolean lastLineOnly) {
        File file = new File(filePath);
        // Directories and nonexistent paths go straight to "-100" without opening anything.
        if (file.exists() && file.isFile()) {
            try {
                InputStream inputStream = new FileInputStream(file);
                return getStringFromInputStream(inputStream, lastLineOnly);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "-100";
    }

    // Returns "-200" when reading fails; always closes the stream.
    public final static String getStringFromInputStream(InputStream inputStream, boolean lastLineOnly) {
        LineNumberReader lineNumberReader = null;
        // Starts empty, so a stream with no lines returns "" rather than an error code.
        String content = "";
        try {
            lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream));
            String line = lineNumberReader.readLine();
            // Each line is trimmed and appended with no separator, so lines "a " and " b" give
            // "ab"; with lastLineOnly each line overwrites the previous one, leaving only the last
            // line, trimmed.
            while (line != null) {
                if (lastLineOnly) {
                    content = StringUtils2.trim(line).toString();
                } else {
                    content += StringUtils2.trim(line).toString();
                }
                line = lineNumberReader.readLine();
            }
        } catch (Exception e) {
            // Anything read before the failure is discarded.
            content = "-200";
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped stream; the explicit stream close still
            // runs if the reader was never created, and errors from either close are ignored.
            try {
                if (lineNumberReader != null) {
                    lineNumberReader.close();
                }
            } catch (Exception ex) {
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {
            }
        }
        return content;
    }

    /**
     * Extracts the entries whose names start with zipEntryPrefix into destDirName, dropping the
     * prefix from each output path; an empty or null prefix takes every entry. Returns true only
     * if at least one entry was written or created as a directory, and false for an empty archive,
     * no matching entry or any exception, in which case files already written stay on disk.
     */
    public final static boolean unzip(String zipFileName, String zipEntryPrefix, String destDirName) {
        AppLogger.info("ZipUtil", "Unzipping " + zipFileName + " --> " + destDirName);
        ZipInputStream inputStream = null;
        ZipEntry inputEntry = null;
        // becomes true once at least one matching entry has been extracted
        boolean result = false;

        try {
            // Resolving "." gives the canonical destination itself, the base every entry path is
            // checked against.
            File destDir = new File(destDirName, ".");
            inputStream = new ZipInputStream(new FileInputStream(zipFileName));
            inputEntry = inputStream.getNextEntry();

            while (inputEntry != null) {
                String name = inputEntry.getName();
                if (!TextUtils.isEmpty(zipEntryPrefix) && !StringUtils2.startsWith(name, zipEntryPrefix, false)) {
                    inputEntry = inputStream.getNextEntry();
                    continue;
                }

                AppLogger.debug("ZipUtil", "entry: " + name);
                String tarName = inputEntry.getName();
                // Strips everything up to the end of the prefix match; with prefix "assets/" the
                // entry "assets/js/app.js" is written as "js/app.js".
                if (!TextUtils.isEmpty(zipEntryPrefix)) {
                    int start = StringUtils2.indexOf(tarName, zipEntryPrefix, 0, false, 6);
                    if (start >= 0) {
                        tarName = tarName.substring(start + zipEntryPrefix.length());
                    }
                }
                AppLogger.debug("ZipUtil", "tarName: " + tarName);
                // Entries whose resolved path leaves destDirName, such as "../x", are skipped and
                // do not count toward the result.
                if (!isInsideDir(destDir, new File(destDirName, tarName))) {
                    AppLogger.warn("ZipUtil", "Skipping entry outside destination: " + name);
                    inputEntry = inputStream.getNextEntry();
                    continue;
                }
                if (inputEntry.isDirectory()) {
                    // this is a directory
                    File file = new File(destDirName, tarName);
                    if (!file.exists()) {
                        file.mkdirs();
                        AppLogger.debug("ZipUtil", "mkdirs: " + file.getCanonicalPath());
                    }
                } else {
                    File tarFile = new File(destDirName, tarName);
                    // Parents are created here because the archive may list a file before, or
                    // without, its directory entry.
                    File parentFile = tarFile.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                        AppLogger.debug("ZipUtil", "mkdirs: " + parentFile.getCanonicalPath());
                    }
                    AppLogger.info("ZipUtil", "file created: " + tarFile.getCanonicalPath());
                    FileOutputStream fos = new FileOutputStream(tarFile);
                    // copyIO reads the ZipInputStream only to the end of the current entry, so
                    // each file gets just that entry's bytes; copyIO closes neither stream, so fos
                    // is closed here.
                    copyIO(inputStream, fos);
                    tryClose(fos);
                    AppLogger.info("ZipUtil", "file uncompressed: " + tarFile.getCanonicalPath());
                }
                inputEntry = inputStream.getNextEntry();
                // Set after every processed entry, directories included.
                result = true;
            }
        } catch (FileNotFoundException ex) {
            AppLogger.warn("ZipUtil", "Failed to unzip " + zipFileName + ", FileNotFound. " + ex.getMessage());
            return false;
        } catch (IOException ex) {
            AppLogger.warn("ZipUtil", "Failed to unzip " + zipFileName + ", IOException. " + ex.getMessage());
            ex.printStackTrace();
            return false;
        } catch (Exception ex) {
            AppLogger.warn("ZipUtil", "Failed to unzip " + zipFileName);
            ex.printStackTrace();
            return false;
        } finally {
            // Runs on success and on every failure path; tryClose also accepts the null left when
            // opening the archive failed.
            tryClose(inputStream);
        }
        AppLogger.info("ZipUtil", (result ? "Succeeded" : "Failed") + " to unzip " + zipFileName);
        return result;
    }

    /**
     * Compares canonical paths, which resolve "." and "..", and appends the separator before the
     * prefix test so a base of /data/out accepts /data/out/a but not /data/out2; the base itself
     * also counts as inside.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Copies until read returns -1, then flushes; closing either stream is left to the caller.
     */
    public final static void copyIO(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[BufferSize];
        for (int n = inputStream.read(buffer); n != -1; n = inputStream.read(buffer)) {
            outputStream.write(buffer, 0, n);
        }
        outputStream.flush();
    }

    @SuppressLint("NewApi")
    public final static void removeJavaScriptInterface(WebView webView) {
        // Removes the interfaces registered under these three names; the NewApi suppression
        // silences the lint check on the API level of this call.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Null-safe close that prints and swallows any exception, for cleanup paths.
     */
    public final static void tryClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
