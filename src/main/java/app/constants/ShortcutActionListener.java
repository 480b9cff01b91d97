/*
 * Bundles several unrelated helpers into one class: each instance is built with a kind number and
 * a target object, and each method casts that target to the one type it needs, so a method works
 * only on an instance whose target has that type and otherwise throws ClassCastException. The
 * constructors decide this pairing, either by building the target themselves or by taking it from
 * the caller. The helpers cover cache-control directives, emoji font requests, a shared regex
 * cache, media browser results decoded from parcels, failing a future, reading and skipping an
 * input stream, and a Room lookup. Apart from the regex cache, no state is shared between calls.
 */
package app.constants;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.browse.MediaBrowser;
import android.os.Build;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.view.View;
import android.widget.TextView;


import androidx.core.provider.FontRequest;
import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.quavalix.QuavaLixCallback;
import app.lifecycle.MemoryUtils;



import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.pelsavio.tmmssuite.oemnttw.jp.R;







import functions.Mapper;





import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;











public final class ShortcutActionListener implements Mapper, SuccessContinuation {
   // selects which of the implemented behaviours this instance provides
   public final int kind;
   // object the selected behaviour works on
   public final Object target;

   /**
    * Kind 8 picks the API 28 emoji helper on SDK 28 and above, otherwise the API 19 one, which is
    * the helper type buildFontRequest casts the target to.
    */
   public ShortcutActionListener() {
      this.kind = 8;
      this.target = Build.VERSION.SDK_INT >= 28 ? new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API19();
   }

   @Override
   public final Object apply(Object value) {
      List list = (List) value;
      // Returns the value of the first entry only, or null when the list is null or empty; for
      // [("a",1),("b",2)] the result is 1.
      return list != null && list.size() > 0 ? ((Map.Entry) list.get(0)).getValue() : null;
   }

   /**
    * Names match case-insensitively, and value is read only for max-age; any other directive
    * leaves the builder unchanged.
    */
   public final void applyDirective(String name, String value) {
      okhttp3.CacheControl.Builder builder = (okhttp3.CacheControl.Builder) this.target;
      if (name.equalsIgnoreCase("no-cache")) {
         builder.noCache();
      } else if (name.equalsIgnoreCase("no-store")) {
         builder.noStore();
      } else if (name.equalsIgnoreCase("max-age")) {
         builder.maxAge(MemoryUtils.parseSeconds(value), TimeUnit.SECONDS);
      }
      // s-maxage, public and must-revalidate have no setter on okhttp's request builder.
   }

   public final FontRequest buildFontRequest(ProviderInfo info, PackageManager manager) throws PackageManager.NameNotFoundException {
      String authority = info.authority;
      String packageName = info.packageName;
      // Every signing signature becomes one byte array, and all of them are wrapped as a single
      // certificate set for the request.
      Signature[] signatures = ((DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper) this.target).getSigningSignatures(manager, packageName);
      ArrayList certificates = new ArrayList<>();
      for (Signature signature : signatures) {
         certificates.add(signature.toByteArray());
      }
      List certificateSets = Collections.singletonList(certificates);
      return new FontRequest(authority, packageName, "emojicompat-emoji-font", certificateSets);
   }

   public final Pattern compilePattern(String regex) {
      QuavaLixCallback cache = (QuavaLixCallback) this.target;
      Object cached;
      // Only the lookup holds the cache lock, so if two threads miss on the same regex at once,
      // each may compile it before one of them stores it.
      synchronized (cache) {
         cached = ((Map) cache.context).get(regex);
      }
      Pattern pattern = (Pattern) cached;
      if (pattern == null) {
         pattern = Pattern.compile(regex);
         ((QuavaLixCallback) this.target).putPattern(regex, pattern);
      }
      return pattern;
   }

   /**
    * A List of parcels sends a list of media items, and a single Parcel sends one item; for any
    * other value, or a null list, null is sent.
    */
   public final void sendMediaResult(Object value) {
      boolean isList = value instanceof List;
      ArrayList items = null;
      Object holder = this.target;
      MediaBrowserService.Result result;
      if (isList) {
         result = (MediaBrowserService.Result) holder;
         List parcels = (List) value;
         if (parcels != null) {
            items = new ArrayList<>(parcels.size());
            for (Parcel parcel : (List<Parcel>) parcels) {
               // Each parcel is rewound to position 0 before it is decoded and recycled
               // afterwards, so none can be reused once this returns.
               parcel.setDataPosition(0);
               items.add((MediaBrowser.MediaItem) MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
               parcel.recycle();
            }
         }
      } else {
         if (value instanceof Parcel) {
            Parcel parcel = (Parcel) value;
            parcel.setDataPosition(0);
            ((MediaBrowserService.Result) holder).sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
            parcel.recycle();
            return;
         }
         result = (MediaBrowserService.Result) holder;
      }
      // Reached for lists and for values that are neither a List nor a Parcel; in the second case
      // items is still null.
      result.sendResult(items);
   }

   public final void failFuture(Exception e) {
      // A future that already holds a value is left unchanged.
      ((androidx.concurrent.futures.ResolvableFuture) this.target).setException(e);
   }

   @Override
   public final Task then(Object value) {
      // Ignores its input and always returns an already completed task holding TRUE.
      return Tasks.forResult(Boolean.TRUE);
   }

   @Override
   public final String toString() {
      // Only kind 15 shows the target in the text.
      switch (this.kind) {
         case 15:
            return super.toString() + "{fragment=" + this.target + "}";
         default:
            return super.toString();
      }
   }

   /**
    * Kind 20 gives compilePattern the QuavaLixCallback cache it casts to.
    */
   public ShortcutActionListener(int unused) {
      this.kind = 20;
      this.target = new QuavaLixCallback(100, 6);
   }

   /**
    * Kinds 13 and 24 leave the target null, while any other kind gets an empty insets builder; the
    * second int only selects this overload.
    */
   public ShortcutActionListener(int kind, int unused) {
      this.kind = kind;
      if (kind != 13) {
         if (kind != 24) {
            int sdk = Build.VERSION.SDK_INT;
            this.target = new WindowInsetsCompat.Builder();
            return;
         }
         this.target = null;
         return;
      }
      this.target = null;
   }

   /**
    * Kind 28 holds the tv_tail TextView found inside the given item view.
    */
   public ShortcutActionListener(View itemView) {
      this.kind = 28;
      View tail = itemView.findViewById(R.id.tv_tail);
      com.google.gson.internal.bind.RuntimeHelpers.i(tail, "itemView.findViewById(R.id.tv_tail)");
      this.target = (TextView) tail;
   }

   /**
    * The caller must pass a target whose type matches the methods it will call.
    */
   public ShortcutActionListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * The builder starts as a copy of the given insets.
    */
   public ShortcutActionListener(WindowInsetsCompat insets) {
      this.kind = 7;
      int sdk = Build.VERSION.SDK_INT;
      this.target = new WindowInsetsCompat.Builder(insets);
   }

   public ShortcutActionListener(String[] values) {
      this.kind = 26;
      this.target = values;
   }

   public final int readUInt16() throws IOException {
      // Reads big-endian, with the first byte as the high one: the bytes 0x12 then 0x34 give
      // 0x1234, which is 4660, and an end of stream on either byte throws EOFException.
      return readByte() << 8 | readByte();
   }

   public final Object create() {
      // The target is the dagger factory (a Provider) of the object to make.
      return ((javax.inject.Provider) this.target).get();
   }

   /**
    * Loops until byteCount bytes arrive or the stream ends, and returns the count it got. If 10
    * bytes are asked for and the stream gives 4 then -1, the result is 4. A byteCount of 0 returns
    * 0 without reading.
    */
   public final int readFully(int byteCount, byte[] buffer) throws IOException {
      int total = 0;
      int read = 0;
      for (; total < byteCount; total += read) {
         read = ((InputStream) this.target).read(buffer, total, byteCount - total);
         if (read == -1) {
            break;
         }
      }
      // EOFException is thrown only when the stream ended before a single byte was read.
      if (total == 0 && read == -1) {
         throw new EOFException();
      }
      return total;
   }

   public final short readByte() throws IOException {
      // Returns the byte as 0 to 255, never negative.
      int read = ((InputStream) this.target).read();
      if (read == -1) {
         throw new EOFException();
      }
      return (short) read;
   }

   public final DataFetcher<InputStream> createAssetFetcher(AssetManager manager, String path) {
      return new StreamAssetPathFetcher(manager, path);
   }

   public final String queryEncryptValue(String key) {
      // The pooled query has one bind slot for the key, and the finally block releases it back to
      // the pool.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EncryptValue FROM encrypt_key where EncryptKey = ?", 1);
      query.bindString(1, key);
      RoomDatabase database = (RoomDatabase) this.target;
      database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(database, query, false, null);
      try {
         // Reads only the first row; no row or a NULL column gives null.
         return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
      } finally {
         // The cursor is closed and the query released even if reading the row throws.
         cursor.close();
         query.release();
      }
   }

   public final long skip(long total) throws IOException {
      // A negative count returns 0 without touching the stream.
      if (total < 0L) {
         return 0L;
      }
      long remaining = total;
      while (remaining > 0L) {
         InputStream stream = (InputStream) this.target;
         long skipped = stream.skip(remaining);
         if (skipped > 0L) {
            remaining -= skipped;
            continue;
         }
         // skip() made no progress; read a single byte to detect end of stream
         if (stream.read() == -1) {
            break;
         }
         remaining -= 1L;
      }
      // Returns the number of bytes skipped, which is below total only when the stream ended; for
      // total 100, where skip gives 60, then 0, and read returns -1, the result is 60.
      return total - remaining;
   }
}
