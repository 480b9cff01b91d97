/*
 * Packs many unrelated small roles into one class: a pair value, a window-insets listener for a
 * ViewPager, a ZipCrypto encrypter, a Firebase installation-file store, a Glide decode helper, a
 * Gson EnumSet constructor and response converter, a LiveData observer, a report dialog callback
 * and an analytics-event router. The only state is the int type and the two untyped slots, first
 * and second. Each constructor fills them for one role, and each interface method casts them to
 * the classes its role needs. An instance therefore works only with the methods that match the
 * objects it was built with; any other method fails with a ClassCastException or a
 * NullPointerException.
 */
package app.constants2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.util.Pair;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import app.icon.FraudScamReminderMgr;
import app.parentalcontrol.ParentalControlPrefs;
import app.dorlenor.ui.WtpOptionFragment;
import report.detail.ReportWtpDetailAdapter;
import ui.report.ReportCallback;

import net.lingala.zip4j.crypto.Encrypter;
import net.lingala.zip4j.crypto.engine.ZipCryptoEngine;
import net.lingala.zip4j.exception.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public final class RowViewPool implements OnApplyWindowInsetsListener, Downsampler.DecodeCallbacks, ObjectConstructor,
        ReportCallback, Observer, Encrypter, retrofit2.Converter {
    /**
     * Created lazily by getInstance as a type-0 instance. It is volatile so that the
     * double-checked creation publishes a fully built object.
     */
    public static volatile RowViewPool instance;
    /**
     * Only type 3 changes equals, hashCode and toString. The other values only decide what the
     * constructors put in the slots.
     */
    public final int type;
    public Object first;
    public Object second;

    /**
     * Type 8 gets two counters; every other type but 5 gets two sets. Type 5 (the grouped pool
     * map) keeps `first` and `second` null.
     */
    public RowViewPool(int type) {
        this.type = type;
        if (type != 5) {
            if (type != 8) {
                this.first = new HashSet();
                this.second = new HashSet();
                return;
            } else {
                this.first = new AtomicInteger();
                this.second = new AtomicInteger();
                return;
            }
        }
    }

    /**
     * The value must be a List. Its size is saved in the fragment's firstIndex and then written
     * into the holder's description text; for example, a list of 3 items fills the count
     * placeholder with "3".
     */
    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        ((WtpOptionFragment) this.second).firstIndex = list.size();
        ((recycler.AppViewHolder) this.first).setText(R.id.tv_desc, String.format(((WtpOptionFragment) this.second).getString(R.string.wtp_block_list_count), "" + ((WtpOptionFragment) this.second).firstIndex));
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Consumed insets are returned unchanged, and the pages never see them.
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
        if (applied.isConsumed()) {
            return applied;
        }
        // The rect starts at the parent's insets. Each page's returned insets can only lower it,
        // side by side. For example, a parent top inset of 48 with pages returning 48 and 0 gives
        // a top of 0.
        Rect rect = (Rect) this.first;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        int childCount = ((ViewPager) this.second).getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every page receives the same full insets. A page that consumes them does not change
            // what its siblings receive.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(((ViewPager) this.second).getChildAt(i), applied);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        // Only the system-window insets are replaced with the per-side minimum. All other inset
        // types are copied from the applied insets.
        WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(applied);
        Insets systemWindowInsets = Insets.of(left, top, right, bottom);
        WindowInsetsCompat.Builder builderImpl = builder;
        builderImpl.setSystemWindowInsets(systemWindowInsets);
        return builderImpl.build();
    }

    @Override
    public final void onObtainBounds() {
        // The first slot must hold the stream being decoded. The call is made while holding the
        // stream's own lock.
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) this.first;
        synchronized (stream) {
            stream.fixMarkLimit();
        }
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 3:
                return "Pair{" + this.first + " " + this.second + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The cast is unchecked and erased, so the original throwable, checked or not, is thrown
     * unchanged. The RuntimeException return type lets callers write "throw rethrow(th)" so the
     * compiler sees the method end there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Both slots stay null, so only methods that do not read them are usable.
     */
    public RowViewPool(int type, int ignored) {
        this.type = type;
    }

    public RowViewPool(ViewPager viewPager) {
        this.type = 2;
        this.second = viewPager;
        this.first = new Rect();
    }

    public RowViewPool(int type, Object firstValue, Object secondValue) {
        this.type = type;
        this.first = firstValue;
        this.second = secondValue;
    }

    /**
     * The argument order here is second before first, the reverse of the other three-argument
     * constructor.
     */
    public RowViewPool(Object secondValue, Object firstValue, int type) {
        this.type = type;
        this.second = secondValue;
        this.first = firstValue;
    }

    /**
     * Builds a ZipCrypto encrypter. A null or empty password throws before any header is made. The
     * 12-byte header is filled with random bytes run through the engine; the keys are then set up
     * again from the password, so the header is encrypted from the start of the key stream.
     */
    public RowViewPool(char[] password, long key) throws ZipException {
        this.type = 15;
        ZipCryptoEngine engine = new ZipCryptoEngine();
        this.first = engine;
        if (password == null || password.length <= 0) {
            throw new ZipException("input password is null or empty, cannot initialize standard encrypter");
        }
        engine.initKeys(password, true);
        byte[] header = new byte[12];
        Random secureRandom = new SecureRandom();
        for (int i = 0; i < 12; i++) {
            header[i] = decryptByte((byte) secureRandom.nextInt(256));
        }
        this.second = header;
        ((ZipCryptoEngine) this.first).initKeys(password, true);
        byte[] headerBytes = (byte[]) this.second;
        // The last two header bytes take bits 24–31 and 16–23 of key. For example, a key of
        // 0x12345678 gives byte 11 = 0x12 and byte 10 = 0x34.
        headerBytes[11] = (byte) (key >>> 24);
        headerBytes[10] = (byte) (key >>> 16);
        // The header is encrypted in place, so the key state carries on from the header into the
        // data that follows.
        encryptData(headerBytes, 0, headerBytes.length);
    }

    public RowViewPool(FirebaseApp app) {
        this.type = 9;
        this.second = app;
    }

    /**
     * Double-checked locking: the synchronized block runs only while instance is still null.
     */
    public static RowViewPool getInstance() {
        if (instance == null) {
            synchronized (RowViewPool.class) {
                if (instance == null) {
                    instance = new RowViewPool(0);
                }
            }
        }
        return instance;
    }

    /**
     * The first slot must be a stream that supports mark and reset. The reset in finally moves it
     * back to its mark whether reading the orientation succeeds or throws, so the next reader
     * starts from the same place.
     */
    public final int i(ImageHeaderParser reader) throws IOException {
        try {
            return reader.getOrientation((InputStream) this.first, (ArrayPool) this.second);
        } finally {
            ((InputStream) this.first).reset();
        }
    }

    /**
     * The first slot is the declared EnumSet type. For EnumSet<Color> this returns an empty
     * EnumSet.noneOf(Color.class). A raw EnumSet, or a type argument that is not a plain class,
     * such as a type variable, throws JsonIOException.
     */
    @Override
    public final Object construct() {
        Object enumSetType = this.first;
        if (!(((Type) enumSetType) instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.first).toString());
        }
        Type elementType = ((ParameterizedType) enumSetType).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.first).toString());
        }
        return EnumSet.noneOf((Class) elementType);
    }

    @Override
    public final int encryptData(byte[] data) throws ZipException {
        return encryptData(data, 0, data.length);
    }

    /**
     * Works in place and returns the length it was given. A length of 0 leaves the data untouched
     * and returns 0, while a negative length throws.
     */
    @Override
    public final int encryptData(byte[] data, int start, int length) throws ZipException {
        if (length >= 0) {
            for (int i = start; i < start + length; i++) {
                data[i] = decryptByte(data[i]);
            }
            return length;
        }
        throw new ZipException("invalid length specified to decrpyt data");
    }

    /**
     * The key-stream byte must be read before the keys are updated with the input byte b. Swapping
     * the two steps would change every output byte after the first.
     */
    public final byte decryptByte(byte b) {
        byte result = (byte) ((((ZipCryptoEngine) this.first).decryptByte() & 255) ^ b);
        ((ZipCryptoEngine) this.first).updateKeys(b);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.type) {
            case 3:
                // Two pairs are equal only when both are type 3 and each slot matches under
                // Objects.equals, which treats two nulls as equal.
                if (!(obj instanceof RowViewPool) || ((RowViewPool) obj).type != 3 || !Objects.equals(((RowViewPool) obj).first, this.first) || !Objects.equals(((RowViewPool) obj).second, this.second)) {
                    return false;
                }
                return true;
            default:
                return super.equals(obj);
        }
    }

    @Override
    public final void onDecodeComplete(BitmapPool pool, Bitmap bitmap) {
        try {
            IOException iOException = ((ExceptionPassthroughInputStream) this.second).getException();
            if (iOException != null) {
                if (bitmap != null) {
                    pool.put(bitmap);
                }
                throw iOException;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final int hashCode() {
        switch (this.type) {
            case 3:
                Object firstValue = this.first;
                int secondHash = 0;
                int hashCode = firstValue == null ? 0 : firstValue.hashCode();
                Object secondValue = this.second;
                if (secondValue != null) {
                    secondHash = secondValue.hashCode();
                }
                // Null slots count as 0. Equal pairs XOR the same two values, so the hash agrees
                // with equals; a pair holding the same value twice hashes to 0.
                return hashCode ^ secondHash;
            default:
                return super.hashCode();
        }
    }

    /**
     * The JSON goes to a temporary file in the app's files directory and is then renamed over the
     * data file, so the old content is replaced in one step. The status is stored as its enum
     * ordinal. JSON and I/O errors are caught and nothing is reported.
     */
    public final void writeEntry(PersistedInstallationEntry entry) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("Fid", entry.getFirebaseInstallationId());
            jSONObject.put("Status", entry.getRegistrationStatus().ordinal());
            jSONObject.put("AuthToken", entry.getAuthToken());
            jSONObject.put("RefreshToken", entry.getRefreshToken());
            jSONObject.put("TokenCreationEpochInSecs", entry.getTokenCreationEpochInSecs());
            jSONObject.put("ExpiresInSecs", entry.getExpiresInSecs());
            jSONObject.put("FisError", entry.getFisError());
            FirebaseApp app = (FirebaseApp) this.second;
            Context context = app.getApplicationContext();
            File createTempFile = File.createTempFile("PersistedInstallation", "tmp", context.getFilesDir());
            FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
            fileOutputStream.write(jSONObject.toString().getBytes("UTF-8"));
            fileOutputStream.close();
            if (!createTempFile.renameTo(getDataFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException unused) {
        }
    }

    /**
     * The path is made once, under this object's lock. It includes the app's persistence key, so
     * each FirebaseApp gets its own file.
     */
    public final File getDataFile() {
        if (((File) this.first) == null) {
            synchronized (this) {
                if (((File) this.first) == null) {
                    Context context = ((FirebaseApp) this.second).getApplicationContext();
                    this.first = new File(context.getFilesDir(), "PersistedInstallation." + ((FirebaseApp) this.second).getPersistenceKey() + ".json");
                }
            }
        }
        return (File) this.first;
    }

    /**
     * Events without a "name" are dropped, and a missing "params" bundle becomes an empty one.
     * Events whose "_o" origin is "clx" go to the first receiver and all others go to the second;
     * a null receiver drops the event.
     */
    public final void onAnalyticsEvent(int id, Bundle bundle) {
        String format = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(id), bundle);
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null);
        }
        String string = bundle.getString("name");
        if (string != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            BiConsumer<String, Bundle> receiver = (BiConsumer<String, Bundle>) ("clx".equals(params.getString("_o")) ? this.first : this.second);
            if (receiver != null) {
                receiver.accept(string, params);
            }
        }
    }

    @Override
    public final void onCancel() {
    }

    /**
     * The first slot is the item confirmed in the dialog and the second is the adapter. Web Guard
     * is opened only when the item is not already in the adapter's selected list. The adapter then
     * reloads its cards, redraws and posts message 2 to its handler.
     */
    @Override
    public final void onConfirm(HashSet hashSet) {
        ParentalControlPrefs.setWrsEnabled(true);
        FraudScamReminderMgr.checkReminders();
        ArrayList arrayList = ((ReportWtpDetailAdapter) this.second).checked;
        com.bumptech.glide.CommonHelpers.addIfAbsent((String) this.first, arrayList);
        if (!((ReportWtpDetailAdapter) this.second).selected.contains((String) this.first)) {
            com.bumptech.glide.CommonHelpers.openWebGuard(((ReportWtpDetailAdapter) this.second).context);
        }
        ReportWtpDetailAdapter adapter = (ReportWtpDetailAdapter) this.second;
        adapter.setItems(adapter.cards);
        ((ReportWtpDetailAdapter) this.second).notifyDataSetChanged();
        ((ReportWtpDetailAdapter) this.second).handler.sendEmptyMessage(2);
    }

    public final PersistedInstallationEntry readInstallation() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        JSONObject jSONObject;
        // The file is read in 16 KB chunks. A missing file, a read error or bad JSON all fall back
        // to an empty object, which gives null strings, status index 0 and zero times.
        try (FileInputStream fileInputStream = new FileInputStream(getDataFile())) {
            while (true) {
                int read = fileInputStream.read(buffer, 0, 16384);
                if (read < 0) {
                    jSONObject = new JSONObject(byteArrayOutputStream.toString());
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (IOException | JSONException unused) {
            jSONObject = new JSONObject();
        }
        String optString = jSONObject.optString("Fid", null);
        int optInt = jSONObject.optInt("Status", 0);
        String optString2 = jSONObject.optString("AuthToken", null);
        String optString3 = jSONObject.optString("RefreshToken", null);
        long optLong = jSONObject.optLong("TokenCreationEpochInSecs", 0L);
        long optLong2 = jSONObject.optLong("ExpiresInSecs", 0L);
        String optString4 = jSONObject.optString("FisError", null);
        PersistedInstallationEntry.Builder builder = PersistedInstallationEntry.builder();
        // These defaults are set first, and the parsed values below then replace them.
        builder.setTokenCreationEpochInSecs(0L);
        builder.setRegistrationStatus(PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION);
        builder.setExpiresInSecs(0L);
        builder.setFirebaseInstallationId(optString);
        // The stored ordinal picks the enum constant. A stored value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        builder.setRegistrationStatus(PersistedInstallation.RegistrationStatus.values()[optInt]);
        builder.setAuthToken(optString2);
        builder.setRefreshToken(optString3);
        builder.setTokenCreationEpochInSecs(optLong);
        builder.setExpiresInSecs(optLong2);
        builder.setFisError(optString4);
        return builder.build();
    }

    /**
     * The first slot must be a Gson instance and the second the TypeAdapter for the target type.
     */
    @Override
    public final Object convert(Object value) {
        try {
            ResponseBody body = (ResponseBody) value;
            Gson gson = (Gson) this.first;
            // The body's reader is built once and reused. Its charset comes from the content type,
            // or UTF-8 when there is none (a byte order mark wins over both).
            Reader charReader = body.charStream();
            // The reader takes the Gson instance's settings, its leniency among them.
            JsonReader jsonReader = gson.newJsonReader(charReader);
            Object result;
            try {
                result = ((TypeAdapter) this.second).read(jsonReader);
                // Anything left after the value, such as a second JSON value, makes the whole
                // conversion fail rather than being ignored.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
            } finally {
                // The body is closed whether reading succeeds or throws.
                body.close();
            }
            return result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
