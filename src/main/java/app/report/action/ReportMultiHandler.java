/*
 * One class that serves several screens. It implements report-dialog, view, list-item, LiveData
 * observer, data-codec and Retrofit call-adapter callbacks. The kind fixed at construction picks
 * which branch each method runs and what type target is cast to, so callers must pair the kind
 * with a matching target, for example kind 1 with a ReportDetailNotificationActivity for a report
 * dialog. The password constructor instead fixes kind 4 and a fresh BillingBase key state and
 * checks the password against a 12-byte encryption header. It leaves the keys ready for decrypt,
 * which must then see the encrypted bytes in stream order.
 */
package app.report.action;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.callblock.listeners.CallHistoryReportCallListener;
import app.callblock.listeners.CallHistoryReportSafeListener;
import app.callblock.listeners.CallHistoryReportScamListener;
import app.callblock.listeners.ListActionModeCallback;
import app.codec.DataCodec;
import app.crypto.BillingBase;
import app.core2.DeviceUtils;
import app.history.HistoryEntry;
import app.icon.AppUtils;
import app.icon.FraudScamReminderMgr;
import app.icon.PermissionUtils2;
import app.lock.WebsiteFilterFragment;
import app.list.ItemListener;
import app.list.ItemRunnable;
import app.notify.NotifyHelpers;
import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;
import app.runner.TaskRunnable;
import app.scan.ViewCallback;
import app.snoop.photo.SnoopCameraFragment;

import com.pelsavio.appreport.activity.ReportDetailSymeNixActivity;
import com.pelsavio.appreport.activity.ReportDetailNotificationActivity;
import com.pelsavio.appreport.activity.ReportDetailPGMActivity;
import com.pelsavio.callblock.ui.CallblockHistoryActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.uicomponent.BaseListActivity;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.lingala.zip4j.exception.ZipException;

import report.detail.ReportWtpDetailAdapter;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import ui.report.ReportCallback;

public final class ReportMultiHandler implements ReportCallback, ViewCallback, ItemListener, Observer, DataCodec, CallAdapter {
    /**
     * Selects the branch in onConfirm, onItemClick, onItemLongClick and onViewEvent. onChanged,
     * responseType, adapt and decrypt ignore it and depend only on target's type.
     */
    public final int kind;
    /**
     * What the chosen branch works on: a screen, fragment or adapter for the UI callbacks, a Type
     * for responseType, or the BillingBase key state for decrypt. If it does not match the kind,
     * the branch's cast fails with ClassCastException.
     */
    public final Object target;

    /**
     * Verifies the password against the encryption header before any data is decrypted. A null or
     * empty password throws WRONG_PASSWORD before the keys are initialized. headerBytes must hold
     * at least 12 bytes, since indexes 0 to 11 are read.
     */
    public ReportMultiHandler(long crc, long lastModTime, byte[] headerBytes, char[] password) throws ZipException {
        this.kind = 4;
        this.target = new BillingBase();
        if (password == null || password.length <= 0) {
            throw new ZipException("Wrong password!", ZipException.Type.WRONG_PASSWORD);
        }
        ((BillingBase) this.target).initKeys(password);
        // The header is consumed one byte ahead. Byte 0 is loaded here and each pass loads the
        // next, so the pass where i reaches 12 works on byte 11.
        byte headerByte = headerBytes[0];
        int i = 0;
        // Runs the 12-byte encryption header through the keys; the last byte must match the check value
        while (i < 12) {
            // Only the last header byte is checked. Its decrypted value passes if it equals the
            // top byte of crc or bits 8 to 15 of lastModTime. For crc 0x1234ABCD the expected byte
            // is 0x12; for lastModTime 0x5E3C it is 0x5E.
            if (++i == 12) {
                byte check = (byte) (((BillingBase) this.target).nextKeyByte() ^ headerByte);
                if (check != (byte) (int) (crc >> 24) && check != (byte) (int) (lastModTime >> 8)) {
                    throw new ZipException("Wrong password!", ZipException.Type.WRONG_PASSWORD);
                }
            }
            ((BillingBase) this.target).updateKeys((byte) (((BillingBase) this.target).nextKeyByte() ^ headerByte));
            // Skipping the load after the last pass keeps the read inside the 12-byte header.
            if (i != 12) {
                headerByte = headerBytes[i];
            }
        }
    }

    /**
     * Constructor for the UI and adapter roles. It does not check that obj fits the given kind.
     */
    public ReportMultiHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * LiveData observer that expects the value to be a List and target a WebsiteFilterFragment. It
     * writes the list's size into historyDesc through the wtp_block_count format, so a list of 3
     * items passes "3" as the argument.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int size = ((List) obj).size();
        WebsiteFilterFragment websiteFilterFragment = (WebsiteFilterFragment) this.target;
        websiteFilterFragment.historyDesc.setText(String.format(websiteFilterFragment.getString(R.string.wtp_block_count), String.valueOf(size)));
    }

    /**
     * Retrofit's result type for this adapter is target itself, so an instance used as a
     * CallAdapter must be built with a Type as target.
     */
    @Override // retrofit2.CallAdapter
    public final Type responseType() {
        return (Type) this.target;
    }

    /**
     * Call adapter branch: the call runs asynchronously and the returned future completes with the
     * body of a successful response, or fails with HttpException or the call's error. Cancelling
     * the future cancels the call.
     */
    @Override // retrofit2.CallAdapter
    public final Object adapt(final Call groupViewHolder) {
        // Overriding cancel ties the future to the call. cancel(true) also cancels the HTTP call,
        // while cancel(false) only marks the future cancelled and lets the call run to its end.
        final CompletableFuture taskHolder = new CompletableFuture() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                if (mayInterruptIfRunning) {
                    groupViewHolder.cancel();
                }
                return super.cancel(mayInterruptIfRunning);
            }
        };
        // enqueue runs the call asynchronously, so adapt returns the future at once and it is
        // completed later from Retrofit's callback.
        groupViewHolder.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Non-2xx responses become an HttpException carrying the response, so callers see
                // them as failures rather than as a null body.
                if (response.isSuccessful()) {
                    // If the future was already cancelled, completing it here has no effect.
                    taskHolder.complete(response.body());
                } else {
                    taskHolder.completeExceptionally(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Errors reported by the call reach the future unchanged as its exceptional
                // result.
                taskHolder.completeExceptionally(t);
            }
        });
        return taskHolder;
    }

    /**
     * Confirm action of a report dialog. Each kind prepares the permission step for its screen and
     * then opens another screen. The HashSet argument is not read.
     */
    @Override // ui.report.ReportCallback
    public final void onConfirm(HashSet hashSet) {
        switch (this.kind) {
            // Kinds 0 and 1 differ only in the activity type and the tab index passed to
            // openSymeNixTab (0 or 1). pendingPermissionCheck is set on the activity before it
            // navigates away.
            case 0:
                ReportDetailSymeNixActivity reportDetailSymeNixActivity = (ReportDetailSymeNixActivity) this.target;
                reportDetailSymeNixActivity.pendingPermissionCheck = true;
                NotifyHelpers.openSymeNixTab(reportDetailSymeNixActivity, 0);
                return;
            case 1:
                ReportDetailNotificationActivity reportDetailNotificationActivity = (ReportDetailNotificationActivity) this.target;
                reportDetailNotificationActivity.pendingPermissionCheck = true;
                NotifyHelpers.openSymeNixTab(reportDetailNotificationActivity, 1);
                return;
            // Kind 2 opens the permissions screen tagged with source "from_pay_guard", with one
            // launch flag added through addFlags.
            case 2:
                ReportDetailPGMActivity reportDetailPGMActivity = (ReportDetailPGMActivity) this.target;
                reportDetailPGMActivity.pendingPermissionCheck = true;
                Intent intent2 = new Intent(reportDetailPGMActivity, AllowPermissionsActivity.class);
                intent2.putExtra("is_source", "from_pay_guard");
                intent2.addFlags(268435456);
                reportDetailPGMActivity.startActivity(intent2);
                return;
            // Any other kind treats target as a ReportWtpDetailAdapter. It enables WRS in
            // ParentalControlPrefs, re-checks fraud reminders and marks the adapter initialized.
            // It then starts the permissions screen from the adapter's context with source
            // "from_content_shield".
            default:
                ParentalControlPrefs.setWrsEnabled(true);
                FraudScamReminderMgr.checkReminders();
                ReportWtpDetailAdapter reportWtpDetailAdapter = (ReportWtpDetailAdapter) this.target;
                reportWtpDetailAdapter.initialized = true;
                ParentalControlPrefs.setWrsEnabled(true);
                FraudScamReminderMgr.checkReminders();
                Context context = reportWtpDetailAdapter.context;
                Intent intent = new Intent(context, AllowPermissionsActivity.class);
                intent.putExtra("is_source", "from_content_shield");
                context.startActivity(intent);
                return;
        }
    }

    /**
     * List item click. Kind 0 shows a call-history popup menu; any other kind works on selection
     * in a BaseListActivity. The parent ViewGroup is not read.
     */
    @Override // app.list.ItemListener
    public final void onItemClick(ViewGroup viewGroup, View view, Object obj, int i) {
        switch (this.kind) {
            case 0:
                HistoryEntry historyEntry = (HistoryEntry) obj;
                // Entries whose result is 6 get no menu at all.
                if (historyEntry.result != 6) {
                    CallblockHistoryActivity callblockHistoryActivity = (CallblockHistoryActivity) this.target;
                    View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.pop_call_menu, null);
                    // The result code picks which rows stay. Results 2, 10, 2001, 2002 and 2003
                    // keep only the report-as-safe row; every other result hides that row and
                    // keeps the call and report-as-scam rows. The matching analytics event is
                    // tracked when the menu opens, not when a row is chosen.
                    switch (historyEntry.result) {
                        case 2:
                        case 10:
                        case 2001:
                        case 2002:
                        case 2003:
                            inflate.findViewById(R.id.ll_call).setVisibility(8);
                            inflate.findViewById(R.id.divider2).setVisibility(8);
                            inflate.findViewById(R.id.ll_report_as_scam).setVisibility(8);
                            inflate.findViewById(R.id.divider3).setVisibility(8);
                            FireBaseTracker.getInstance(callblockHistoryActivity).trackCallblockHistoryReportSafe();
                            break;
                        default:
                            inflate.findViewById(R.id.ll_report_as_safe).setVisibility(8);
                            inflate.findViewById(R.id.divider3).setVisibility(8);
                            FireBaseTracker.getInstance(callblockHistoryActivity).trackCallblockHistoryReportScam();
                            break;
                    }
                    ((TextView) inflate.findViewById(R.id.tv_number)).setText(historyEntry.number);
                    // Measuring at a fixed 144 dp width gives the height passed to the
                    // PopupWindow, so the window fits the rows that stay visible.
                    inflate.measure(AppUtils.dpToPx(144.0F), -2);
                    // The last constructor argument makes the popup focusable.
                    PopupWindow popupWindow = new PopupWindow(inflate, -2, inflate.getMeasuredHeight(), true);
                    // All three rows get listeners even when hidden. Each listener receives the
                    // entry and the popup window.
                    inflate.findViewById(R.id.ll_call).setOnClickListener(new CallHistoryReportCallListener(callblockHistoryActivity, historyEntry, popupWindow));
                    inflate.findViewById(R.id.ll_report_as_scam).setOnClickListener(new CallHistoryReportScamListener(callblockHistoryActivity, historyEntry, popupWindow));
                    inflate.findViewById(R.id.ll_report_as_safe).setOnClickListener(new CallHistoryReportSafeListener(callblockHistoryActivity, historyEntry, popupWindow));
                    // The popup appears below the tapped row, shifted 200 dp horizontally.
                    popupWindow.showAsDropDown(view, AppUtils.dpToPx(200.0F), 0);
                }
                return;
            default:
                // Views without a tag are ignored.
                if (view.getTag() != null) {
                    BaseListActivity baseListActivity = (BaseListActivity) this.target;
                    // Outside selection mode, a plain click calls deleteItems with the clicked
                    // object.
                    if (!baseListActivity.inSelectionMode) {
                        baseListActivity.deleteItems(obj);
                        return;
                    }
                    // In selection mode a click toggles the item. When the last item is removed
                    // the size drops to 0 and the action mode is finished instead of retitled. For
                    // example, with two selected, clicking one of them again leaves a title
                    // showing 1.
                    if (baseListActivity.selectedItems.contains(obj)) {
                        baseListActivity.selectedItems.remove(obj);
                    } else {
                        baseListActivity.selectedItems.add(obj);
                    }
                    int size = baseListActivity.selectedItems.size();
                    if (size > 0) {
                        baseListActivity.actionMode.setTitle(String.format(baseListActivity.getString(R.string.selected), String.valueOf(size)));
                    } else {
                        baseListActivity.finishActionMode();
                    }
                    // Posts an ItemRunnable with this handler, the position and mode 0 to the
                    // activity's handler, so it runs after the click returns. onItemLongClick
                    // posts mode 1 the same way.
                    baseListActivity.handler.post(new ItemRunnable(this, i, 0));
                    return;
                }
                return;
        }
    }

    /**
     * Decrypts bArr in place from offset i for i2 bytes and returns i2. Each plaintext byte is fed
     * back into the keys, so calls must follow the stream order without skipping, and target must
     * be the BillingBase prepared by the password constructor. A negative offset or length throws
     * ZipException; an i2 of 0 returns 0 and changes nothing. For i 4 and i2 3 it rewrites indexes
     * 4, 5 and 6 and returns 3.
     */
    @Override // app.codec.DataCodec
    public final int decrypt(int i, int i2, byte[] bArr) throws ZipException {
        if (i >= 0 && i2 >= 0) {
            for (int i3 = i; i3 < i + i2; i3++) {
                // The key byte is XORed with the unsigned cipher byte, and the resulting
                // plaintext, not the cipher byte, updates the keys.
                byte b = (byte) ((((BillingBase) this.target).nextKeyByte() ^ (bArr[i3] & 255)) & 255);
                ((BillingBase) this.target).updateKeys(b);
                bArr[i3] = b;
            }
            return i2;
        }
        throw new ZipException("one of the input parameters were null in standard decrypt data");
    }

    /**
     * Long click. Kind 0 never consumes it. Other kinds start or extend multi-selection in a
     * BaseListActivity and return true once handled.
     */
    @Override // app.list.ItemListener
    public final boolean onItemLongClick(View view, Object obj, int i) {
        switch (this.kind) {
            case 0:
                return false;
            default:
                BaseListActivity baseListActivity = (BaseListActivity) this.target;
                // When the activity's showMenu is off, the long click is left unconsumed and
                // nothing is selected.
                if (!baseListActivity.showMenu) {
                    return false;
                }
                // A tagged view that is already selected is consumed without any change.
                if (view.getTag() != null && baseListActivity.selectedItems.contains(obj)) {
                    return true;
                }
                // Adding the first item starts the action mode with a ListActionModeCallback and
                // sets inSelectionMode; after that, onItemClick toggles items instead of deleting
                // them. For example, with nothing selected, one long click gives size 1 and a
                // title showing 1.
                baseListActivity.selectedItems.add(obj);
                if (baseListActivity.selectedItems.size() == 1) {
                    baseListActivity.actionMode = baseListActivity.startActionMode(new ListActionModeCallback(baseListActivity, 2));
                    baseListActivity.actionMode.setTitle(String.format(baseListActivity.getString(R.string.selected), String.valueOf(baseListActivity.selectedItems.size())));
                    baseListActivity.inSelectionMode = true;
                }
                // The title is refreshed on every long click so it tracks the current count.
                baseListActivity.actionMode.setTitle(String.format(baseListActivity.getString(R.string.selected), String.valueOf(baseListActivity.selectedItems.size())));
                baseListActivity.handler.post(new ItemRunnable(this, i, 1));
                return true;
        }
    }

    /**
     * Cancelling a report dialog needs no action for any kind.
     */
    @Override // ui.report.ReportCallback
    public final void onCancel() {
    }

    /**
     * Switch toggles. Kind 4 handles the snoop camera switch; any other kind handles the website
     * filter switch. fromUser is not read.
     */
    @Override // app.scan.ViewCallback
    public final void onViewEvent(View view, boolean checked, boolean fromUser) {
        switch (this.kind) {
            case 4:
                SnoopCameraFragment snoopCameraFragment = (SnoopCameraFragment) this.target;
                // The switch state is stored before any permission check, so the preference holds
                // the user's choice even when an early return follows.
                AppPrefs.sharedPrefs.putBoolean("snoop_camera_switch_status", checked);
                snoopCameraFragment.cameraSwitch.setEnabled(checked);
                if (checked) {
                    // Missing camera permission, or missing storage access below Android 11, sends
                    // the user to the permissions screen and sets skipSwitchSave. This check and
                    // the next two return early and skip refreshStatus and tracking.
                    if (!PermissionUtils2.hasPermission(snoopCameraFragment.getActivity(), "android.permission.CAMERA") || (!DeviceUtils.isAtLeastAndroid11() && !PermissionUtils2.hasStorageAccess(snoopCameraFragment.getActivity()))) {
                        snoopCameraFragment.activity.openAllowPermissions();
                        snoopCameraFragment.skipSwitchSave = true;
                        return;
                    } else if (!com.google.gson.internal.DeviceAdminHelpers.isDeviceAdminActive(snoopCameraFragment.activity)) {
                        snoopCameraFragment.activity.openAllowPermissions();
                        return;
                    } else if (!NetworkJobManager.getInstance(snoopCameraFragment.activity).isLogin()) {
                        app.icon.AppUtils.setLoginTrigger(snoopCameraFragment.activity, "fromLDP");
                        AppPrefs.sharedPrefs.putBoolean("snoop_camera_switch_status", true);
                        snoopCameraFragment.activity.login();
                        return;
                    }
                }
                // Reached when the switch is turned off or when all checks pass. Status is
                // refreshed from the host LostDeviceProtectionActivity's flags, so the fragment
                // must be attached to that activity.
                snoopCameraFragment.refreshStatus(((LostDeviceProtectionActivity) snoopCameraFragment.getActivity()).getScreamPermissionFlags());
                if (checked) {
                    snoopCameraFragment.tipBar.setVisibility(8);
                    FireBaseTracker.getInstance(snoopCameraFragment.getActivity()).trackClickEvent("EV_SecretSnap_On_Click");
                } else {
                    FireBaseTracker.getInstance(snoopCameraFragment.getActivity()).trackClickEvent("EV_SecretSnap_Off_Click");
                }
                return;
            default:
                // Website filter branch. Turning the switch on walks through accessibility, login
                // and first-start setup, and stops at the first one that is missing.
                WebsiteFilterFragment websiteFilterFragment = (WebsiteFilterFragment) this.target;
                if (checked) {
                    websiteFilterFragment.permTipBar.setVisibility(8);
                    // Without the accessibility service it opens the permissions screen with
                    // source "from_parental_control_app_lock".
                    if (!PermissionUtils2.isAccessibilityEnabled()) {
                        Intent intent = new Intent(websiteFilterFragment.getActivity(), AllowPermissionsActivity.class);
                        intent.putExtra("is_source", "from_parental_control_app_lock");
                        websiteFilterFragment.startActivity(intent);
                    } else if (!NetworkJobManager.getInstance(websiteFilterFragment.getActivity()).isLogin()) {
                        app.icon.AppUtils.setLoginTrigger(websiteFilterFragment.getActivity().getApplicationContext(), "fromParentalControl");
                        ((ParentalControlsActivity) websiteFilterFragment.getActivity()).login();
                    } else if (!AppPrefs.sharedPrefs.getBoolean("website_filter_first_start", false)) {
                        websiteFilterFragment.contentLayout.postDelayed(new TaskRunnable(18, websiteFilterFragment, "OnCreateView"), 300L);
                        AppPrefs.sharedPrefs.putBoolean("website_filter_first_start", true);
                    }
                }
                // Controls are enabled only when the switch is on and accessibility is on, so a
                // switch turned on without the service still leaves them disabled.
                if (checked && PermissionUtils2.isAccessibilityEnabled()) {
                    websiteFilterFragment.enableControls();
                } else {
                    websiteFilterFragment.disableControls();
                }
                // pcstatus stores the switch state even when a permission or login step is still
                // pending.
                ParentalControlPrefs.prefs.putBoolean("pcstatus", checked);
                // The filter state is read after pcstatus is written, and the current filter mode
                // is then selected with it.
                boolean filterEnabled = ParentalControlPrefs.isFilterEnabled();
                websiteFilterFragment.selectLevel(ParentalControlPrefs.getFilterMode(), filterEnabled);
                websiteFilterFragment.getContext();
                return;
        }
    }
}
