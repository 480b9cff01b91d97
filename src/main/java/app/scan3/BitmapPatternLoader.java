/*
 * Copies the bitmap pattern files bundled in the APK into a marsbitmap folder under the app's data
 * directory. It then starts the scan engine with the given config and reloads the pattern parser.
 * The run reads version.txt from the extracted folder and from the APK, strips the dots and
 * compares the two as numbers. The folder is cleared and refilled unless the bundled version is
 * read, parses, and is not greater than the extracted one. The folder path is stored in
 * TrackerUtils.patternFolderPath before extraction, and extraction reads it back from there.
 */
package app.scan3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.SharedHelpers;

import app.common.AppUtils;
import app.common2.CompatUtils;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.providers.MarsBitmapPatternParser;
import app.main.SupportUtils;
import app.scan.config.ScanConfig;
import app.scan.engine.MarsEngineManager;
import hashing.HashUtils;
import app.util.LogHelper;

import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase;
import com.pelsavio.tmmssuite.tracker.TrackerUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapPatternLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Config handed to MarsEngineManager once the patterns are in place; create copies it into
     * every fresh instance.
     */
    public final ScanConfig host;

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance through create and runs the whole body at once, returning Unit
        // whatever the body returns.
        BitmapPatternLoader loader = (BitmapPatternLoader) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            Context context = AppGlobals.appContext;
            String dataDir;
            try {
                dataDir = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir;
            } catch (Exception e) {
                // If the package lookup fails, the parent of the files directory is used as the
                // data directory instead.
                dataDir = context.getFilesDir().getParent();
            }
            // Adds a slash only when the data dir lacks one, so "/data/x" and "/data/x/" both give
            // "/data/x/Library".
            String libraryPath = LogHelper.concat(!dataDir.endsWith("/") ? dataDir.concat("/") : dataDir, "Library");
            File libraryDir = new File(libraryPath);
            if (!libraryDir.exists()) {
                libraryDir.mkdirs();
            }
            File patternDir = new File(libraryDir, "marsbitmap");
            TmmsLogger2.infoTagged("MarsBitmapExtractor",
                    "MarsBitmapPatternFolderPath: "
                    + (TrackerUtils.patternFolderPath = patternDir.getAbsolutePath()));
            boolean exists = patternDir.exists();
            // Stays 0 when the folder, its version file or a parsable number is missing, so any
            // bundled version above 0 counts as newer.
            long currentVersion = 0L;
            String message;
            if (exists) {
                File versionFile = new File(patternDir, "version.txt");
                if (versionFile.exists()) {
                    Charset charset = Charsets.UTF_8;
                    InputStreamReader reader = new InputStreamReader(new FileInputStream(versionFile), charset);
                    String content;
                    try {
                        content = SupportUtils.readText(reader);
                    } catch (Throwable e) {
                        // The reader is closed on both paths: here with the error before
                        // rethrowing it, and after a successful read below.
                        TrackerUtils.closeFinally(reader, e);
                        throw e;
                    }
                    TrackerUtils.closeFinally(reader, null);
                    if (content.length() > 0) {
                        try {
                            // Dots are removed before parsing, so "2.1.5" becomes 215; a parse
                            // failure is only printed and leaves the version at 0.
                            currentVersion = Long.parseLong(StringsKt.replace(StringsKt.trim(content).toString(), ".", "", false));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                message = HashUtils.concat("bitmap patterns exist, currentVersion: ", currentVersion);
            } else {
                patternDir.mkdirs();
                message = "bitmap patterns don't exist, create new folder, currentVersion: 0L";
            }
            TmmsLogger2.debugTagged("MarsBitmapExtractor", message);

            // Compare the version bundled in the APK with the extracted one
            ZipFile apkZip = CompatUtils.openApkZip();
            boolean shouldReplace;
            if (apkZip != null) {
                // Starts true, so an APK without a matching version entry also leads to
                // replacement.
                shouldReplace = true;
                try {
                    ZipEntry versionEntry = null;
                    Enumeration<? extends ZipEntry> entries = apkZip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        String name = entry.getName();
                        // Case-insensitive suffix match; the first matching entry wins and ends
                        // the scan of entries.
                        if (name != null && StringsKt.endsWith(name, "marsbitmap/version.txt", true)) {
                            versionEntry = entry;
                            break;
                        }
                    }
                    if (versionEntry != null) {
                        InputStream inputStream = apkZip.getInputStream(versionEntry);
                        InputStreamReader streamReader = new InputStreamReader(inputStream, Charsets.UTF_8);
                        BufferedReader reader = new BufferedReader(streamReader, 8192);
                        String content;
                        try {
                            content = SupportUtils.readText(reader);
                        } catch (Throwable e) {
                            TrackerUtils.closeFinally(reader, e);
                            throw e;
                        }
                        TrackerUtils.closeFinally(reader, null);
                        String versionText = StringsKt.trim(content).toString();
                        TmmsLogger2.debugTagged("MarsBitmapExtractor",
                                "bitmap patterns new version file: " + versionEntry.getName() + ", with content: " + versionText);
                        long newVersion = Long.parseLong(StringsKt.replace(versionText, ".", "", false));
                        TmmsLogger2.debugTagged("MarsBitmapExtractor", "bitmap patterns new version: " + newVersion);
                        // Replaces only when strictly newer: extracted 215 against bundled 216
                        // replaces, while 216 against 216 keeps the existing files.
                        shouldReplace = newVersion > currentVersion;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any failure while reading or parsing the bundled version forces replacement,
                    // so a bad check errs toward re-extracting.
                    shouldReplace = true;
                }
                try {
                    // The archive is closed whether or not the version check succeeded; the
                    // extraction step below opens it again.
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                shouldReplace = true;
            }
            TmmsLogger2.debugTagged("MarsBitmapExtractor", "bitmap patterns shouldReplacePattern?: " + shouldReplace);
            if (shouldReplace) {
                if (patternDir.exists()) {
                    File[] oldFiles = patternDir.listFiles();
                    if (oldFiles != null && oldFiles.length != 0) {
                        // Clears every file directly in the folder, so pattern files absent from
                        // the new bundle do not linger beside the new ones.
                        for (File oldFile : oldFiles) {
                            oldFile.delete();
                            TmmsLogger2.warnTagged("MarsBitmapExtractor", "delete old bitmap pattern: " + oldFile.getName());
                        }
                    }
                }
                ZipFile zip = CompatUtils.openApkZip();
                if (zip != null) {
                    String targetDir = TrackerUtils.patternFolderPath;
                    String separator = File.separator;
                    // Entries are matched under assets/PelsaVio/marsbitmap/ built with
                    // File.separator, so the match relies on that separator matching the archive's
                    // entry separator.
                    String prefix = SharedHelpers.n("assets", separator, "PelsaVio", separator, "marsbitmap").append(separator)
                            .toString();
                    try {
                        Enumeration<? extends ZipEntry> entries = zip.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            String name = entry.getName();
                            // Only .xml files and version.txt under the prefix are copied;
                            // version.txt is what the next run compares against.
                            if (StringsKt.startsWith(name, prefix, false)
                                    && (StringsKt.endsWith(name, ".xml", false) || StringsKt.endsWith(name, "version.txt", false))) {
                                String entrySeparator = File.separator;
                                // Keeps only the text after the last separator, so the files land
                                // flat in the pattern folder; two entries with the same file name
                                // in different subfolders overwrite each other.
                                String fileName = name.substring(
                                        StringsKt.lastIndexOf(name, entrySeparator, StringsKt.getLastIndex(name), false) + 1);
                                InputStream inputStream = zip.getInputStream(entry);
                                if (inputStream != null) {
                                    File target = new File(targetDir, fileName);
                                    TmmsLogger2.verboseTagged("MarsBitmapExtractor",
                                            "bitmap patterns extract file " + name + " to " + target.getAbsolutePath());
                                    FileOutputStream stream = new FileOutputStream(target);
                                    CompatUtils.copyStream(inputStream, stream);
                                    AppUtils.closeQuietly(inputStream);
                                    // Both streams are closed after the copy; an exception from
                                    // any entry goes to the catch below and ends the loop, so
                                    // later entries are not extracted.
                                    AppUtils.closeQuietly(stream);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        zip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            AppScope.initialize();
            // The engine is configured and started only after extraction, so it sees the pattern
            // folder in its final state.
            MarsEngineManager.config = this.host;
            MarsEngineManager.INSTANCE.ensureEngine();
            try {
                if (VirusDataBase.oldVersionMigrated) {
                    Log.d("TMMS,Scan", "run manual update & manual scan by old version migration");
                    // When the migration flag is set, a job is posted to the main thread after
                    // 5000 ms; the flag is then cleared, so the post happens once for each time it
                    // is set.
                    new Handler(Looper.getMainLooper()).postDelayed(new butterknife.internal.AppJobs(13), 5000L);
                }
                VirusDataBase.oldVersionMigrated = false;
                List items = MarsBitmapPatternParser.vulnerabilityItems;
                ((MarsBitmapPatternParser) MarsBitmapPatternParser.Companion.getInstance().getValue()).reloadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as the IOException from opening the version file
            // without wrapping them.
            throw sneakyThrow(thrown);
        }
    }

    public BitmapPatternLoader(ScanConfig config, Continuation continuation) {
        super(2, continuation);
        host = config;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BitmapPatternLoader(host, continuation);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
