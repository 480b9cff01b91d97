package app.coroutine;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.TypeTag;
import androidx.lifecycle.MutableLiveData;


import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.TrackerHelper;
import com.google.gson.internal.bind.ObjectsUtil;

import app.icon.AppUtils;
import app.logstore.NotificationScanner;
import app.core2.Hashes;

import arrays.ArrayWrapper;

import chars.CharUtils;

import charset.Charsets;

import config.ConfigEntry;



import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.zip.Inflater;

import lang.Failure;
import lang.IntResult;
import lang.LongResult;


import net.lingala.zip4j.model.AESExtraDataRecord;
import net.lingala.zip4j.model.LocalFileHeader;

public abstract class ActivateEvent {

    public static ConfigEntry currentEntry;
    public static final String[] EMPTY_ARRAY = {};
    public static final TypeTag FIRST_TAG = new TypeTag(3);
    public static final TypeTag SECOND_TAG = new TypeTag(4);
    public static final ConfigEntry DEFAULT_ENTRY = new ConfigEntry(null, null, null, 19);

    /**
     * The query is appended in a fixed order, each value right after the resource string that
     * names it; paramString becomes the auth key and region is the value written after the LOCALE
     * name.
     */
    public static String buildNonPaymentUrl(final Context context, String region, String paramString) {
        String NonPayment = "https://renewal.example/GREntry/NonPayment?";
        try {
            // Encoded twice, so the percent and plus signs from the first pass are escaped again:
            // "a b" becomes "a+b" and then "a%2Bb". If the encoding failed, the key would stay
            // unencoded and the URL would still be built.
            paramString = URLEncoder.encode(URLEncoder.encode(paramString, "utf-8"), "utf-8");
        }
        catch (UnsupportedEncodingException localization) {
            localization.printStackTrace();
        }
        // The carrier-partner flag outranks the stored channel: it forces Target=CarrierPartner;
        // otherwise a non-empty channel is used, and only with neither does MobileGKRenew apply.
        boolean isCarrierPartner = PreferenceHelper.getInstance(context).isTelstra();
        String renewTarget = PreferenceHelper.getInstance(context).getChannel();
        NonPayment += "Target=";
        if (isCarrierPartner) {
            NonPayment += "CarrierPartner";
        }
        else {
            if (!TextUtils.isEmpty(renewTarget)) {
                NonPayment += renewTarget;
            }
            else {
                NonPayment += "MobileGKRenew";
            }
        }
        NonPayment += "&FUNID=";
        // FUNID follows the same test as Target: a carrier partner or a stored channel selects
        // RenewPageRedirect, and the plain default selects MOSA.
        if (isCarrierPartner || !TextUtils.isEmpty(renewTarget)) {
            NonPayment += "RenewPageRedirect";
        }
        else {
            NonPayment += "MOSA";
        }

        NonPayment += "&" + context.getString(R.string.url_parameter_SN);
        NonPayment += NetworkJobManager.getInstance(context).getDefaultSn();
        NonPayment += context.getString(R.string.url_parameter_PID);
        NonPayment += NetworkJobManager.getInstance(context).pid();
        NonPayment += context.getString(R.string.url_parameter_VID);
        NonPayment += TrackerHelper.getVid();
        NonPayment += context.getString(R.string.url_parameter_UID);
        String sID = NotificationScanner.getCompactInfo(context);
        // When the compact info is null, uid stays null and string concatenation appends the four
        // characters null instead of an MD5 digest.
        String uid = null;
        if (null != sID) {
            uid = Hashes.digest("MD5", sID.getBytes());
        }
        NonPayment += uid;
        // The LOCALE name is read here but appended only after the auth key, so the URL order is
        // AUTHKEY, key, LOCALE, region.
        final String locale = context.getString(R.string.url_parameter_LOCALE);
        NonPayment += context.getString(R.string.url_parameter_AUTHKEY);
        NonPayment += paramString;
        NonPayment += locale;
        NonPayment += region;
        NonPayment += context.getString(R.string.url_parameter_APPVER);
        NonPayment += ObjectsUtil.getAppVersion();
        NonPayment += context.getString(R.string.url_parameter_CID);
        NonPayment += "InAppGL";
        NonPayment += context.getString(R.string.url_parameter_SRC);
        NonPayment += context.getString(R.string.url_parameter_SRC_value);
        NonPayment += context.getString(R.string.url_parameter_devicecountID);
        NonPayment += AppUtils.getDeviceCountId(context);
        return NonPayment;
    }

    /**
     * Equals the packed form of 1980-01-01 00:00:00, that is 1<<21 | 1<<16 = 0x00210000. It is
     * returned for negative times and years before 1980, and it never carries milliseconds.
     */
    private static final long DEFAULT_DOS_TIME = 0x00210000L;

    // Packs a Java time into DOS date/time; the leftover milliseconds go into the upper 32 bits.
    public static long toDosTime(long javaTime) {
        if (javaTime < 0L) {
            return DEFAULT_DOS_TIME;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(javaTime);
        int year = cal.get(Calendar.YEAR);
        if (year < 1980) {
            return DEFAULT_DOS_TIME;
        }
        // Seconds are stored halved below, so the remainder of javaTime modulo 2000 (0 to 1999
        // here, since negative times already returned) is kept separately.
        long mseconds = (javaTime % 2000);
        // Layout: years since 1980 from bit 25, month 1 to 12 from bit 21, day from bit 16, hour
        // from bit 11, minute from bit 5, seconds divided by two in bits 0 to 4. Example:
        // 2000-06-15 10:30:45 packs 20, 6, 15, 10, 30 and 22 into those slots.
        long dosTime =
                (year - 1980) << 25 | (cal.get(Calendar.MONTH) + 1) << 21 | (cal.get(Calendar.DATE))
                        << 16 | (cal.get(Calendar.HOUR_OF_DAY)) << 11 | (cal.get(Calendar.MINUTE))
                        << 5 | (cal.get(Calendar.SECOND) >> 1);

        // A time that packs exactly to DEFAULT_DOS_TIME drops its milliseconds, so it matches the
        // value returned for out-of-range times.
        return (dosTime == DEFAULT_DOS_TIME ? DEFAULT_DOS_TIME : (dosTime + (mseconds << 32)));
    }

    /**
     * Only values are URL-encoded; keys are used as given, and HashMap iteration order decides the
     * parameter order. Example: {q=a b} gives q=a+b, and an empty map gives an empty string.
     */
    public static String buildQueryString(final HashMap<String, String> map) {
        final ArrayList<String> params = new ArrayList<>();
        for (final HashMap.Entry<String, String> entry : map.entrySet()) {
            String en;
            try {
                en = URLEncoder.encode(entry.getValue(), "utf-8");
            }
            catch (final UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new IllegalStateException("Unable to encode using UTF-8");
            }
            params.add(entry.getKey() + "=" + en);
        }
        return TextUtils.join("&", params);
    }

    /**
     * Any method other than AES is returned unchanged. For AES, the AES record must be present and
     * the compression method it holds (the one under the encryption) is returned instead.
     */
    public static int getEncryptionMethod(final LocalFileHeader localFileHeader) {
        final int compressionMethod = localFileHeader.getCompressionMethod().getCode();
        if (localFileHeader.getCompressionMethod() != net.lingala.zip4j.model.enums.CompressionMethod.AES_INTERNAL_ONLY) {
            return compressionMethod;
        }

        final AESExtraDataRecord aesExtraDataRecord = localFileHeader.getAesExtraDataRecord();
        // Without the record, the compression method under the encryption cannot be known, so this
        // fails instead of returning the AES marker code.
        if (aesExtraDataRecord == null) {
            throw new RuntimeException(
                    "AesExtraDataRecord not present in local header for aes encrypted data");
        }
        return aesExtraDataRecord.getCompressionMethod().getCode();
    }

    /**
     * Fills the whole buffer or throws. When the first read comes back short, the loop reads into
     * the rest of the buffer up to 14 more times (count 1 to 14), and a read returning 0 uses up
     * an attempt without progress. End of stream on the first read, or a buffer still short after
     * the retries, raises IOException.
     */
    public static int readFully(byte[] buff, PushbackInputStream in) throws IOException {
        int readLen = in.read(buff);
        if (readLen == -1) {
            throw new IOException("Cannot read fully into byte buffer");
        }
        if (readLen != buff.length) {
            int len = buff.length - readLen;
            int readLenTemp = 0;
            for (int count = 1; readLen < buff.length && readLenTemp != -1 && count < 15; count++) {
                readLenTemp = in.read(buff, readLen, len);
                if (readLenTemp > 0) {
                    readLen += readLenTemp;
                    len -= readLenTemp;
                }
            }
            if (readLen != buff.length) {
                throw new IOException("Cannot read fully into byte buffer");
            }
        }
        return readLen;
    }

    // Parses a decimal string as an unsigned 32-bit value; returns null on bad input or overflow.
    public static final IntResult parseUnsignedInt(String text) {
        CharUtils.checkRadix(10);
        int length = text.length();
        if (length == 0) {
            return null;
        }
        int result = 0;
        char first = text.charAt(0);
        int start;
        // Any leading character below '0' is treated as a sign: only '+' followed by more
        // characters is skipped, so "-5" and a lone "+" give null.
        if (first < '0') {
            start = 1;
            if (length == 1 || first != '+') {
                return null;
            }
        }
        else {
            start = 0;
        }
        // The first time result exceeds this starting limit, it is replaced by 4294967295 / 10 =
        // 429496729, the largest value that can take another digit without passing 2^32 - 1.
        int limit = 119304647;
        for (int index = start; index < length; index++) {
            int digit = Character.digit((int) text.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            // XOR with the sign bit maps unsigned order onto signed order, so Integer.compare here
            // compares the values as unsigned.
            int unsignedResult = result ^ 0x80000000;
            if (Integer.compare(unsignedResult, limit ^ 0x80000000) > 0) {
                if (limit != 119304647) {
                    return null;
                }
                limit = (int) ((-1 & 0xffffffffL) / (10 & 0xffffffffL));
                if (Integer.compare(unsignedResult, limit ^ 0x80000000) > 0) {
                    return null;
                }
            }
            int scaled = result * 10;
            result = scaled + digit;
            // A sum smaller than the scaled value means adding the digit wrapped past 2^32 - 1.
            // Example: "4294967295" ends with 4294967290 + 5 and is returned as the int -1, while
            // "4294967296" wraps to 0 and gives null.
            if (Integer.compare(result ^ 0x80000000, scaled ^ 0x80000000) < 0) {
                return null;
            }
        }
        return new IntResult(result);
    }

    // Parses a decimal string as an unsigned 64-bit value; returns null on bad input or overflow.
    public static final LongResult parseUnsignedLong(String text) {
        CharUtils.checkRadix(10);
        int length = text.length();
        if (length != 0) {
            char first = text.charAt(0);
            int index;
            // Same sign rule as parseUnsignedInt: only a '+' with something after it is skipped.
            if (first < '0') {
                if (length == 1 || first != '+') {
                    return null;
                }
                index = 1;
            }
            else {
                index = 0;
            }
            long radix = 10;
            long result = 0L;
            long limit = 512409557603043100L;
            while (true) {
                // Reaching the end of the text is the only way to a non-null result; every break,
                // and an empty string, fall through to return null.
                if (index >= length) {
                    return new LongResult(result);
                }
                int digit = Character.digit((int) text.charAt(index), 10);
                if (digit < 0) {
                    break;
                }
                long unsignedResult = result ^ 0x8000000000000000L;
                if (Long.compare(unsignedResult, limit ^ 0x8000000000000000L) > 0) {
                    if (limit != 512409557603043100L) {
                        break;
                    }
                    if (radix < 0L) {
                        if (Long.MAX_VALUE < (radix ^ 0x8000000000000000L)) {
                            limit = 0L;
                        }
                        else {
                            limit = 1L;
                        }
                    }
                    else {
                        // With radix 10: Long.MAX_VALUE / 10 shifted left once is
                        // 1844674407370955160, and 2^64 - 1 minus that times 10 leaves 15. Since
                        // 15 is at least 10, one is added, giving 1844674407370955161, the floor
                        // of (2^64 - 1) / 10.
                        long quotient = Long.MAX_VALUE / radix << 1;
                        limit = quotient + ((-1L - quotient * radix ^ 0x8000000000000000L) >= (radix ^ 0x8000000000000000L) ? 1 : 0);
                    }
                    if (Long.compare(unsignedResult, limit ^ 0x8000000000000000L) > 0) {
                        break;
                    }
                }
                long scaled = result * radix;
                result = (digit & 0xffffffffL) + scaled;
                // Same wrap test as the int version: "18446744073709551615" comes back as -1L, and
                // "18446744073709551616" wraps to 0 and gives null.
                if (Long.compare(result ^ 0x8000000000000000L, scaled ^ 0x8000000000000000L) < 0) {
                    break;
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Skips the parameter when the value or its text is null, so the literal text null never lands
     * in the query.
     */
    public static void appendQueryParam(Uri.Builder builder, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value.toString() == null) {
            return;
        }
        builder.appendQueryParameter(key, value.toString());
    }

    /**
     * The same reference, including two nulls, compares equal; null sorts before any non-null
     * value; otherwise first.compareTo(second) decides.
     */
    public static final int compareValues(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * The buffer's limit, not its capacity, is the encoded length, so only the produced bytes are
     * copied. If encoding throws, each char is cut to its low 8 bits instead: U+00E9 gives 0xE9,
     * and U+20AC gives 0xAC.
     */
    public static byte[] toBytes(char[] chars) {
        try {
            ByteBuffer buffer = Charsets.DEFAULT.encode(CharBuffer.wrap(chars));
            byte[] b = new byte[buffer.limit()];
            buffer.get(b);
            return b;
        }
        catch (Exception e) {
            byte[] b = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                b[i] = (byte) chars[i];
            }
            return b;
        }
    }

    public static final Failure createFailure(Throwable exception) {
        return new Failure(exception);
    }

    /**
     * Any exception from the sleep, such as an interrupt, is printed and the method returns early
     * instead of throwing.
     */
    public static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long fromDosTime(long dosTime) {
        Calendar cal = Calendar.getInstance();
        cal.set(((int) ((dosTime >> 25) & 0x7f) + 1980), (((int) ((dosTime >> 21) & 0x0f)) - 1),
                ((int) ((dosTime >> 16) & 0x1f)), ((int) ((dosTime >> 11) & 0x1f)),
                ((int) ((dosTime >> 5) & 0x3f)), ((int) ((dosTime << 1) & 0x3e)));
        // Calendar.set with date and time fields leaves the current milliseconds in place, so they
        // are cleared before the stored milliseconds are added.
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime()
                .getTime() + (dosTime >> 32);//超过0xfff 毫秒部分填入dostime的高32位，并返回该时间

    }

    /**
     * trim drops characters up to U+0020, so a string of only spaces, tabs or newlines counts as
     * blank.
     */
    public static boolean isNotBlank(String value) {
        boolean result = ((value != null) && (value.trim().length() > 0));
        return result;
    }

    public static final ArrayWrapper wrapArray(Object[] array) {
        return new ArrayWrapper(array);
    }

    // Re-posts the current value so observers are notified again.
    public static final void notifyObserver(MutableLiveData liveData) {
        liveData.setValue(liveData.getValue());
    }

    /**
     * Reads until len bytes arrive or the stream ends. Returns -1 only when the stream ends before
     * any byte; otherwise returns the shorter count. Example: len 10 on a stream with 4 bytes left
     * gives 4, and the next call gives -1. A zero length returns 0 before the buffer bounds are
     * checked.
     */
    public static int readAtMost(InputStream is, byte[] b, int off, int len) throws IOException {
        if (off < 0) {
            throw new IllegalArgumentException("Negative offset");
        }
        if (len < 0) {
            throw new IllegalArgumentException("Negative length");
        }
        if (len == 0) {
            return 0;
        }

        if ((off + len) > b.length) {
            throw new IllegalArgumentException("Length greater than buffer size");
        }

        int lenread = 0;
        while (lenread != len) {
            int rcount = is.read(b, off + lenread, len - lenread);
            if (rcount == -1) {
                if (lenread == 0) {
                    return -1;
                }
                return lenread;
            }
            lenread += rcount;
        }

        return lenread;
    }

    /**
     * Stores the surrounding text and the selection bounds in the editor's extras.
     *
     * @param info The editor info to update.
     * @param text The surrounding text, or null.
     */
    public static void setSurroundingText(
            EditorInfo info, CharSequence text,
            int selectionStart, int selectionEnd
    ) {
        if (info.extras == null) {
            info.extras = new Bundle();
        }
        // The keys use the EditorInfoCompat extras names; a non-null text is wrapped in a new
        // SpannableStringBuilder, and a null one is stored as null.
        info.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                (text != null) ? new SpannableStringBuilder(text) : null
        );
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionStart);
        info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }

    /** The same as throwOnFailure (the result of a finished step is checked before going on). */
    public static final void checkResult(Object value) {
        throwOnFailure(value);
    }

    /**
     * Same check as checkResult: a Failure value rethrows its exception, and anything else passes.
     */
    public static final void rethrowIfFailed(Object value) {
        throwOnFailure(value);
    }

    /** A things-to-fix check of the device scan scanId starts. */
    public static final void onCheck(long scanId) {
        app.core2.TmmsLogger2.debugTagged("DeviceScan", "check of scan " + scanId);
    }

    /** The renew page address (the same page as the non-payment one) for this locale and key. */
    public static String getRenewUrl(final Context context, String locale, String authKey) {
        // The locale argument fills the region slot, so it follows the LOCALE parameter name in
        // the URL.
        return buildNonPaymentUrl(context, locale, authKey);
    }

    /** The buy page address, the same entry page as the renew one. */
    public static String buildBuyUrl(final Context context, String locale, String authKey) {
        return buildNonPaymentUrl(context, locale, authKey);
    }

    /** Sets the live data's value again so its observers see a change. */
    public static <T> void notifyChange(androidx.lifecycle.MutableLiveData<T> liveData) {
        liveData.setValue(liveData.getValue());
    }

    /**
     * Only a Failure causes a throw; any other value, including null, returns normally.
     */
    public static final void throwOnFailure(Object value) {
        if (value instanceof Failure) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler. T is fixed
            // to RuntimeException, so a checked exception held by the Failure escapes without a
            // throws clause.
            throw ActivateEvent.<RuntimeException>sneakyThrow(((Failure) value).exception);
        }
    }

    /**
     * The only instance member, which concrete subclasses must provide.
     */
    public abstract void onLocationUpdate(Location location, boolean startedFromBackground);

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
