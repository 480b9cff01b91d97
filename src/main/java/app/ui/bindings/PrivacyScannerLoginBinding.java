/*
 * Inflates the privacy scanner login layout and collects its views into one immutable object.
 * inflate creates the view tree detached from the parent, looks up each required child by id in a
 * fixed order, and stops at the first one that is missing by throwing through throwMissing. Only
 * when every lookup succeeds does it build the binding, so a returned instance has all its fields
 * set.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

/**
 * Field names follow the view ids in the layout, for example rlMain for rl_main.
 */
public final class PrivacyScannerLoginBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout btnSignIn;

    @NonNull
    public final TextView fbSiginTxt;

    @NonNull
    public final TextView introCheck;

    @NonNull
    public final TextView promiseTxt;

    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final RelativeLayout rlNotSupport;

    @NonNull
    public final TextView tvNotSupported;

    public PrivacyScannerLoginBinding(@NonNull RelativeLayout rootView,
                                      @NonNull RelativeLayout btnSignIn,
                                      @NonNull TextView fbSiginTxt,
                                      @NonNull TextView introCheck,
                                      @NonNull TextView promiseTxt,
                                      @NonNull RelativeLayout rlMain,
                                      @NonNull RelativeLayout rlNotSupport,
                                      @NonNull TextView tvNotSupported) {
        this.rootView = rootView;
        this.btnSignIn = btnSignIn;
        this.fbSiginTxt = fbSiginTxt;
        this.introCheck = introCheck;
        this.promiseTxt = promiseTxt;
        this.rlMain = rlMain;
        this.rlNotSupport = rlNotSupport;
        this.tvNotSupported = tvNotSupported;
    }

    /**
     * Returns a binding or throws; it never returns null. Each cast assumes the layout declares
     * that view class, and a different class raises ClassCastException.
     */
    public static PrivacyScannerLoginBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent
    ) {
        // Passing false keeps the new tree out of parent, which is then used only to build layout
        // params and may be null; the caller adds rootView to the hierarchy itself.
        View rootView = inflater.inflate(R.layout.fragment_privacy_scanner_login, parent, false);

        int id;

        id = R.id.btnSignIn;
        RelativeLayout btnSignIn = (RelativeLayout) ViewFinder.findChildViewById(id, rootView);
        if (btnSignIn == null) {
            return throwMissing(R.id.btnSignIn, rootView);
        }

        id = R.id.fb_sigin_txt;
        TextView fbSiginTxt = (TextView) ViewFinder.findChildViewById(id, rootView);
        if (fbSiginTxt == null) {
            return throwMissing(R.id.fb_sigin_txt, rootView);
        }

        // img_not_support and intro_remove are also required: if either is missing inflate throws,
        // even though neither is kept in the binding.
        id = R.id.img_not_support;
        ImageView imgNotSupport = (ImageView) ViewFinder.findChildViewById(id, rootView);
        if (imgNotSupport == null) {
            return throwMissing(R.id.img_not_support, rootView);
        }

        id = R.id.intro_check;
        TextView introCheck = (TextView) ViewFinder.findChildViewById(id, rootView);
        if (introCheck == null) {
            return throwMissing(R.id.intro_check, rootView);
        }

        id = R.id.intro_remove;
        TextView introRemove = (TextView) ViewFinder.findChildViewById(id, rootView);
        if (introRemove == null) {
            return throwMissing(R.id.intro_remove, rootView);
        }

        id = R.id.promise_txt;
        TextView promiseTxt = (TextView) ViewFinder.findChildViewById(id, rootView);
        if (promiseTxt == null) {
            return throwMissing(R.id.promise_txt, rootView);
        }

        id = R.id.rl_main;
        RelativeLayout rlMain = (RelativeLayout) ViewFinder.findChildViewById(id, rootView);
        if (rlMain == null) {
            return throwMissing(R.id.rl_main, rootView);
        }

        id = R.id.rl_not_support;
        RelativeLayout rlNotSupport = (RelativeLayout) ViewFinder.findChildViewById(id, rootView);
        if (rlNotSupport == null) {
            return throwMissing(R.id.rl_not_support, rootView);
        }

        id = R.id.tv_not_supported;
        TextView tvNotSupported = (TextView) ViewFinder.findChildViewById(id, rootView);
        if (tvNotSupported == null) {
            return throwMissing(R.id.tv_not_supported, rootView);
        }

        // 一切都 ok，丟進 constructor
        return new PrivacyScannerLoginBinding(
                (RelativeLayout) rootView,
                btnSignIn,
                fbSiginTxt,
                introCheck,
                promiseTxt,
                rlMain,
                rlNotSupport,
                tvNotSupported
        );
    }

    /**
     * Always throws, so the binding return type never yields a value; it only lets callers write
     * return throwMissing(...) and end the method there.
     */
    private static PrivacyScannerLoginBinding throwMissing(int missingId, View rootView) {
        // getResourceName returns the full package:type/entry name, so a missing rl_main gives a
        // message ending in id/rl_main.
        String missingName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
