/*
 * Drives a screen for an SMS-watching feature: it inflates a layout, keeps its views in a
 * BitmapCacheManager holder, and keeps a switch, a status icon and a stored flag in step with
 * whether the feature is on. refreshState is the hub, run from onActivityCreated and on every
 * onResume. It checks SMS and accessibility access through hasSmsPermissions, then shows a
 * permission alert, shows a consent dialog after a permission visit, or syncs the switch to
 * NetworkUtils. applyStatus then stores the state and registers or unregisters a shared content
 * observer on the mms-sms provider. onCreateView must run before the other methods, since they all
 * read binding.
 */
package app.symenix.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import app.applock.lockscreen.CallbackRunner;
import app.cache.BitmapCacheManager;
import app.core2.AppGlobals;
import app.icon.FraudScamReminderMgr;
import app.icon.PermissionUtils2;
import app.lock.gateway.PermissionAlertBinding;
import app.evrivo.DialogKeyListener;
import app.shield.CallbackHandler;
import app.shield.NetworkUtils;
import jalnobex.ExecutorHolder;
import billing.LicenseUtils;
import app.expandlist.ClickListenerWrapper;
import dialog.AlertDialog;
import dialog.AlertDialogBuilder;
import pelrimex.PelriMex;
import prefs.PreferenceStore;
import sms.fraud.SmsContentObserver;

public final class SymeNixFragment extends Fragment {
    /**
     * Built by showAlertDialog on its first call and reused afterwards; null until then.
     */
    public AlertDialog alertDialog;
    /**
     * Holder of the inflated views, set in onCreateView; every method that reads it needs
     * onCreateView to have run first.
     */
    public BitmapCacheManager binding;
    /**
     * Holds the last button looked up in showAlertDialog; after the first build it refers to the
     * view found under btn_not_accept.
     */
    public TextView btnAccept;
    /**
     * Layout inflated for the dialog, chosen once when the dialog is first built.
     */
    public View dialogView;
    /**
     * Set by openPermissionPage before leaving for the permission screen; refreshState clears it
     * on the first later pass where hasSmsPermissions is false, and shows the dialog then.
     */
    public boolean permissionRequested;
    public boolean flag;
    /** Set when the user opens the feature, so the next acceptance reports it on once. */
    public boolean featureEnabled;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final int INITIAL_STATE = 0;

    /**
     * Asks NetworkJobManager for a new token only when none is stored; a non-empty stored token
     * ends the method with no work.
     */
    public final void requestFmaToken() {
        String fmaToken = PreferenceStore.getFmaToken();

        if (fmaToken == null || fmaToken.length() == 0) {
            // All three gates must pass: the license is not expired, no fetch is flagged in
            // progress under "is_getting_token" (an absent key counts as false), and
            // PreferenceStore allows a request. Otherwise the call is skipped, not queued.
            if (!LicenseUtils.isLicenseExpired(getContext()) &&
                    !PreferenceStore.store.getBoolean("is_getting_token", false) &&
                    PreferenceStore.shouldRequestFmaToken()) {
                NetworkJobManager.getInstance(getContext()).startGetFmaToken();
            }
        }
    }

    /**
     * The string resource is a format template whose first placeholder gets the number as text, so
     * 0 yields the template with "0" substituted; the result is parsed as HTML so markup in the
     * resource renders.
     */
    public final void showRecordCount(int number) {
        try {
            // The view stored in binding.context is used as the target TextView.
            TextView textView = (TextView) this.binding.context;
            Context context = AppGlobals.appContext;
            String str = context.getString(R.string.fraud_buster_record_desc);
            Object[] objArr = new Object[]{String.valueOf(number)};
            str = String.format(str, Arrays.copyOf(objArr, objArr.length));

            textView.setText(Html.fromHtml(str));
        } catch (Exception e) {
            // Any failure, including a cast or format mismatch, is only logged, leaving the
            // previous text in place.
            e.printStackTrace();
        }
    }

    /**
     * Wires listeners once the views exist, then sets the initial state; the number passed to each
     * listener helper selects which action it performs here.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((Switcher) this.binding.bitmapsA).listener = new CallbackHandler(this, 2);
        ((RelativeLayout) ((PermissionAlertBinding) this.binding.canvasesE).deleteAll).setOnClickListener(
                new ClickListenerWrapper(new SymeNixDialogClickListener(this, 0)));
        // The description panel stays visible unless the stored flag is explicitly false; an
        // absent key defaults to true, so a first visit sees it, gets a close tap handler and
        // sends one tracker event.
        if (!PreferenceStore.store.getBoolean("fraud_buster_feature_desc_should_show", true)) {
            ((RelativeLayout) this.binding.canvasesF).setVisibility(View.GONE);
        } else {
            ((ImageView) this.binding.bitmapsB).setOnClickListener(
                    new ClickListenerWrapper(new SymeNixDialogClickListener(this, 1)));
            // A tracking failure is caught so it cannot stop the refresh below.
            try {
                FireBaseTracker.getInstance(this.requireContext()).trackSymeNixDescShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // refreshState sets the switch and observer before the count is drawn; the count starts at
        // 0 here.
        this.refreshState();
        this.showRecordCount(0);
    }

    /**
     * Inflates without attaching to the given container, then looks up each required child in
     * turn. The local i always holds the ID of the lookup in progress, so a null result falls
     * through to the throw, which names that ID's resource; a missing tv_desc_title, for example,
     * leaves i at R.id.tv_desc_title.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = this.getLayoutInflater().inflate(R.layout.fragment_fraud_buster, null, false);
        int i = R.id.fraud_buster_switcher;
        Switcher switcher = (Switcher) ViewFinder.findView(R.id.fraud_buster_switcher, inflate);
        if (switcher != null) {
            i = R.id.img_desc_close;
            ImageView imageView = (ImageView) ViewFinder.findView(R.id.img_desc_close, inflate);
            if (imageView != null) {
                i = R.id.img_desc_icon;
                ImageView imageView2 = (ImageView) ViewFinder.findView(R.id.img_desc_icon, inflate);
                if (imageView2 != null) {
                    i = R.id.iv_fraud_buster_icon;
                    ImageView imageView3 = (ImageView) ViewFinder.findView(R.id.iv_fraud_buster_icon, inflate);
                    if (imageView3 != null) {
                        i = R.id.iv_fraud_buster_status_icon;
                        ImageView imageView4 = (ImageView) ViewFinder.findView(R.id.iv_fraud_buster_status_icon, inflate);
                        if (imageView4 != null) {
                            i = R.id.ll_trusted_list;
                            LinearLayout linearLayout = (LinearLayout) ViewFinder.findView(R.id.ll_trusted_list, inflate);
                            if (linearLayout != null) {
                                i = R.id.permission_alert;
                                View view = ViewFinder.findView(R.id.permission_alert, inflate);
                                if (view != null) {
                                    // The permission alert subview gets its own binding, whose
                                    // fields are read later as deleteAll and insertAdapter.
                                    PermissionAlertBinding permissionAlertBinding = PermissionAlertBinding.bind(view);
                                    i = R.id.rl_feature_desc;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findView(R.id.rl_feature_desc, inflate);
                                    if (relativeLayout != null) {
                                        i = R.id.rl_fraud_buster_status;
                                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewFinder.findView(R.id.rl_fraud_buster_status, inflate);
                                        if (relativeLayout2 != null) {
                                            i = R.id.safe_surf_fragment;
                                            ScrollView scrollView = (ScrollView) ViewFinder.findView(R.id.safe_surf_fragment, inflate);
                                            if (scrollView != null) {
                                                i = R.id.tv_desc_content;
                                                TextView textView = (TextView) ViewFinder.findView(R.id.tv_desc_content, inflate);
                                                if (textView != null) {
                                                    i = R.id.tv_desc_title;
                                                    TextView textView2 = (TextView) ViewFinder.findView(R.id.tv_desc_title, inflate);
                                                    if (textView2 != null) {
                                                        i = R.id.tv_trusted_desc;
                                                        TextView textView3 = (TextView) ViewFinder.findView(R.id.tv_trusted_desc, inflate);
                                                        if (textView3 != null) {
                                                            // The root is cast to RelativeLayout and passed
                                                            // twice, as the first two constructor arguments.
                                                            RelativeLayout relativeLayout3 = (RelativeLayout) inflate;
                                                            this.binding = new BitmapCacheManager(relativeLayout3,
                                                                    relativeLayout3, switcher, imageView, imageView2, imageView3, imageView4, linearLayout, permissionAlertBinding, relativeLayout, relativeLayout2, scrollView, textView, textView2, textView3);
                                                            RelativeLayout relativeLayout4 = (RelativeLayout) this.binding.canvasesA;
                                                            return relativeLayout4;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Re-runs refreshState on each resume so a return from the permission screen is noticed; a
     * token request follows only when NetworkUtils reports the feature on, and CallbackRunner mode
     * 6 is handed to the shared executor.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.refreshState();
        if (NetworkUtils.isSymeNixEnabled(getContext())) {
            this.requestFmaToken();
        }

        ExecutorHolder.getInstance().executor.execute(new CallbackRunner(this, 6));
    }

    /**
     * On the first call, builds a non-cancelable dialog with empty title and message and no
     * builder listeners, shows it, then swaps in the custom layout; later calls only re-show the
     * stored dialog. The tracker event fires on both paths.
     */
    public final void showAlertDialog() {
        try {
            AlertDialog alertDialog = this.alertDialog;
            if (alertDialog == null) {
                // The layout variant depends on PelriMex.isIncludingCallBlock and is fixed at
                // first build, since later calls reuse the dialog.
                boolean isIncludingCallBlock = PelriMex.isIncludingCallBlock();
                if (isIncludingCallBlock) {
                    this.dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_callblock_alert, (ViewGroup) null);
                } else {
                    this.dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_fraud_buster_alert, (ViewGroup) null);
                }

                AlertDialogBuilder builder = new AlertDialogBuilder(this.getContext());
                builder.cancelable = false;
                builder.title = "";
                builder.positiveListener = null;
                builder.message = "";
                builder.negativeListener = null;
                AlertDialog dialog = builder.create();
                this.alertDialog = dialog;
                // The dialog is shown before setView, and the decor padding is cleared afterwards
                // so the custom view reaches the window edges.
                dialog.show();
                alertDialog = this.alertDialog;
                if (alertDialog != null) {
                    alertDialog.setView(this.dialogView);
                }
                alertDialog = this.alertDialog;
                if (alertDialog != null) {
                    Window window = alertDialog.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            decorView.setPadding(0, 0, 0, 0);
                        }
                    }
                }

                alertDialog = this.alertDialog;
                if (alertDialog != null) {
                    // Key events go to DialogKeyListener in mode 5.
                    alertDialog.setOnKeyListener(new DialogKeyListener(this, 5));
                }
                // The accept button is looked up only while btnAccept is null; if the inflated
                // layout lacks the ID, the lookup gives null and no listener is set.
                if (this.btnAccept == null) {
                    alertDialog = this.alertDialog;
                    TextView acceptButton = alertDialog != null ? (TextView) alertDialog.findViewById(R.id.btn_accept) : null;
                    this.btnAccept = acceptButton;
                    if (acceptButton != null) {
                        acceptButton.setOnClickListener(new ClickListenerWrapper(new SymeNixDialogClickListener(this, 2)));
                    }
                }
                alertDialog = this.alertDialog;
                TextView notAcceptButton = alertDialog != null ? (TextView) alertDialog.findViewById(R.id.btn_not_accept) : null;
                // This lookup overwrites btnAccept with the not-accept button, so the field does
                // not keep the accept view.
                this.btnAccept = notAcceptButton;
                if (notAcceptButton != null) {
                    notAcceptButton.setOnClickListener(new ClickListenerWrapper(new SymeNixDialogClickListener(this, 3)));
                }
            } else {
                alertDialog.show();
            }

            FireBaseTracker.getInstance(this.getContext()).trackSymeNixDCNShow();
        } catch (Exception e) {
            // Any exception is logged and swallowed; if it comes after alertDialog is stored,
            // later calls take the re-show path with whatever wiring was done.
            e.printStackTrace();
        }
    }

    /**
     * hasSmsPermissions returns true when a required permission or accessibility is missing; then
     * the permission alert row is shown with the scan tip and the status is forced off. Otherwise
     * the alert is hidden and either the consent dialog appears once after openPermissionPage, or
     * the switch follows NetworkUtils.
     */
    public final void refreshState() {
        if (this.hasSmsPermissions()) {
            ((RelativeLayout) ((PermissionAlertBinding) this.binding.canvasesE).deleteAll).setVisibility(View.VISIBLE);
            ((TextView) ((PermissionAlertBinding) this.binding.canvasesE).insertAdapter).setText(R.string.security_scan_permission_tip);
            this.applyStatus(false);
        } else {
            ((RelativeLayout) ((PermissionAlertBinding) this.binding.canvasesE).deleteAll).setVisibility(View.GONE);
            // The flag is cleared before the dialog is shown, so only the first pass after a
            // permission visit opens the dialog.
            if (this.permissionRequested) {
                this.permissionRequested = false;
                this.applyStatus(false);
                this.showAlertDialog();
            } else {
                ((Switcher) this.binding.bitmapsA).setChecked(NetworkUtils.isSymeNixEnabled(this.getContext()));
                // Reads the switch back after setting it, so applyStatus gets the same value
                // NetworkUtils reported.
                this.applyStatus(((Switcher) this.binding.bitmapsA).checked);
            }
        }
    }

    /**
     * Persists the status, lets FraudScamReminderMgr re-evaluate, then moves the switch and icon
     * and manages the observer; setChecked runs here even when the caller already set the same
     * value.
     */
    public final void applyStatus(boolean featureEnabled) {
        MMKV store = PreferenceStore.store;
        store.putBoolean("fraud_buster_status", featureEnabled);
        FraudScamReminderMgr.checkReminders();
        ((Switcher) this.binding.bitmapsA).setChecked(featureEnabled);

        if (featureEnabled) {
            ((ImageView) this.binding.bitmapsC).setBackground(AppGlobals.appContext.getDrawable(2131231658));
        } else {
            ((ImageView) this.binding.bitmapsC).setBackground(AppGlobals.appContext.getDrawable(2131231660));
        }

        if (featureEnabled) {
            // Turning on also sets should_show_notification; turning off leaves that key
            // unchanged.
            store.putBoolean("should_show_notification", true);
            // SmsContentObserver.FLAG is a shared static, so registration happens at most once
            // while it stays true, whichever instance turns the feature on.
            AtomicBoolean smsReceiverRegistered = SmsContentObserver.FLAG;
            if (!smsReceiverRegistered.get()) {
                Context context = AppGlobals.appContext;
                if (context != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver != null) {
                        // Unregistering first keeps the observer from being registered twice even
                        // if the flag was out of step with the resolver.
                        contentResolver.unregisterContentObserver(SmsContentObserver.INSTANCE);
                    }
                }

                Uri uriSms = Uri.parse("content://mms-sms");
                context = AppGlobals.appContext;
                if (context != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver != null) {
                        // Watches the combined mms-sms provider with descendants included (true),
                        // so changes under any child URI reach the observer.
                        contentResolver.registerContentObserver(uriSms, true, SmsContentObserver.INSTANCE);
                    }
                }

                // The flag is set even when no context or resolver was available, so a later call
                // will not retry registration.
                smsReceiverRegistered.set(true);
            }
        } else {
            AtomicBoolean smsReceiverRegistered = SmsContentObserver.FLAG;
            // Only unregisters when the flag says registered; with the flag false nothing happens.
            if (smsReceiverRegistered.get()) {
                Context context2 = AppGlobals.appContext;
                if (context2 != null) {
                    ContentResolver contentResolver = context2.getContentResolver();
                    if (contentResolver != null) {
                        contentResolver.unregisterContentObserver(SmsContentObserver.INSTANCE);
                    }
                }

                smsReceiverRegistered.set(false);
            }
        }
    }

    /**
     * INVISIBLE keeps the description's layout space, unlike GONE; any throwable, such as binding
     * not yet being set, is logged.
     */
    public final void hideDescView() {
        try {
            ((RelativeLayout) this.binding.canvasesB).setVisibility(View.INVISIBLE);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns true when something is missing. From API 23 on, a missing READ_SMS, RECEIVE_SMS or
     * accessibility service gives true; below 23 runtime permissions are granted at install, so
     * only accessibility is checked. For example, both SMS permissions granted with accessibility
     * off returns true.
     */
    public final boolean hasSmsPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils2.hasPermission(this.getContext(), "android.permission.READ_SMS") ||
                    !PermissionUtils2.hasPermission(this.getContext(), "android.permission.RECEIVE_SMS") ||
                    !PermissionUtils2.isAccessibilityEnabled()) {
                return true;
            }
            return false;
        } else {
            return !PermissionUtils2.isAccessibilityEnabled();
        }
    }

    /**
     * Records the click, marks permissionRequested so the next refreshState on resume can react,
     * and opens AllowPermissionsActivity with an is_source extra naming this screen.
     */
    public final void openPermissionPage() {
        FireBaseTracker.getInstance(this.getContext()).trackSymeNixPermissionClick();
        this.permissionRequested = true;
        Intent intent = new Intent(this.getActivity(), AllowPermissionsActivity.class);
        intent.putExtra("is_source", "from_fraud_buster");
        this.startActivity(intent);
    }
}
