package app.constants;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.browse.MediaBrowser;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.service.media.MediaBrowserService;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.p_2;
import androidx.appcompat.view.menu.r_2;
import androidx.appcompat.widget.e2_2;
import androidx.appcompat.widget.h1_2;
import androidx.appcompat.widget.y3_2;
import androidx.core.app.f_2;
import androidx.room.c0_2;
import androidx.room.g0_2;

import app.callbacks.ErrorCallback;
import app.quavalix.QuavaLixCallback;
import app.lifecycle.MemoryUtils;
import app.util.DefaultCallbacks;

import cache.CacheControlBuilder;
import cache.DirectiveVisitor;

import callbacks.PendingCall;
import callbacks.ResultDispatcher;
import callbacks.ShortcutMenuItemListener;

import com.bumptech.glide.load.data.k_2;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.bumptech.glide.manager.n_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.e_2;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.util.Timer;
import com.pelsavio.tmmssuite.common.widgets.draglistview.DragItemRecyclerView;
import com.pelsavio.tmmssuite.common.widgets.draglistview.DragListView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import concurrent.FailureValue;
import concurrent.FutureBase;

import deferred.Promise;
import deferred.RequestResolver;
import deferred.SimplePromise;

import draglist.DragItem;
import draglist.DragItemAdapter;
import draglist.DragItemCallback;
import draglist.DragListListener;
import draglist.DragListener;

import async.AsyncCall;

import fetch.FetcherProvider;

import fonts.FontQuery;

import functions.Mapper;

import futures.ResultFuture;

import handlers.HandlerChain;
import handlers.InstanceSource;

import imageheader.ByteReader;

import insets.InsetsBuilderApi29;
import insets.InsetsBuilderApi30;
import insets.InsetsBuilderBase;
import insets.InsetsState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import loaderconfig.LoaderConfig;

import modelloader.AssetFetcherFactory;
import modelloader.AssetLoader;
import modelloader.DataFetcher;
import modelloader.DataFetcherFactory;
import modelloader.LoadOptions;

import perfmetrics.SessionRecord;
import perfmetrics.TraceRecord;
import perfmetrics.TraceRecordBuilder;

import provider.MetadataProvider;

import remoteloader.RemoteLoader;

import request.RequestConfig;

import results.ResultEntry;

import timing.TimeSource;

import upload.EventQueue;
import upload.UploadRunner;
import upload.WorkPlanner;

import uploadfactory.UploadRunnerFactory;

/**
 * One class serves many roles, chosen by kind. Each method casts target to the type its role
 * needs, so calling a method that does not match the instance's kind fails with a
 * ClassCastException.
 */
public final class ShortcutActionListener implements h1_2, y3_2, e2_2, Mapper, MetadataProvider, DataFetcherFactory, AssetFetcherFactory, ByteReader, n_2, SuccessContinuation, ErrorCallback, DirectiveVisitor, FetcherProvider, RequestResolver {
   // selects which of the implemented behaviours this instance provides
   public final int kind;
   // object the selected behaviour works on
   public final Object target;

   /**
    * Kind 8 chooses its target by SDK level, with a split at 28.
    */
   public ShortcutActionListener() {
      this.kind = 8;
      this.target = Build.VERSION.SDK_INT >= 28 ? new androidx.emoji2.text.d_2() : new androidx.emoji2.text.c_2();
   }

   /**
    * A null or empty list gives null. Only the first entry's value is used.
    */
   @Override
   public final Object apply(Object value) {
      List list = (List) value;
      return list != null && list.size() > 0 ? ((ResultEntry) list.get(0)).getValue() : null;
   }

   @Override
   public final Promise resolve(RequestConfig config) {
      String key = config.getKey();
      Promise promise = new HandlerChain(25).resolve(config);
      e_2 continuation = new e_2(24, this, key);
      // The key is read before resolving so that the continuation can use it with the chained
      // result.
      return ((SimplePromise) promise).thenApply(new f_2(continuation, 20));
   }

   @Override
   public final void onError(Exception e) {
      // Kind 21 fails the request config. Every other kind reports the failure to an AsyncCall.
      switch (this.kind) {
         case 21:
            ((RequestConfig) this.target).fail(e);
            return;
         default:
            ((AsyncCall) this.target).onFailure(e);
            return;
      }
   }

   @Override
   public final void applyDirective(String name, String value) {
      CacheControlBuilder builder = (CacheControlBuilder) this.target;
      // Directive names match case-insensitively, and unknown names are ignored. Only max-age and
      // s-maxage use the value.
      if (name.equalsIgnoreCase("no-cache")) {
         builder.noCache = true;
      } else if (name.equalsIgnoreCase("no-store")) {
         builder.noStore = true;
      } else if (name.equalsIgnoreCase("max-age")) {
         builder.maxAgeSeconds = MemoryUtils.parseSeconds(value);
      } else if (name.equalsIgnoreCase("s-maxage")) {
         builder.sMaxAgeSeconds = MemoryUtils.parseSeconds(value);
      } else if (name.equalsIgnoreCase("public")) {
         builder.isPublic = true;
      } else if (name.equalsIgnoreCase("must-revalidate")) {
         builder.mustRevalidate = true;
      }
   }

   public final TraceRecord buildTraceMetric() {
      TraceRecordBuilder builder = TraceRecord.newBuilder();
      builder.setName(((Trace) this.target).d);
      builder.setStartTime(((Trace) this.target).v.a);
      Trace trace = (Trace) this.target;
      Timer startTime = trace.v;
      Timer endTime = trace.w;
      // Duration is end minus start on the timers' b field. For example, 1500 - 1000 = 500.
      builder.setDuration(endTime.b - startTime.b);
      for (Counter counter : (Collection<Counter>) ((Trace) this.target).e.values()) {
         String counterName = counter.a;
         builder.putCounter(counter.b.get(), counterName);
      }
      ArrayList subtraces = ((Trace) this.target).s;
      if (!subtraces.isEmpty()) {
         for (Trace subtrace : (ArrayList<Trace>) subtraces) {
            // Subtraces are converted recursively with kind 19.
            builder.addSubtrace(new ShortcutActionListener(subtrace, 19).buildTraceMetric());
         }
      }
      builder.putAllAttributes(((Trace) this.target).getAttributes());
      Trace sessionOwner = (Trace) this.target;
      List sessions;
      // The session list is copied under its own lock so that concurrent additions do not disturb
      // the iteration. Null entries are dropped.
      synchronized (sessionOwner.i) {
         ArrayList activeSessions = new ArrayList<>();
         for (PerfSession session : (List<PerfSession>) sessionOwner.i) {
            if (session != null) {
               activeSessions.add(session);
            }
         }
         sessions = Collections.unmodifiableList(activeSessions);
      }
      SessionRecord[] records = PerfSession.b(sessions);
      // When conversion yields null, no sessions are added.
      if (records != null) {
         builder.addAllSessions((List) Arrays.asList(records));
      }
      return (TraceRecord) builder.build();
   }

   public final FontQuery buildFontRequest(ProviderInfo info, PackageManager manager) throws PackageManager.NameNotFoundException {
      String authority = info.authority;
      String packageName = info.packageName;
      Signature[] signatures = ((DefaultCallbacks) this.target).getSignatures(manager, packageName);
      ArrayList certificates = new ArrayList<>();
      for (Signature signature : signatures) {
         certificates.add(signature.toByteArray());
      }
      // All of the provider's signatures form one certificate set.
      List certificateSets = Collections.singletonList(certificates);
      return new FontQuery(certificateSets, authority, packageName, "emojicompat-emoji-font");
   }

   public final Pattern compilePattern(String regex) {
      QuavaLixCallback cache = (QuavaLixCallback) this.target;
      Object cached;
      synchronized (cache) {
         // Only the lookup holds the lock. The compile and the put do not, so concurrent callers
         // can each compile the same regex, and whichever put runs last is stored.
         cached = ((LinkedHashMap) cache.payload).get(regex);
      }
      Pattern pattern = (Pattern) cached;
      if (pattern == null) {
         pattern = Pattern.compile(regex);
         ((QuavaLixCallback) this.target).put(regex, pattern);
      }
      return pattern;
   }

   /**
    * A List is converted item by item. A single Parcel is sent as one item. Any other value, and a
    * null list, send null.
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
               // The parcels are read from the start. Each is recycled right after decoding, so
               // callers must not use them afterwards.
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
      result.sendResult(items);
   }

   public final void failFuture(Exception e) {
      ResultFuture future = (ResultFuture) this.target;
      FailureValue failure = new FailureValue(e);
      // Completion runs only when the compare-and-set from null succeeds. A future that already
      // holds a value is left unchanged, and complete is not called again.
      if (FutureBase.atomicHelper.casValue(future, null, failure)) {
         FutureBase.complete(future);
      }
   }

   public final boolean startDrag(View view, long itemId) {
      DragListView listView = (DragListView) this.target;
      DragItemRecyclerView recyclerView = listView.recyclerView;
      float touchX = listView.touchX;
      float touchY = listView.touchY;
      int position = recyclerView.adapter.getPositionForItemId(itemId);
      boolean dragEnabled = recyclerView.dragEnabled;
      boolean started = false;
      // A drag starts only if dragging is enabled, position 0 is not blocked by lockFirstItem, and
      // the last position is not blocked by lockLastItem. Otherwise this returns false and changes
      // no state.
      if (dragEnabled && (!recyclerView.lockFirstItem || position != 0) && (!recyclerView.lockLastItem || position != recyclerView.adapter.getItemCount() - 1)) {
         DragListener dragListener = recyclerView.dragListener;
         if (dragListener != null) {
            DragListView listOwner = (DragListView) ((ShortcutMenuItemListener) dragListener).listView;
         }
         recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
         recyclerView.dragState = 1;
         recyclerView.dragItemId = itemId;
         DragItem dragItem = recyclerView.dragItem;
         View dragView = dragItem.dragView;
         dragView.setVisibility(0);
         dragItem.realView = view;
         dragItem.onBindDragView(view, dragView);
         dragView.setLayoutParams(new FrameLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight()));
         // Both specs are MeasureSpec.EXACTLY, so the drag view takes exactly the dragged view's
         // size.
         dragView.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), 1073741824));
         // centre the drag view over the view being dragged
         float left = view.getX() - (dragView.getMeasuredWidth() - view.getMeasuredWidth()) / 2.0F;
         // posX/posY hold the drag view's centre. With view x=100, width 200 and drag width 240:
         // left = 100 - 20 = 80, and posX = 80 + 120 = 200, which is the dragged view's centre.
         dragItem.posX = dragView.getMeasuredWidth() / 2.0F + left;
         float top = view.getY() - (dragView.getMeasuredHeight() - view.getMeasuredHeight()) / 2.0F;
         float posY = dragItem.posY = dragView.getMeasuredHeight() / 2.0F + top;
         // With snapToTouch, the item jumps to the touch point. The animation then runs the
         // distance from the old centre down to 0 over 250 ms.
         if (dragItem.snapToTouch) {
            dragItem.offsetX = 0.0F;
            dragItem.offsetY = 0.0F;
            dragItem.setPosition(touchX, touchY);
            dragItem.animationDx = dragItem.posX - touchX;
            dragItem.updatePosition();
            dragItem.animationDy = dragItem.posY - touchY;
            dragItem.updatePosition();
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(dragItem, PropertyValuesHolder.ofFloat("AnimationDx", dragItem.animationDx, 0.0F), PropertyValuesHolder.ofFloat("AnimationDY", dragItem.animationDy, 0.0F));
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(250L);
            animator.start();
         } else {
            // Without snapping, the offsets keep the grab point fixed under the finger.
            dragItem.offsetX = dragItem.posX - touchX;
            dragItem.offsetY = posY - touchY;
            dragItem.setPosition(touchX, touchY);
         }
         recyclerView.dragItemPosition = position;
         recyclerView.updateDrag();
         DragItemAdapter adapter = recyclerView.adapter;
         // The adapter must know the dragged id before it rebinds its rows.
         adapter.dragItemId = recyclerView.dragItemId;
         adapter.notifyDataSetChanged();
         DragItemCallback callback = recyclerView.dragItemCallback;
         if (callback != null) {
            int dragPosition = recyclerView.dragItemPosition;
            float dragX = recyclerView.dragItem.dragX;
            QuavaLixCallback state = (QuavaLixCallback) callback;
            ((DragListView) state.payload).getParent().requestDisallowInterceptTouchEvent(true);
            state.position = dragPosition;
            DragListListener listListener = ((DragListView) state.payload).dragListListener;
         }
         recyclerView.invalidate();
         started = true;
      }
      return started;
   }

   @Override
   public final DataFetcher createFetcher(LoadOptions options) {
      switch (this.kind) {
         case 12:
            // Kind 12 loads from assets and passes this instance as the asset fetcher factory.
            // Every other kind loads remotely.
            return new AssetLoader((AssetManager) this.target, this);
         default:
            return new RemoteLoader((LoaderConfig) this.target);
      }
   }

   @Override
   public final Task then(Object value) {
      // The input is ignored, and the task always succeeds with TRUE.
      return Tasks.forResult(Boolean.TRUE);
   }

   @Override
   public final String toString() {
      switch (this.kind) {
         case 15:
            // Only kind 15 appends its target to the default text.
            return super.toString() + "{fragment=" + (com.bumptech.glide.manager.l_2) this.target + "}";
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
    * Kind 13 gets a LoaderConfig, kind 24 a null target, and any other kind an insets builder
    * picked by SDK level.
    */
   public ShortcutActionListener(int kind, int unused) {
      this.kind = kind;
      if (kind != 13) {
         if (kind != 24) {
            int sdk = Build.VERSION.SDK_INT;
            // The API 30 builder is used from SDK 30, the API 29 builder on SDK 29, and the base
            // builder below that.
            this.target = sdk >= 30 ? new InsetsBuilderApi30() : sdk >= 29 ? new InsetsBuilderApi29() : new InsetsBuilderBase();
            return;
         }
         this.target = null;
         return;
      }
      this.target = new LoaderConfig((Object) null);
   }

   public ShortcutActionListener(View itemView) {
      this.kind = 28;
      View tail = itemView.findViewById(R.id.tv_tail);
      com.google.gson.internal.bind.a_2.i(tail, "itemView.findViewById(R.id.tv_tail)");
      this.target = (TextView) tail;
   }

   public ShortcutActionListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   public ShortcutActionListener(InsetsState insets) {
      this.kind = 7;
      int sdk = Build.VERSION.SDK_INT;
      this.target = sdk >= 30 ? new InsetsBuilderApi30(insets) : sdk >= 29 ? new InsetsBuilderApi29(insets) : new InsetsBuilderBase(insets);
   }

   public ShortcutActionListener(String[] values) {
      this.kind = 26;
      this.target = values;
   }

   @Override
   public final int readUInt16() throws IOException {
      // Big-endian: the first byte is the high byte. Bytes 0x01, 0x02 give 0x0102 = 258. Either
      // read throws at end of stream, so a half-read value is never returned.
      return readByte() << 8 | readByte();
   }

   @Override
   public final Object create() {
      UploadRunnerFactory factory = (UploadRunnerFactory) this.target;
      return new UploadRunner((InstanceSource) factory.contextSource, (InstanceSource) factory.backendSource, (InstanceSource) factory.storeSource, (InstanceSource) factory.schedulerSource, (EventQueue) factory.eventQueue, (WorkPlanner) factory.workPlanner, (TimeSource) factory.timeSource);
   }

   /**
    * Any pending delayed runnable is dropped first. The new one is posted with menu as its token,
    * so m() can cancel it by that same token.
    */
   @Override
   public final void d(p_2 menu, r_2 item) {
      androidx.appcompat.view.menu.j_2 popup = (androidx.appcompat.view.menu.j_2) this.target;
      Handler handler = popup.i;
      handler.removeCallbacksAndMessages(null);
      int size = popup.t.size();
      int index = 0;
      while (true) {
         if (index >= size) {
            index = -1;
            break;
         }
         if (menu == ((androidx.appcompat.view.menu.i_2) popup.t.get(index)).b) {
            break;
         }
         index++;
      }
      // A menu that is not among the popup's entries gets no delayed action.
      if (index == -1) {
         return;
      }
      index++;
      // next is null when the matched menu is the last entry.
      androidx.appcompat.view.menu.i_2 next = index < popup.t.size() ? (androidx.appcompat.view.menu.i_2) popup.t.get(index) : null;
      androidx.appcompat.view.menu.h_2 runnable = new androidx.appcompat.view.menu.h_2(this, next, item, menu, 0);
      long uptime = SystemClock.uptimeMillis() + 200L;
      popup.i.postAtTime(runnable, menu, uptime);
   }

   @Override
   public final int readFully(int byteCount, byte[] buffer) throws IOException {
      int total = 0;
      int read = 0;
      // A single read may return fewer bytes than asked, so this keeps reading into the next free
      // offset until byteCount is reached or the stream reports -1.
      for (; total < byteCount; total += read) {
         read = ((InputStream) this.target).read(buffer, total, byteCount - total);
         if (read == -1) {
            break;
         }
      }
      // This throws only when the stream ended before any byte arrived. A partial read returns the
      // short count instead. When byteCount is 0 the loop never runs and 0 is returned.
      if (total == 0 && read == -1) {
         throw new DefaultImageHeaderParser$Reader$EndOfFileException();
      }
      return total;
   }

   @Override
   public final short readByte() throws IOException {
      int read = ((InputStream) this.target).read();
      if (read == -1) {
         throw new DefaultImageHeaderParser$Reader$EndOfFileException();
      }
      return (short) read;
   }

   @Override
   public final k_2 createAssetFetcher(AssetManager manager, String path) {
      return new k_2(manager, path, 1);
   }

   /**
    * Only the first row is used. No row, or a NULL column, gives null.
    */
   public final String queryEncryptValue(String key) {
      g0_2 query = g0_2.n(1, "SELECT EncryptValue FROM encrypt_key where EncryptKey = ?");
      query.z(1, key);
      c0_2 database = (c0_2) this.target;
      database.assertNotSuspendingTransaction();
      Cursor cursor = com.bumptech.glide.c_2.C(database, query, false);
      try {
         return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
      } finally {
         cursor.close();
         query.release();
      }
   }

   @Override
   public final void m(p_2 menu, MenuItem item) {
      ((androidx.appcompat.view.menu.j_2) this.target).i.removeCallbacksAndMessages(menu);
   }

   @Override
   public final void onCompleted(Exception e, Object result) {
      PendingCall call = (PendingCall) this.target;
      ResultDispatcher.deliver(call.callback, call.result, e, result);
   }

   @Override
   public final long skip(long total) throws IOException {
      // A negative request skips nothing and reports 0.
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
      // This is the number of bytes actually skipped. For example, asking for 10 with 4 bytes left
      // returns 4.
      return total - remaining;
   }
}
