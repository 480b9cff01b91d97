/*
 * Runs as a coroutine body that loads and decrypts the pattern file for the device language, then
 * feeds the result to the parser held in patternCache. create copies that parser into a new
 * instance for each completion, and invoke builds such an instance and runs invokeSuspend to the
 * end before returning the unit value. The file path comes from the formatted locale. A missing
 * localized file falls back to the default file. Any exception from reading, decrypting or parsing
 * is printed and swallowed, so a failed load leaves the parser unfed and still returns normally.
 */
package app.providers;

import android.content.Context;

import app.callblock.LocaleMapper;
import app.core2.AppGlobals;
import app.coroutine.ActivateEvent;
import continuation.Continuation2;
import coroutine.SuspendLambda;
import app.crypto.MarsKeyCipher;
import functions.SuspendFunction2;
import runtime.UnitValue;
import app.util.LogHelper;
import app.text.CharsetHolder;
import text.StringUtils2;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.tracker.TrackerUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import kotlinx.coroutines.CoroutineScope;

public final class PatternFileLoader extends SuspendLambda implements SuspendFunction2 {
    public final MarsBitmapPatternParser patternCache;

    public PatternFileLoader(MarsBitmapPatternParser parser, Continuation2 completion) {
        super(2, completion);
        patternCache = parser;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new PatternFileLoader(patternCache, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The value returned by invokeSuspend is dropped; the caller always gets
        // UnitValue.INSTANCE.
        PatternFileLoader loader = (PatternFileLoader) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActivateEvent.rethrowIfFailed(result);
        Context context = AppGlobals.appContext;
        RuntimeHelpers.g(context);
        String locale = context.getResources().getConfiguration().locale.toString();
        RuntimeHelpers.i(locale, "appContext!!.resources.c\u2026uration.locale.toString()");
        String language = LocaleMapper.formatLocale(locale);
        LogHelper.log("lan: ", language, "MarsBitmapPatternParser");
        String defaultPath = TrackerUtils.DATA_DIR + "/mars_vul_privacy_pattern.xml";
        RuntimeHelpers.i(language, "language");
        String path;
        // Languages starting with "en" use the default file; otherwise a formatted language of
        // "fr" gives DATA_DIR + "/mars_vul_privacy_pattern_fr.xml".
        if (StringUtils2.startsWith(language, "en", false)) {
            path = defaultPath;
        } else {
            path = TrackerUtils.DATA_DIR + "/mars_vul_privacy_pattern_" + language + ".xml";
        }
        LogHelper.log("mars pattern file: \n", path, "MarsBitmapPatternParser");
        try {
            File file = new File(path);
            // Falls back to the default file when the localized one does not exist; if the default
            // is missing too, FileInputStream throws FileNotFoundException, which the catch below
            // absorbs.
            File resolved = !file.exists() ? new File(defaultPath) : file;
            FileInputStream input = new FileInputStream(resolved);
            InputStreamReader inputReader = new InputStreamReader(input, "UTF-8");
            BufferedReader reader = new BufferedReader(inputReader);
            // Each line is re-joined with "\n", so the text handed to the decrypter ends with a
            // newline and any CRLF endings become LF.
            StringBuffer buffer = new StringBuffer("");
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line);
                buffer.append("\n");
            }
            String decrypted = MarsKeyCipher.decryptWithMarsKey(buffer.toString());
            RuntimeHelpers.i(decrypted, "decrypted");
            byte[] bytes = decrypted.getBytes(CharsetHolder.charset);
            RuntimeHelpers.i(bytes, "this as java.lang.String).getBytes(charset)");
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            // Closing here is safe for parsing because the decrypted content is already held in
            // memory in byteStream.
            input.close();
            patternCache.parseStream(byteStream);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return UnitValue.INSTANCE;
    }
}
