package app.antitheft.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.callbacks.ErrorCallback;
import app.constants2.EvriVoDataLayer;
import app.icon.PolicyChecker;
import app.evrivo.EvriVoHistoryFragment;
import app.dorlenor.ui.WtpOptionFragment;
import browser.event.SecurityHubAgent;
import bytes.ByteChunk;
import bytes.DataBuffer;
import com.pelsavio.tmmssuite.consumer.login.ui.LandingPage;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import futures.OperationFuture;
import imagedecode.TargetSizeListener;
import imageresource.AnimatedDrawableResource;
import imageresource.RecyclingInputStream;
import imaging.DecodeOptions;
import imaging.HeaderParser;
import imaging.HeaderReader;
import json.JsonEscapes;
import locking.WriteLock;
import pool.BytePool;
import pooling.ErrorPopupHolder;
import props.KeyValue;
import registry.EntryRegistry;
import result.ResultChannel;
import store.BackingStore;
import viewholder.AppViewHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One class serves many unrelated roles, chosen by type; holder and state change meaning per type,
 * so every method assumes the type it was built for and casts without checking.
 */
public final class TaskHelper implements
        androidx.work.a0_2,
        HeaderReader,
        ErrorCallback,
        androidx.lifecycle.g0_2 {

    public static TaskHelper INSTANCE;

    public final int type;
    public Object holder;
    public Object state;

    public TaskHelper(int type, Object holder, Object state) {
        this.type = type;
        this.holder = holder;
        this.state = state;
    }

    /**
     * Types 5, 15 and 8 set up their own fields; any other type starts as a work observer with an
     * already-pending state.
     */
    public TaskHelper(int type) {
        this.type = type;
        switch (type) {
            case 5:
                this.holder = new HashMap<>();
                this.state = new ErrorPopupHolder();
                return;
            case 15:
                this.holder = new ArrayList<>();
                this.state = new EntryRegistry();
                return;
            case 8:
                return;
            default:
                this.holder = new androidx.lifecycle.f0_2();
                this.state = new OperationFuture();
                handleState(androidx.work.a0_2.h);
                return;
        }
    }

    /**
     * The two colors sit at stop positions 0 and 1.
     */
    public TaskHelper(int startColor, int endColor) {
        this.type = 1;
        holder = new int[]{startColor, endColor};
        state = new float[]{0.0f, 1.0f};
    }

    public TaskHelper(int startColor, int centerColor, int endColor) {
        this.type = 1;
        holder = new int[]{startColor, centerColor, endColor};
        state = new float[]{0.0f, 0.5f, 1.0f};
    }

    public TaskHelper(EvriVoHistoryFragment fragment) {
        this.type = 12;
        this.holder = fragment;
        this.state = EvriVoDataLayer.getInstance();
    }

    public TaskHelper(Object o1, Object o2, int count) {
        this.type = count;
        this.state = o1;
        this.holder = o2;
    }

    /**
     * Type 7 keeps only the context; every other type inflates the lock screen into a full-screen
     * LinearLayout.
     */
    public TaskHelper(Context context, int count) {
        this.type = count;
        if (type != 7) {
            this.holder = new LinearLayout(context);
            ((LinearLayout) holder).setLayoutParams(new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.state = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lockscreen,
                    (LinearLayout) holder, true);
        } else {
            this.holder = context;
            this.state = null;
        }
    }

    public TaskHelper(BackingStore backingStore) {
        this.type = 9;
        this.state = Collections.synchronizedMap(new HashMap<>());
        this.holder = backingStore;
    }

    /**
     * colors and stops must be the same length; a shorter stops list throws
     * IndexOutOfBoundsException.
     */
    public TaskHelper(ArrayList<Integer> colors, ArrayList<Float> stops) {
        this.type = 1;

        int[] cArray = new int[colors.size()];
        float[] pArray = new float[colors.size()];

        for (int i = 0; i < colors.size(); i++) {
            cArray[i] = colors.get(i);
            pArray[i] = stops.get(i);
        }

        holder = cArray;
        state = pArray;
    }

    public static AnimatedDrawableResource decodeAnimated(
            ImageDecoder.Source source, int requestedWidth, int requestedHeight, DecodeOptions options)
            throws IOException {
        Drawable drawable =
                ImageDecoder.decodeDrawable(
                        source, new TargetSizeListener(requestedWidth, requestedHeight, options));
        if (!(drawable instanceof AnimatedImageDrawable)) {
            throw new IOException(
                    "Received unexpected drawable type for animated image, failing: " + drawable);
        }
        return new AnimatedDrawableResource((AnimatedImageDrawable) drawable, 2);
    }

    /**
     * Builds a JSON-quoted byte form of each string once, so the results can be written later
     * without escaping again.
     */
    public static TaskHelper quoteAll(String... strings) {
        try {
            ByteChunk[] byteStrings = new ByteChunk[strings.length];
            DataBuffer buffer = new DataBuffer();
            for (int index = 0; index < strings.length; index++) {
                String replacement = strings[index];
                String[] replacements = JsonEscapes.REPLACEMENT_CHARS;
                String replacement1;
                buffer.writeByte(34);
                int start = 0;
                int length = replacement.length();
                int i = 0;

                while (i < length) {
                    char c = replacement.charAt(i);
                    // ASCII characters use the lookup table; a null entry means the character is
                    // written as is.
                    if (c < 128) {
                        replacement1 = replacements[c];
                        if (replacement1 == null) {
                            i++;
                            continue;
                        }
                    } else if (c == 8232) {
                        replacement1 = "\\u2028";
                    } else {
                        if (c != 8233) {
                            i++;
                            continue;
                        }
                        replacement1 = "\\u2029";
                    }

                    // Unescaped text since the last escape is copied in one run, not char by char.
                    if (start < i) {
                        buffer.writeSubstring(start, i, replacement);
                    }

                    buffer.writeString(replacement1);
                    start = i + 1;
                    i++;
                }

                if (start < length) {
                    buffer.writeSubstring(start, length, replacement);
                }

                buffer.writeByte(34);
                // Drops the opening quote byte, so each stored chunk starts with the string
                // content and ends with the closing quote.
                buffer.readByte();
                byteStrings[index] = buffer.readChunk();
            }

            String[] strings1 = strings.clone();
            Object list = PolicyChecker.of(byteStrings);
            return new TaskHelper(3, strings1, list);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lazily creates a single shared lock-screen layout; synchronized so that two threads cannot
     * inflate it twice.
     */
    public static synchronized TaskHelper getInstance(Context context) {
        if (INSTANCE == null) INSTANCE = new TaskHelper(context, 0);
        return INSTANCE;
    }

    /**
     * Fails with every missing field named, for example " key value" when both are null.
     */
    public final KeyValue build() {
        String missing = "";
        if (holder == null) {
            missing += " key";
        }
        if (state == null) {
            missing += " value";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new KeyValue((String) holder, (String) state);
    }

    @Override
    public final void A(Object o) {
        List<?> list = (List<?>) o;
        ((WtpOptionFragment) state).secondIndex = list.size();
        ((AppViewHolder) holder).setText(R.id.tv_desc,
                String.format(((WtpOptionFragment) state).getString(R.string.wtp_approved_list_count), "" + ((WtpOptionFragment) state).secondIndex));
    }

    /**
     * For type 10 the stream is closed first and then the error is passed on; a close failure is
     * reported in place of the original error.
     */
    @Override
    public final void onError(Exception e) {
        switch (type) {
            case 10:
                try {
                    ((InputStream) holder).close();
                    ((ErrorCallback) state).onError(e);
                    return;
                } catch (IOException e2) {
                    ((ErrorCallback) state).onError(e2);
                    return;
                }
            default:
                ((ResultChannel) holder).setValue(null);
                ((ResultChannel) holder).close();
        }
    }

    /**
     * Cancels pending posts before queuing the new list, so only the latest list reaches the
     * fragment.
     */
    public final void setItems(ArrayList list) {
        EvriVoHistoryFragment fragment = (EvriVoHistoryFragment) holder;
        Handler handler = fragment.handler;
        handler.removeCallbacksAndMessages(null);
        handler.post(new androidx.appcompat.widget.i_2(24, fragment, list));
    }

    /**
     * Publishes the state and completes the future only on the two terminal kinds; other states
     * leave it pending.
     */
    public final void handleState(SecurityHubAgent lastState) {
        ((androidx.lifecycle.f0_2) holder).i(lastState);
        if (lastState instanceof androidx.work.z_2) {
            ((OperationFuture) state).set((androidx.work.z_2) lastState);
        } else if (lastState instanceof androidx.work.x_2) {
            androidx.work.x_2 enqueue = (androidx.work.x_2) lastState;
            ((OperationFuture) state).setException(enqueue.e);
        }
    }

    public final synchronized LinearLayout getLayout() {
        return (LinearLayout) state;
    }

    /**
     * At past 60% the footer image fades in once; at past 86% the page finishes with RESULT_OK.
     * The landingDone flag makes sure that happens only once.
     */
    public final void onSlideProgress(float progress) {
        if (progress > 0.6f && ((ImageView) holder).getVisibility() != View.VISIBLE) {
            ((ImageView) holder).startAnimation(
                    AnimationUtils.loadAnimation(((LandingPage) state), R.anim.splash_footer_dismiss));
            ((ImageView) holder).setVisibility(View.VISIBLE);
        }

        if (progress > 0.86f && !((LandingPage) state).landingDone) {
            ((LandingPage) state).landingDone = true;
            ((LandingPage) state).setResult(Activity.RESULT_OK);
            ((LandingPage) state).finish();
        }
    }

    /**
     * The wrapper is released in finally so that pooled buffers go back even when parsing throws.
     */
    @Override
    public final int decodeFd(HeaderParser decoder) throws IOException {
        RecyclingInputStream wrapper = null;
        try {
            FileInputStream is = new FileInputStream(((com.bumptech.glide.load.data.n_2) holder).a().getFileDescriptor());
            wrapper = new RecyclingInputStream(is, (BytePool) state);
            return decoder.parse(wrapper, (BytePool) state);
        } finally {
            if (wrapper != null) {
                wrapper.release();
            }
            ((com.bumptech.glide.load.data.n_2) holder).a();
        }
    }

    /**
     * Drops one interest in the lock for safeKey; the map update happens under this monitor, but
     * the unlock happens after leaving it.
     */
    public final void release(String safeKey) {
        WriteLock entry;
        synchronized (this) {
            entry = (WriteLock) ((Map<String, WriteLock>) holder).get(safeKey);
            ViewFinder.checkNotNull(entry);
            int interestedThreads = entry.interestedThreads;
            // Releasing more times than the lock was acquired is caught here, before the count
            // could go negative.
            if (interestedThreads < 1) {
                throw new IllegalStateException(
                        "Cannot release a lock that is not held, safeKey: "
                                + safeKey
                                + ", interestedThreads: "
                                + entry.interestedThreads);
            }
            interestedThreads -= 1;
            entry.interestedThreads = interestedThreads;
            // The last holder removes the entry and returns it to the pool, so a later acquire for
            // the same key gets a fresh or recycled entry.
            if (entry.interestedThreads == 0) {
                WriteLock removed = ((Map<String, WriteLock>) holder).remove(safeKey);
                // Guards against another entry having replaced this one in the map for the same
                // key while it was still in use.
                if (!removed.equals(entry)) {
                    throw new IllegalStateException(
                            "Removed the wrong lock, expected to remove: "
                                    + entry
                                    + ", but actually removed: "
                                    + removed
                                    + ", safeKey: "
                                    + safeKey);
                }

                ((ErrorPopupHolder) state).offer(removed);
            }
        }

        // Unlocking outside the synchronized block keeps this monitor from being held while other
        // threads wake on the write lock.
        entry.lock.unlock();
    }
}
