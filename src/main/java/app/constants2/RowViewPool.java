package app.constants2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import headers.k0_2;
import headers.m0_2;
import headers.w_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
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

import app.callbacks.ErrorCallback;
import app.callbacks.ErrorWithResultCallback;
import app.icon.FraudScamReminderMgr;
import app.parentalcontrol.ParentalControlPrefs;
import app.storage.db.ViewBinding;
import app.dorlenor.ui.WtpOptionFragment;
import report.detail.ReportWtpDetailAdapter;
import ui.report.ReportCallback;

import n0.d1_2;
import n0.d2_2;
import n0.w1_2;
import n0.z_2;

import n3.v_2;

import net.lingala.zip4j.exception.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves several unrelated roles, chosen by `type`. `first` and `second` hold the state
 * for that role, and every method casts them to what its role needs. Call a method only on an
 * instance built for the role it expects.
 */
public final class RowViewPool implements z_2, e3.f_2, n3.n_2, ObjectConstructor, ErrorCallback, ReportCallback,
        Observer, pj.d_2, vk.l_2 {
    public static volatile RowViewPool instance;
    public final int type;
    public Object first;
    public Object second;

    /**
     * Type 5 gets a list head and key map for the grouped pool methods; type 8 gets two counters;
     * every other type gets two sets.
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
        // Head of a circular doubly linked list with no key. `c` is followed forward and `d`
        // backward, and the walks stop when they reach this head again.
        this.first = new h3.f_2((h3.k_2) null);
        this.second = new HashMap();
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        ((WtpOptionFragment) this.second).firstIndex = list.size();
        ((vh.AppViewHolder) this.first).e(R.MenuIds.tv_desc, String.format(((WtpOptionFragment) this.second).getString(R.string.wtp_block_list_count), "" + ((WtpOptionFragment) this.second).firstIndex));
    }

    @Override
    public final void onError(Exception exc) {
        if (exc != null) {
            ((ErrorWithResultCallback) ((d5.c_2) this.second).c).onError(exc, (b7.l_2) this.first);
            return;
        }
        ViewBinding viewBinding = new ViewBinding(14);
        viewBinding.d = new wk.e_2(this);
        ((b7.l_2) this.first).h(viewBinding);
        ((b7.l_2) this.first).b(new i2.SdkVersionCheck(this, 25));
    }

    @Override
    public final d2_2 onApplyWindowInsets(View view, d2_2 insets) {
        // Insets for which `a.j()` holds are returned unchanged, and the pages never see them.
        d2_2 applied = d1_2.k(view, insets);
        if (applied.a.j()) {
            return applied;
        }
        // Starts from the pager's own insets and lowers each side to the smallest value any page
        // returns. For example, a top of 48 with pages returning 48 and 0 gives 0.
        Rect rect = (Rect) this.first;
        rect.left = applied.b();
        rect.top = applied.d();
        rect.right = applied.c();
        rect.bottom = applied.a();
        int childCount = ((ViewPager) this.second).getChildCount();
        for (int i = 0; i < childCount; i++) {
            d2_2 childInsets = d1_2.b(((ViewPager) this.second).getChildAt(i), applied);
            rect.left = Math.min(childInsets.b(), rect.left);
            rect.top = Math.min(childInsets.d(), rect.top);
            rect.right = Math.min(childInsets.c(), rect.right);
            rect.bottom = Math.min(childInsets.a(), rect.bottom);
        }
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        // The result keeps `applied` but swaps in the reduced system-window rectangle.
        ee.a_2 builder = new ee.a_2(applied);
        e0.g_2 systemWindowInsets = e0.g_2.a(left, top, right, bottom);
        w1_2 builderImpl = (w1_2) builder.b;
        builderImpl.d(systemWindowInsets);
        return builderImpl.b();
    }

    @Override
    public final void q() {
        v_2 stream = (v_2) this.first;
        synchronized (stream) {
            stream.c = stream.a.length;
        }
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 3:
                return "Pair{" + this.first + " " + this.second + "}";
            case 5:
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                boolean hadEntries = false;
                // Lists each group's key and its count of pooled values, for example
                // "GroupedLinkedMap( {k:2}, {j:0} )". The trailing ", " is cut only when there was
                // at least one group.
                for (h3.f_2 entry = ((h3.f_2) this.first).c; !entry.equals((h3.f_2) this.first); entry = entry.c) {
                    hadEntries = true;
                    sb.append('{');
                    sb.append(entry.a);
                    sb.append(':');
                    ArrayList arrayList = entry.b;
                    sb.append(arrayList != null ? arrayList.size() : 0);
                    sb.append("}, ");
                }
                if (hadEntries) {
                    sb.delete(sb.length() - 2, sb.length());
                }
                return sb.append(" )").toString();
            default:
                return super.toString();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Leaves `first` and `second` null.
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

    public RowViewPool(Object secondValue, Object firstValue, int type) {
        this.type = type;
        this.second = secondValue;
        this.first = firstValue;
    }

    /**
     * Builds a 12-byte header for the zip encrypter. A null or empty password is rejected before
     * any key setup.
     */
    public RowViewPool(char[] password, long key) throws ZipException {
        this.type = 15;
        qj.b_2 engine = new qj.b_2();
        this.first = engine;
        if (password == null || password.length <= 0) {
            throw new ZipException("input password is null or empty, cannot initialize standard encrypter");
        }
        engine.b(password);
        byte[] header = new byte[12];
        Random secureRandom = new SecureRandom();
        for (int i = 0; i < 12; i++) {
            header[i] = decryptByte((byte) secureRandom.nextInt(256));
        }
        this.second = header;
        ((qj.b_2) this.first).b(password);
        byte[] headerBytes = (byte[]) this.second;
        // The last two bytes carry bits 24–31 and 16–23 of `key`. For example, 0x12345678 gives
        // header[11]=0x12 and header[10]=0x34.
        headerBytes[11] = (byte) (key >>> 24);
        headerBytes[10] = (byte) (key >>> 16);
        a(0, headerBytes.length, headerBytes);
    }

    public RowViewPool(s4.g_2 app) {
        this.type = 9;
        this.second = app;
    }

    /**
     * Double-checked creation of a type 0 instance; `instance` is volatile so other threads see it
     * fully built.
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
     * Finds or creates the group for `key`. When a group exists, the passed key is not stored and
     * `a()` is called on it.
     */
    public final Object pollValue(h3.k_2 key) {
        int size;
        h3.f_2 entry = (h3.f_2) ((Map) this.second).get(key);
        if (entry == null) {
            entry = new h3.f_2(key);
            ((Map) this.second).put(key, entry);
        } else {
            key.a();
        }
        // Moves the group right after the head. removeLast walks backward via `d`, so it reaches
        // recently polled groups last.
        h3.f_2 previous = entry.d;
        previous.c = entry.c;
        entry.c.d = previous;
        // move the entry right after the head
        h3.f_2 head = (h3.f_2) this.first;
        entry.d = head;
        entry.c = head.c;
        entry.c.d = entry;
        entry.d.c = entry;
        ArrayList arrayList = entry.b;
        if (arrayList != null) {
            size = arrayList.size();
        } else {
            size = 0;
        }
        // Returns the newest value of the group, or null when the group is empty.
        if (size > 0) {
            return arrayList.remove(size - 1);
        }
        return null;
    }

    @Override
    public final int i(e3.e_2 reader) throws IOException {
        try {
            return reader.a((InputStream) this.first, (h3.h_2) this.second);
        } finally {
            ((InputStream) this.first).reset();
        }
    }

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
    public final int a(int start, int length, byte[] data) throws ZipException {
        if (length >= 0) {
            for (int i = start; i < start + length; i++) {
                data[i] = decryptByte(data[i]);
            }
            return length;
        }
        throw new ZipException("invalid length specified to decrpyt data");
    }

    /**
     * XORs `b` with the engine's key byte, then feeds `b` into the engine. Every output depends on
     * all earlier input, so bytes must go through in order and exactly once.
     */
    public final byte decryptByte(byte b) {
        byte result = (byte) ((((qj.b_2) this.first).a() & 255) ^ b);
        ((qj.b_2) this.first).c(b);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.type) {
            case 3:
                if (!(obj instanceof m0.c_2) || !Objects.equals(((m0.c_2) obj).a, this.first) || !Objects.equals(((m0.c_2) obj).b, this.second)) {
                    return false;
                }
                return true;
            default:
                return super.equals(obj);
        }
    }

    @Override
    public final void g(Bitmap bitmap, h3.d_2 pool) {
        try {
            IOException iOException = ((w3.e_2) this.second).b;
            if (iOException != null) {
                if (bitmap != null) {
                    pool.a(bitmap);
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
                return hashCode ^ secondHash;
            default:
                return super.hashCode();
        }
    }

    public final void writeEntry(z5.a_2 entry) {
        // Writes to a temp file in the same directory, then renames it over the data file. A JSON,
        // I/O or rename failure is swallowed and the previous file stays.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("Fid", entry.a_4);
            // Stored as an ordinal, and readInstallation indexes values() with it, so reordering
            // that enum changes what saved files mean.
            jSONObject.put("Status", entry.b.ordinal());
            jSONObject.put("AuthToken", entry.c);
            jSONObject.put("RefreshToken", entry.d);
            jSONObject.put("TokenCreationEpochInSecs", entry.f);
            jSONObject.put("ExpiresInSecs", entry.e);
            jSONObject.put("FisError", entry.g);
            s4.g_2 app = (s4.g_2) this.second;
            app.a();
            File createTempFile = File.createTempFile("PersistedInstallation", "tmp", app.a.getFilesDir());
            FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
            fileOutputStream.write(jSONObject.toString().getBytes("UTF-8"));
            fileOutputStream.close();
            if (!createTempFile.renameTo(getDataFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException unused) {
        }
    }

    public final File getDataFile() {
        // Created lazily once. The name includes `d()`, giving each app object its own file.
        if (((File) this.first) == null) {
            synchronized (this) {
                if (((File) this.first) == null) {
                    ((s4.g_2) this.second).a();
                    this.first = new File(((s4.g_2) this.second).a.getFilesDir(), "PersistedInstallation." + ((s4.g_2) this.second).d() + ".json");
                }
            }
        }
        return (File) this.first;
    }

    public final void onAnalyticsEvent(int id, Bundle bundle) {
        String format = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(id), bundle);
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null);
        }
        // Events without "name" are dropped. Missing params become an empty bundle.
        String string = bundle.getString("name");
        if (string != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            // Params with "_o" equal to "clx" go to `first`, all others to `second`; a null
            // receiver drops the event.
            d5.b_2 receiver = (d5.b_2) ("clx".equals(params.getString("_o")) ? this.first : this.second);
            if (receiver != null) {
                receiver.onEvent(string, params);
            }
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm(HashSet hashSet) {
        ParentalControlPrefs.setWrsEnabled(true);
        FraudScamReminderMgr.checkReminders();
        ArrayList arrayList = ((ReportWtpDetailAdapter) this.second).checked;
        com.bumptech.glide.d_2.e0((String) this.first, arrayList);
        if (!((ReportWtpDetailAdapter) this.second).selected.contains((String) this.first)) {
            com.bumptech.glide.d_2.d0(((ReportWtpDetailAdapter) this.second).context);
        }
        ReportWtpDetailAdapter adapter = (ReportWtpDetailAdapter) this.second;
        adapter.setItems(adapter.items);
        ((ReportWtpDetailAdapter) this.second).notifyDataSetChanged();
        ((ReportWtpDetailAdapter) this.second).handler.sendEmptyMessage(2);
    }

    /**
     * Appends `value` to the key's group. A new group is linked just before the head, which
     * removeLast visits first. An existing group keeps its place, and `a()` is called on the
     * passed key.
     */
    public final void putValue(h3.k_2 key, Object value) {
        h3.f_2 entry = (h3.f_2) ((Map) this.second).get(key);
        if (entry == null) {
            entry = new h3.f_2(key);
            h3.f_2 previous = entry.d;
            previous.c = entry.c;
            entry.c.d = previous;
            h3.f_2 head = (h3.f_2) this.first;
            entry.d = head.d;
            entry.c = head;
            head.d = entry;
            entry.d.c = entry;
            ((Map) this.second).put(key, entry);
        } else {
            key.a();
        }
        if (entry.b == null) {
            entry.b = new ArrayList();
        }
        entry.b.add(value);
    }

    public final z5.a_2 readInstallation() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        JSONObject jSONObject;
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
            // A missing, unreadable or malformed file yields null strings, status 0 and zero
            // times.
            jSONObject = new JSONObject();
        }
        String optString = jSONObject.optString("Fid", null);
        int optInt = jSONObject.optInt("Status", 0);
        String optString2 = jSONObject.optString("AuthToken", null);
        String optString3 = jSONObject.optString("RefreshToken", null);
        long optLong = jSONObject.optLong("TokenCreationEpochInSecs", 0L);
        long optLong2 = jSONObject.optLong("ExpiresInSecs", 0L);
        String optString4 = jSONObject.optString("FisError", null);
        int defaultValue = z5.a_2.h;
        rf.b_2 builder = new rf.b_2();
        builder.f = 0L;
        builder.j(z5.c_2.ATTEMPT_MIGRATION);
        builder.e = 0L;
        builder.a_4 = optString;
        // A stored status outside the enum's range throws ArrayIndexOutOfBoundsException.
        builder.j(z5.c_2.values()[optInt]);
        builder.c = optString2;
        builder.d = optString3;
        builder.f = optLong;
        builder.e = optLong2;
        builder.g = optString4;
        return builder.f();
    }

    public final Object removeLast() {
        // Walks backward from the head and returns the newest value of the first non-empty group.
        // Empty groups met on the way are unlinked, removed from the map, and `a()` is called on
        // their key. Returns null when every group is empty.
        h3.f_2 entry = (h3.f_2) this.first;
        while (true) {
            entry = entry.d;
            if (entry.equals((h3.f_2) this.first)) {
                return null;
            }
            int size = 0;
            ArrayList arrayList = entry.b;
            if (arrayList != null) {
                size = arrayList.size();
            }
            Object remove = size > 0 ? arrayList.remove(size - 1) : null;
            if (remove != null) {
                return remove;
            }
            h3.f_2 previous = entry.d;
            previous.c = entry.c;
            entry.c.d = previous;
            ((Map) this.second).remove(entry.a);
            ((h3.k_2) entry.a).a();
        }
    }

    @Override
    public final Object convert(Object value) {
        try {
            m0_2 body = (m0_2) value;
            Gson gson = (Gson) this.first;
            k0_2 charReader = body.a;
            // The body's reader is built once and reused. Its charset comes from the content type,
            // or `lj.a_2.a` when there is none.
            if (charReader == null) {
                w_2 contentType;
                Charset charset;
                charReader = new k0_2(body.n(),
                        (charset = (contentType = body.m()) == null ? null : contentType.a(lj.a_2.a)) == null ? lj.a_2.a : charset);
                body.a = charReader;
            }
            JsonReader jsonReader = new JsonReader(charReader);
            jsonReader.setLenient(gson.n);
            Object result;
            try {
                result = ((TypeAdapter) this.second).read(jsonReader);
                // Any content after the value fails the conversion. The body is closed on every
                // path.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
            } finally {
                body.close();
            }
            return result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
