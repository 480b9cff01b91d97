/*
 * Shows a screen for turning notification scanning on and off. It mirrors the stored setting in a
 * switch and a status icon, and shows a banner when permissions are missing. onCreateView builds
 * the binding that every other method reads, so calling any of them before it throws.
 * onActivityCreated sets listeners on the switch and the banner, then refreshes the permission
 * state and shows a record count of zero. onResume refreshes again and queues work on a shared
 * executor. openPermissionSettings sets clickedPermission, so the next refresh after permissions
 * are granted turns the switch on instead of reading the state from NetworkUtils.
 */
package notification.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.applock.lockscreen.CallbackRunner;
import app.clicks.ClickHandler;
import app.expandlist.ClickListenerWrapper;
import app.icon.FraudScamReminderMgr;
import app.icon.PermissionUtils2;
import app.lock.gateway.PermissionAlertBinding;
import app.migration.SignInEvent;
import app.shield.CallbackHandler;
import app.shield.NetworkUtils;
import jalnobex.ExecutorHolder;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.util.Arrays;

import prefs.SharedPrefs;

public final class NotificationScanFragment extends Fragment {
    /**
     * Set when the user goes to the permission screen; the next refreshPermissionState that finds
     * both permissions granted consumes the flag, turns scanning on and clears it.
     */
    public boolean clickedPermission;
    /**
     * Null until onCreateView assigns it; each access checks it and throws through
     * RuntimeHelpers.L when it is missing.
     */
    public SignInEvent binding;
    public static final int $stable = 0;
    /**
     * Bound to the main thread's looper whatever thread creates the fragment.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Writes the flag under "notification_status_on" and calls
     * FraudScamReminderMgr.checkReminders. It then sets the switch and gives the status icon
     * either the hook_on or the hook_off drawable.
     */
    public final void updateSwitchState(boolean enabled) {
        SharedPrefs.INSTANCE.putBoolean("notification_status_on", enabled);
        FraudScamReminderMgr.checkReminders();
        SignInEvent signInEvent = this.binding;
        if (signInEvent == null) {
            RuntimeHelpers.L("binding");
            throw null;
        }
        ((Switcher) signInEvent.switcher).setChecked(enabled);
        if (enabled) {
            SignInEvent signInEvent2 = this.binding;
            if (signInEvent2 == null) {
                RuntimeHelpers.L("binding");
                throw null;
            }
            ((ImageView) signInEvent2.statusIcon).setBackground(getResources().getDrawable(R.drawable.hook_on));
            return;
        }
        SignInEvent signInEvent3 = this.binding;
        if (signInEvent3 == null) {
            RuntimeHelpers.L("binding");
            throw null;
        }
        ((ImageView) signInEvent3.statusIcon).setBackground(getResources().getDrawable(R.drawable.hook_off));
    }

    /**
     * Both the overlay permission and notification-listener access are needed. If either is
     * missing, the banner is shown with a tip and scanning is forced off. Otherwise the banner is
     * hidden and the switch state comes from clickedPermission or from NetworkUtils.
     */
    public final void refreshPermissionState() {
        boolean canDrawOverlays = PermissionUtils2.canDrawOverlays(getContext());
        boolean checked = true;
        // Short-circuits, so the listener check runs only when overlays are allowed.
        if (!(canDrawOverlays && PermissionUtils2.isNotificationListenerEnabled(getContext()))) {
            SignInEvent signInEvent = this.binding;
            if (signInEvent == null) {
                RuntimeHelpers.L("binding");
                throw null;
            }
            ((RelativeLayout) ((PermissionAlertBinding) signInEvent.permissionAlert).deleteAll).setVisibility(View.VISIBLE);
            SignInEvent signInEvent2 = this.binding;
            if (signInEvent2 == null) {
                RuntimeHelpers.L("binding");
                throw null;
            }
            ((TextView) ((PermissionAlertBinding) signInEvent2.permissionAlert).insertAdapter).setText(R.string.security_scan_permission_tip);
            updateSwitchState(false);
            return;
        }
        SignInEvent signInEvent3 = this.binding;
        if (signInEvent3 == null) {
            RuntimeHelpers.L("binding");
            throw null;
        }
        ((RelativeLayout) ((PermissionAlertBinding) signInEvent3.permissionAlert).deleteAll).setVisibility(View.GONE);
        // Just after the user returns from the permission screen, checked stays true, so scanning
        // comes on. Clearing the flag makes later resumes read the real setting.
        if (this.clickedPermission) {
            this.clickedPermission = false;
        } else {
            SignInEvent signInEvent4 = this.binding;
            if (signInEvent4 == null) {
                RuntimeHelpers.L("binding");
                throw null;
            }
            ((Switcher) signInEvent4.switcher).setChecked(NetworkUtils.isNotificationEnabled(getContext()));
            SignInEvent signInEvent5 = this.binding;
            if (signInEvent5 == null) {
                RuntimeHelpers.L("binding");
                throw null;
            }
            checked = ((Switcher) signInEvent5.switcher).checked;
        }
        updateSwitchState(checked);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        SignInEvent signInEvent = this.binding;
        if (signInEvent == null) {
            RuntimeHelpers.L("binding");
            throw null;
        }
        ((Switcher) signInEvent.switcher).listener = new CallbackHandler(this, 1);
        ((RelativeLayout) ((PermissionAlertBinding) signInEvent.permissionAlert).deleteAll).setOnClickListener(new ClickListenerWrapper(new ClickHandler(this, 7)));
        refreshPermissionState();
        // The record text starts at a count of 0.
        setRecordCount(0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RuntimeHelpers.j(layoutInflater, "inflater");
        // Inflates with no parent and without attaching; the fragment attaches the root that this
        // method returns.
        View viewInflate = getLayoutInflater().inflate(R.layout.fragment_notification_scan, (ViewGroup) null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.iv_noti_scan_icon;
        // Each lookup sets missingId before it searches, so the exception names exactly the view
        // that was absent; for example, a missing switcher leaves missingId at noti_scan_switcher.
        ImageView imageView = (ImageView) ViewFinder.findViewInChildren(R.id.iv_noti_scan_icon, viewInflate);
        if (imageView != null) {
            missingId = R.id.iv_noti_scan_status_icon;
            ImageView imageView2 = (ImageView) ViewFinder.findViewInChildren(R.id.iv_noti_scan_status_icon, viewInflate);
            if (imageView2 != null) {
                missingId = R.id.ll_trusted_list;
                LinearLayout linearLayout = (LinearLayout) ViewFinder.findViewInChildren(R.id.ll_trusted_list, viewInflate);
                if (linearLayout != null) {
                    missingId = R.id.noti_scan_switcher;
                    Switcher switcher = (Switcher) ViewFinder.findViewInChildren(R.id.noti_scan_switcher, viewInflate);
                    if (switcher != null) {
                        missingId = R.id.permission_alert;
                        View permissionAlertView = ViewFinder.findViewInChildren(R.id.permission_alert, viewInflate);
                        if (permissionAlertView != null) {
                            PermissionAlertBinding permissionAlertBinding = PermissionAlertBinding.bind(permissionAlertView);
                            missingId = R.id.rl_noti_scan_status;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findViewInChildren(R.id.rl_noti_scan_status, viewInflate);
                            if (relativeLayout != null) {
                                missingId = R.id.safe_surf_fragment;
                                ScrollView scrollView = (ScrollView) ViewFinder.findViewInChildren(R.id.safe_surf_fragment, viewInflate);
                                if (scrollView != null) {
                                    missingId = R.id.tv_trusted_desc;
                                    TextView textView = (TextView) ViewFinder.findViewInChildren(R.id.tv_trusted_desc, viewInflate);
                                    if (textView != null) {
                                        // The inflated root is cast to RelativeLayout, so the
                                        // layout's top element must be one or the cast throws
                                        // ClassCastException.
                                        SignInEvent signInEvent = new SignInEvent((RelativeLayout) viewInflate, imageView, imageView2, linearLayout, switcher, permissionAlertBinding, relativeLayout, scrollView, textView, 9);
                                        this.binding = signInEvent;
                                        RelativeLayout root = signInEvent.getRoot();
                                        RuntimeHelpers.i(root, "binding.root");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the recorded id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes on every resume, so permissions granted in settings take effect as soon as the
        // user returns.
        refreshPermissionState();
        // The CallbackRunner task is handed to ExecutorHolder's executor instead of running inline
        // in onResume.
        ExecutorHolder.getInstance().executor.execute(new CallbackRunner(this, 5));
    }

    /**
     * Puts the count into the notification_scan_record_desc format string and renders the result
     * as HTML, so markup in the resource styles the text.
     */
    public final void setRecordCount(int count) {
        SignInEvent signInEvent = this.binding;
        if (signInEvent == null) {
            RuntimeHelpers.L("binding");
            throw null;
        }
        TextView textView = (TextView) signInEvent.recordDesc;
        String string = getString(R.string.notification_scan_record_desc);
        RuntimeHelpers.i(string, "getString(R.string.notification_scan_record_desc)");
        // The count is passed as a String, so the resource's placeholder must accept one, such as
        // %s; a %d would throw IllegalFormatConversionException.
        String str = String.format(string, Arrays.copyOf(new Object[]{String.valueOf(count)}, 1));
        RuntimeHelpers.i(str, "format(format, *args)");
        textView.setText(Html.fromHtml(str));
    }

    /**
     * Records the click and sets clickedPermission before launching AllowPermissionsActivity, with
     * is_source naming this screen as the caller, so the refresh on return can turn scanning on.
     */
    public final void openPermissionSettings() {
        FireBaseTracker.getInstance(getContext()).trackNotiScanPermissionClick();
        this.clickedPermission = true;
        Intent intent = new Intent(getActivity(), (Class<?>) AllowPermissionsActivity.class);
        intent.putExtra("is_source", "from_notification_scan");
        startActivity(intent);
    }
}
