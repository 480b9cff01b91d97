/*
 * Multi-role helper in which the int type decides how the untyped holder and state slots are read.
 * The lock-screen role is built once through getInstance, which inflates R.layout.lockscreen into
 * a full-screen LinearLayout. The gradient constructors fill holder with colors and state with
 * matching stop positions. The other roles wait for callers: onValue for an observed list, onError
 * for a stream failure, setItems for history data and onSlideProgress for a slide gesture.
 */
package app.antitheft.ui;

import android.app.Activity;
import android.content.Context;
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
import app.evrivo.EvriVoHistoryFragment;
import app.dorlenor.ui.WtpOptionFragment;
import com.pelsavio.tmmssuite.consumer.login.ui.LandingPage;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import recycler.AppViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One class serves several unrelated roles, chosen by type; holder and state change meaning per
 * type, so every method assumes the type it was built for and casts without checking: the shared
 * lock-screen layout (getInstance/getLayout/getLayoutHolder), a gradient (colors/stops), the
 * EvriVo history presenter (type 12), the approved-list count observer of WtpOptionFragment, the
 * landing page slide (type 13) and a stream-closing error callback (type 10).
 */
public final class TaskHelper implements
        ErrorCallback,
        androidx.lifecycle.ValueObserver {

    /**
     * Lazily created lock-screen instance, shared process-wide and assigned only inside the
     * synchronized getInstance.
     */
    public static TaskHelper INSTANCE;

    public final int type;
    /**
     * Depending on type this holds a colors array, InputStream, ImageView, AppViewHolder, history
     * fragment, context or layout container; state holds the matching partner.
     */
    public Object holder;
    public Object state;

    public TaskHelper(int type, Object holder, Object state) {
        this.type = type;
        this.holder = holder;
        this.state = state;
    }

    public TaskHelper(int startColor, int endColor) {
        this.type = 1;
        // Two colors with stops 0 and 1 put the start color at one end and the end color at the
        // other.
        holder = new int[]{startColor, endColor};
        state = new float[]{0.0f, 1.0f};
    }

    public TaskHelper(int startColor, int centerColor, int endColor) {
        this.type = 1;
        // The center color sits at stop 0.5, halfway between the ends.
        holder = new int[]{startColor, centerColor, endColor};
        state = new float[]{0.0f, 0.5f, 1.0f};
    }

    public TaskHelper(EvriVoHistoryFragment fragment) {
        this.type = 12;
        this.holder = fragment;
        this.state = EvriVoDataLayer.getInstance();
    }

    /**
     * The argument order is swapped relative to the first constructor: o1 goes to state and o2
     * goes to holder.
     */
    public TaskHelper(Object o1, Object o2, int count) {
        this.type = count;
        this.state = o1;
        this.holder = o2;
    }

    public TaskHelper(Context context, int count) {
        this.type = count;
        // Type 7 keeps the context itself and inflates nothing, so getLayout returns null for it.
        if (type != 7) {
            this.holder = new LinearLayout(context);
            ((LinearLayout) holder).setLayoutParams(new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // With attachToRoot true, inflate returns the root, so state and holder end up as the
            // same LinearLayout.
            this.state = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lockscreen,
                    (LinearLayout) holder, true);
        } else {
            this.holder = context;
            this.state = null;
        }
    }

    public TaskHelper(ArrayList<Integer> colors, ArrayList<Float> stops) {
        this.type = 1;

        // Both arrays are sized by colors, so stops needs at least as many entries or get throws
        // IndexOutOfBoundsException; extra stops are ignored.
        int[] cArray = new int[colors.size()];
        float[] pArray = new float[colors.size()];

        for (int i = 0; i < colors.size(); i++) {
            cArray[i] = colors.get(i);
            pArray[i] = stops.get(i);
        }

        holder = cArray;
        state = pArray;
    }

    public static synchronized TaskHelper getInstance(Context context) {
        // The first call fixes the context; later calls ignore their argument and return that same
        // instance.
        if (INSTANCE == null) INSTANCE = new TaskHelper(context, 0);
        return INSTANCE;
    }

    @Override
    public final void onValue(Object o) {
        // The list's size is stored on the fragment and formatted into tv_desc, so a three-item
        // list puts "3" into the count string.
        List<?> list = (List<?>) o;
        ((WtpOptionFragment) state).secondIndex = list.size();
        ((AppViewHolder) holder).setText(R.id.tv_desc,
                String.format(((WtpOptionFragment) state).getString(R.string.wtp_approved_list_count), "" + ((WtpOptionFragment) state).secondIndex));
    }

    @Override
    public final void onError(Exception e) {
        switch (type) {
            // The stream is closed before the original error is forwarded; if closing throws, the
            // IOException is forwarded instead, so state gets exactly one report.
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
                // Other roles do not report errors.
                return;
        }
    }

    public final void setItems(ArrayList list) {
        EvriVoHistoryFragment fragment = (EvriVoHistoryFragment) holder;
        Handler handler = fragment.handler;
        // This clears every pending callback and message on the fragment's handler before posting
        // ValueJobs kind 24 with the fragment and the list.
        handler.removeCallbacksAndMessages(null);
        handler.post(new androidx.appcompat.widget.ValueJobs(24, fragment, list));
    }

    public final synchronized LinearLayout getLayout() {
        return (LinearLayout) state;
    }

    /** The full-screen LinearLayout the lock screen is inflated into (lock-screen role). */
    public final synchronized LinearLayout getLayoutHolder() {
        return (LinearLayout) holder;
    }

    public final void onSlideProgress(float progress) {
        // Above 0.6 the footer image animates in once; the visibility check keeps later progress
        // values from restarting the animation.
        if (progress > 0.6f && ((ImageView) holder).getVisibility() != View.VISIBLE) {
            ((ImageView) holder).startAnimation(
                    AnimationUtils.loadAnimation(((LandingPage) state), R.anim.splash_footer_dismiss));
            ((ImageView) holder).setVisibility(View.VISIBLE);
        }

        // Above 0.86 the page finishes with RESULT_OK, and landingDone stops repeat finishes. For
        // example, 0.7 only shows the image, while 0.9 does both.
        if (progress > 0.86f && !((LandingPage) state).landingDone) {
            ((LandingPage) state).landingDone = true;
            ((LandingPage) state).setResult(Activity.RESULT_OK);
            ((LandingPage) state).finish();
        }
    }
}
