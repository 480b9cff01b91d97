/*
 * Routes clicks from many screens through one listener: the kind number picks a branch, and the
 * target is cast to the type that branch expects, so kind and target must match or the cast
 * throws. Most branches finish or dismiss their screen, or start another activity, often the
 * permission screen tagged with its caller. The APK delete branch stores the checked packages on
 * the fragment, and DialogClickListener deletes them when OK is pressed. Other branches read or
 * write stored preferences, post events on an IO event bus, or start network credential queries.
 */
package app.apkmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;
import com.pelsavio.appmanager.ui.AppManagerActivity;
import com.pelsavio.billingsecurity.ui.EvriVoPromptActivity;
import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.antimalware.scan.CloseNotificationAlert;
import com.pelsavio.tmmssuite.antimalware.scan.NetworkAlert4Privacy;
import com.pelsavio.tmmssuite.antimalware.ui.calmerix.SafeInstaller;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.Login4AntiThief;
import com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection.EnableAlertDialog;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.AllFeaturesListActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.DeleteAccountWebViewActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogCallbackListener;
import com.pelsavio.tmmssuite.consumer.main.ui.PurchaseSkuView;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TransferDeviceItem;
import com.pelsavio.tmmssuite.consumer.main.ui.UiConstants;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FirstTipActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionItemView;
import com.pelsavio.tmmssuite.consumer.parentalControls.BackgroundTransparencyView;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenFingerprintView;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.AppLockSettingActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;
import com.pelsavio.tmmssuite.consumer.scanner.threat.UpdateResultDialog;
import com.pelsavio.tmmssuite.consumer.scanner.update.UpdateResultPopActivity;
import com.pelsavio.tmmssuite.consumer.sss.SssWebViewActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.TransferableDeviceInfo;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.PurchaseTrigger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import antimalware.alert.view.CloseNotificationEvent;
import app.applock2.AppLockPrefs;
import app.antitheft.ui.FindMyAndroidFragment;
import app.boost.BoastResultView;
import app.common2.AccountUtils;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.AppGlobals;
import app.core2.AppUtils2;
import app.core2.TmmsLogger2;
import app.coroutine.CertHolder;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.lock.ViewBounds;
import app.permissions.ItemClickHandler;
import app.prefs.AppPrefs;
import app.calmerix.ui.CalmeRixFragment;
import app.sso.AppAuth;
import app.sso.ConfigValueProvider;
import app.appmanager.ApkChildItem;
import app.appmanager.AppItem;
import billing.LicenseUtils;
import dialog.AlertDialogBuilder;
import functions.Callback;
import databinding.CallblockAddContactBinding;
import notification.NotificationHelper;
import premium.ui.PremiumFeaturesDialog;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0 to 28 have their own cases, and every other value, negatives included,
     * falls to the default, which expects a web view activity.
     */
    public final int kind;
    /**
     * The object acted on, cast per branch; a target of the wrong class raises ClassCastException
     * on click.
     */
    public final Object target;

    public DispatchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int lockType;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // The checked packages are stored on the fragment first, because the OK button's
                // DialogClickListener deletes whatever this list holds.
                AppApkFragment apkFragment = (AppApkFragment) obj;
                apkFragment.apkItems = apkFragment.adapter.getCheckedPackages();
                // An empty selection only shows a long toast and opens no dialog.
                if (apkFragment.apkItems.size() <= 0) {
                    Toast.makeText(apkFragment.getActivity(), R.string.del_need_select_apks, 1).show();
                } else {
                    int size = apkFragment.apkItems.size();
                    AlertDialogBuilder customDialog = new AlertDialogBuilder(apkFragment.getActivity());
                    customDialog.setTitle(R.string.confirm);
                    String message = apkFragment.getString(R.string.confirm_delete_apks, Integer.valueOf(size));
                    // With one checked package, the message names the app only if the scan of
                    // selected child items also finds exactly one; otherwise the count wording
                    // built above stays.
                    if (apkFragment.apkItems.size() == 1) {
                        AppListAdapter adapter = apkFragment.adapter;
                        ArrayList children = new ArrayList();
                        // Walks every group's child list in adapter order and gathers the items
                        // marked selected.
                        for (int groupIdx = 0; groupIdx < adapter.groups.size(); groupIdx++) {
                            for (int childIdx = 0; childIdx < ((List) adapter.childLists.get(groupIdx)).size(); childIdx++) {
                                ApkChildItem child = (ApkChildItem) ((List) adapter.childLists.get(groupIdx)).get(childIdx);
                                if (child.isSelected) {
                                    children.add(child);
                                }
                            }
                        }
                        if (children.size() == 1) {
                            message = apkFragment.getString(R.string.confirm_delete_apk, ((ApkChildItem) children.get(0)).appName);
                        }
                    }
                    customDialog.message = message;
                    // Cancel uses kind 1, which only dismisses; OK uses kind 0, which deletes the
                    // stored list and updates the adapter.
                    DialogClickListener listener = new DialogClickListener(apkFragment, 1);
                    customDialog.setNegativeButton(R.string.cancel, listener);
                    DialogClickListener listener1 = new DialogClickListener(apkFragment, 0);
                    customDialog.setPositiveButton(R.string.ok, listener1);
                    AlertDialog alertDialog = customDialog.create();
                    alertDialog.show();
                }
                return;
            case 1:
                AppManagerActivity activity = (AppManagerActivity) obj;
                // Opens the permission screen tagged as coming from the app manager; the result
                // comes back to this activity under request code 12032.
                Intent intent = new Intent(activity, AllowPermissionsActivity.class);
                intent.putExtra("is_source", "from_app_manager_freq");
                activity.startActivityForResult(intent, 12032);
                return;
            case 2:
                UninstallFragment fragment = (UninstallFragment) obj;
                AppListAdapter adapter = fragment.adapter;
                // Gathers the checked app items across all groups into a fixed list before any
                // uninstall starts.
                ArrayList<AppItem> checkedItems = new ArrayList<>();
                for (int groupIdx = 0; groupIdx < adapter.groups.size(); groupIdx++) {
                    for (int childIdx = 0; childIdx < ((List) adapter.childLists.get(groupIdx)).size(); childIdx++) {
                        AppItem appItem = (AppItem) ((List) adapter.childLists.get(groupIdx)).get(childIdx);
                        if (appItem.checked) {
                            checkedItems.add(appItem);
                        }
                    }
                }

                if (checkedItems.size() > 0) {
                    for (AppItem app : checkedItems) {
                        String packageName = app.pkgName;
                        // Apps that cannot be uninstalled directly are added to the fragment's
                        // pending set and their system details page opens instead. The others get
                        // the system uninstall prompt with request code 1, one launch per checked
                        // app.
                        if (!app.canUninstall()) {
                            fragment.pendingRemovedPackages.add(packageName);
                            AppUtils2.openAppDetails(fragment.getActivity(), packageName);
                        } else {
                            try {
                                fragment.startActivityForResult(new Intent("android.intent.action.DELETE",
                                        Uri.parse("package:" + packageName)), 1);
                            } catch (SecurityException e) {
                                e.printStackTrace();
                                Toast.makeText(AppGlobals.appContext, R.string.connect_google_problem, 0)
                                        .show();
                            }
                        }
                    }
                    return;
                } else {
                    // With nothing checked, only a short toast is shown.
                    Toast.makeText(fragment.getActivity(), R.string.uninstall_need_select_apps, 0)
                            .show();
                }
                return;
            case 3:
                EvriVoPromptActivity activity2 = (EvriVoPromptActivity) obj;
                activity2.finish();
                return;
            case 4:
                BoastResultView boostResultView = (BoastResultView) obj;
                // Marks the result as shown and finishes the result activity, then keeps using
                // that activity to start the next screen.
                boostResultView.resultShown = true;
                boostResultView.activity.finish();
                Activity activity3 = boostResultView.activity;
                // When a license must be linked, records the purchase trigger and opens the
                // license link activity by class name, with the app freeze scene as the from
                // extra. Otherwise the running apps screen opens only if the permission checks
                // below pass.
                if (LicenseUtils.shouldLinkLicense(activity3)) {
                    PurchaseTrigger.recordPurchaseTrigger(activity3.getApplicationContext(),
                            "fromSystemTuner");
                    String purchaseScene = "app_freeze";
                    ComponentName component = new ComponentName(activity3.getPackageName(),
                            "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
                    Intent intent2 = new Intent();
                    intent2.setComponent(component);
                    intent2.putExtra("from", purchaseScene);
                    activity3.startActivity(intent2);
                } else {
                    Intent permissionIntent;
                    // Above API 23, two more access checks must pass; at API 23 and below, only
                    // the required permissions and CALL_PHONE are checked. Any failed check opens
                    // the permission screen tagged as from the system tuner.
                    if (Build.VERSION.SDK_INT > 23) {
                        if (PermissionUtils2.hasRequiredPermissions()
                                && PermissionUtils2.isPermissionGranted(activity3, "android.permission.CALL_PHONE")
                                && PermissionUtils2.hasSpecialAccess(activity3)
                                && PermissionUtils2.hasTunerAccess(activity3)) {
                            RunningAppsActivity.launch(activity3, true);
                            return;
                        }
                        permissionIntent = new Intent(activity3, AllowPermissionsActivity.class);
                    } else {
                        if (PermissionUtils2.hasRequiredPermissions()
                                && PermissionUtils2.isPermissionGranted(activity3, "android.permission.CALL_PHONE")) {
                            RunningAppsActivity.launch(activity3, true);
                            return;
                        }
                        permissionIntent = new Intent(activity3, AllowPermissionsActivity.class);
                    }
                    permissionIntent.putExtra("is_source", "from_system_tuner");
                    activity3.startActivity(permissionIntent);
                }
                return;
            case 5:
                CloseNotificationAlert alert2 = (CloseNotificationAlert) obj;
                // Posts a close-notification event on the IO event bus, then finishes the alert.
                CloseNotificationEvent event = new CloseNotificationEvent();
                EventBus.postOnIo(CoroutineJobs.getEventBus(), event);
                alert2.finish();
                return;
            case 6:
                NetworkAlert4Privacy alert3 = (NetworkAlert4Privacy) obj;
                alert3.finish();
                return;
            case 7:
                CalmeRixFragment calmeRixFragment = (CalmeRixFragment) obj;
                // Resumes installation of the file path the installer holds, then finishes the
                // installer activity.
                SafeInstaller safeInstaller = calmeRixFragment.getSafeInstaller();
                AppUtils2.continueInstall(safeInstaller, safeInstaller.filePath, false);
                safeInstaller.finish();
                return;
            case 8:
                FindMyAndroidFragment findMyAndroidFragment = (FindMyAndroidFragment) obj;
                Intent intent3 = new Intent(findMyAndroidFragment.activity,
                        AllowPermissionsActivity.class);
                intent3.putExtra("is_source", "from_ldp");
                // Started from the fragment, so the permission result returns to the fragment
                // under request code 3.
                findMyAndroidFragment.startActivityForResult(intent3, 3);
                return;
            case 9:
                Login4AntiThief login4AntiThief = (Login4AntiThief) obj;
                // The login trigger records the origin: the notification source when sourceNtn is
                // 1, the feature page otherwise.
                String loginTriggerVal = (login4AntiThief.sourceNtn == 1)
                        ? "fromEnableLdpNtn"
                        : "fromLDP";
                AppUtils.setLoginTrigger(login4AntiThief, loginTriggerVal);
                // Without a network, only dialog 1016 is shown and no sign-in is tried.
                if (!AppUtils.isNetworkAvailable(login4AntiThief)) {
                    login4AntiThief.showDialog(1016);
                } else {
                    String clientToken = ConfigValueProvider.getClientToken(login4AntiThief.getApplicationContext());
                    ArrayList accounts = ConfigValueProvider.getAccountList(login4AntiThief.getApplicationContext());
                    // Sign-in sources are tried in order. A non-empty stored client token shows a
                    // wait indicator and starts a credential query that reports under the given
                    // success action name. Otherwise any stored account opens the SSO login page
                    // with the caller's request code, and with neither the main entry is launched.
                    if (!clientToken.equals("")) {
                        CertHolder.showWaitProgress(login4AntiThief);
                        NetworkJobManager.getInstance(login4AntiThief)
                                .startQueryCredentialWithClientToken(clientToken,
                                        "com.pelsavio.tmmssuite.QueryCredentialFromLdp.succ");
                    } else if (!accounts.isEmpty()) {
                        SsoLoginActivity.launchForPage(login4AntiThief.requestCode, login4AntiThief);
                    } else {
                        login4AntiThief.launchMainEntry();
                    }
                }
                return;
            case 10:
                EnableAlertDialog enableAlertDialog = (EnableAlertDialog) obj;
                // Returns RESULT_OK (-1) to the caller before finishing.
                enableAlertDialog.setResult(-1);
                enableAlertDialog.finish();
                return;
            case 11:
                AllFeaturesListActivity allFeaturesListActivity = (AllFeaturesListActivity) obj;
                allFeaturesListActivity.finish();
                return;
            case 12:
                DeleteAccountWebViewActivity deleteAccountActivity = (DeleteAccountWebViewActivity) obj;
                deleteAccountActivity.finish();
                return;
            case 13:
                PurchaseSkuView skuView = (PurchaseSkuView) obj;
                EventBus eventBus = skuView.clickBus;
                // Posts a click event on the view's bus only when one is attached; otherwise the
                // click does nothing.
                if (eventBus != null) {
                    EventBus.postOnIo(eventBus, new UiConstants());
                }
                return;
            case 14:
                SsoLoginActivity ssoLoginActivity = (SsoLoginActivity) obj;
                // No network shows dialog 10031. With a network, the OIDC check chooses between
                // NotificationHelper.start and the create-account page. That page gets the source
                // page, the inputAk value, and the productID and productType extras copied from
                // this activity's intent.
                if (!ssoLoginActivity.isNetworkConnected(ssoLoginActivity)) {
                    ssoLoginActivity.showDialog(10031);
                } else if (AppAuth.shouldUseOidc()) {
                    NotificationHelper.start(ssoLoginActivity, 0, 30);
                } else {
                    Intent createAccountIntent = new Intent();
                    createAccountIntent.setClass(ssoLoginActivity, CreateAccountBaseInfoPageActivity.class);
                    createAccountIntent.putExtra("from_page", ssoLoginActivity.fromPage);
                    createAccountIntent.putExtra("input_ak", ssoLoginActivity.inputAk);
                    createAccountIntent.putExtra("productID", ssoLoginActivity.getIntent().getStringExtra("productID"));
                    createAccountIntent.putExtra("productType", ssoLoginActivity.getIntent().getStringExtra("productType"));
                    ssoLoginActivity.startActivity(createAccountIntent);
                }
                return;
            case 15:
                TransferDeviceItem device = (TransferDeviceItem) obj;
                // Logs the whole device record before choosing between the dialog and the browser.
                TmmsLogger2.debugTagged("TransferLicense", "click: " + device.deviceInfo.toString());
                Context context = device.context;
                // A device with no URL gets an in-app confirmation; its message says the seat is
                // free, or names the device currently holding it.
                if (TextUtils.isEmpty(device.deviceInfo.URL)) {
                    TransferableDeviceInfo deviceInfo = device.deviceInfo;
                    String message2 = deviceInfo.IsAvailbleSeat
                            ? context.getString(R.string.transfer_from_free)
                            : context.getString(R.string.transfer_from_used, deviceInfo.DisplayName);
                    AlertDialogBuilder transferDialog = new AlertDialogBuilder(view.getContext());
                    transferDialog.setTitle(R.string.transfer_titles);
                    transferDialog.message = message2;
                    // OK hands the device to DialogActionListener kind 2; Cancel goes to a dismiss
                    // listener. The builder is also given a callback listener and marked not
                    // cancelable.
                    transferDialog.setPositiveButton(R.string.ok, new DialogActionListener(device, 2));
                    transferDialog.setNegativeButton(R.string.cancel, new DismissDialogClickListener(20));
                    DialogCallbackListener callbackListener = new DialogCallbackListener(3);
                    transferDialog.callbackListener = callbackListener;
                    transferDialog.cancelable = false;
                    AlertDialog dialog = transferDialog.create();
                    dialog.show();
                } else {
                    androidx.work.SharedHelpers.v(new StringBuilder("URL: "), device.deviceInfo.URL, "TransferLicense");
                    // A device with a URL opens it through a browsable VIEW intent; any failure to
                    // start, such as no app to handle it, is printed and ignored.
                    try {
                        Intent browserIntent = new Intent("android.intent.action.VIEW");
                        browserIntent.addCategory("android.intent.category.BROWSABLE");
                        browserIntent.setData(Uri.parse(device.deviceInfo.URL));
                        context.startActivity(browserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case 16:
                PremiumFeaturesDialog premiumFeaturesDialog = (PremiumFeaturesDialog) obj;
                // Any exception from dismissing is printed and swallowed.
                try {
                    premiumFeaturesDialog.dialog.dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 17:
                FirstTipActivity firstTipActivity = (FirstTipActivity) obj;
                // Tracks the next-button press and the step being left before the stored step
                // advances.
                FireBaseTracker.getInstance(firstTipActivity).trackFirstTipNext();
                FireBaseTracker.getInstance(firstTipActivity)
                        .trackClick("first_tip_step_" + firstTipActivity.getCurrentStep());
                // The stored step rises by one up to a cap of 4. A stored 1 becomes 2 and lays out
                // step two, and 2 becomes 3. A stored 3 or 4 becomes or stays 4, and then neither
                // branch below runs.
                int step = AppPrefs.getFirstTipStep();
                if (step < 4) {
                    step++;
                }
                AppPrefs.setFirstTipStep(step);
                if (step == 2) {
                    firstTipActivity.setCurrentStep(2);
                    int screenWidth = AppUtils.getScreenWidth(firstTipActivity);
                    ViewBounds viewBounds = new ViewBounds();
                    // The activity's measureStatusTextWidth is private: the same measure of the status text at
                    // 24 sp, with 107 dp when it measures 0.
                    TextView statusTextView = new TextView(firstTipActivity);
                    statusTextView.setText(firstTipActivity.getString(R.string.status_things_to_fix), TextView.BufferType.NORMAL);
                    statusTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 24f);
                    statusTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int textWidth = statusTextView.getMeasuredWidth() == 0 ? AppUtils.dpToPx(firstTipActivity, 107.0F) : statusTextView.getMeasuredWidth();
                    // Hole width is 96 dp + 44 dp + text width, capped at the screen width. With
                    // the 107 dp fallback at 1 px per dp that is 247 px, and on a 360 px screen
                    // the centred left edge is (int) ((360 - 247) / 2.0) = 56.
                    int width = AppUtils.dpToPx(firstTipActivity, 44.0F) + textWidth;
                    viewBounds.width = AppUtils.dpToPx(firstTipActivity, 96.0F) + width;
                    int maxWidth = AppUtils.getScreenWidth(firstTipActivity);
                    if (maxWidth > 0 && viewBounds.width > maxWidth) {
                        viewBounds.width = maxWidth;
                    }
                    int height = AppUtils.dpToPx(firstTipActivity, 38.0F);
                    // Hole height is 38 dp + 12 dp, so 50 px at 1 px per dp.
                    viewBounds.height = AppUtils.dpToPx(firstTipActivity, 12.0F) + height;
                    viewBounds.left = (int) ((screenWidth - viewBounds.width) / 2.0F);
                    int statusBg = firstTipActivity.getResources()
                            .getDimensionPixelSize(R.dimen.dashboard_status_bg_height);
                    // The top is placed relative to the status background, minus the status bar
                    // height and 6 dp, plus 12 dp converted by the system metrics.
                    // The status bar height as the activity reads it: the cutout inset, else the launcher's extra.
                    int statusBarHeight = 0;
                    androidx.core.view.WindowInsetsCompat insets = firstTipActivity.getWindow() != null ? androidx.core.view.ViewCompat.getRootWindowInsets(firstTipActivity.getWindow().getDecorView()) : null;
                    if (insets != null && insets.getDisplayCutout() != null) {
                        statusBarHeight = insets.getDisplayCutout().getSafeInsetTop();
                    }
                    // A zero or missing cutout inset falls back to the launcher's extra; if both
                    // are absent, the height is 0.
                    if (statusBarHeight <= 0) {
                        statusBarHeight = firstTipActivity.getIntent().getIntExtra("status_bar_height", 0);
                    }
                    viewBounds.top = (statusBg - statusBarHeight - AppUtils.dpToPx(firstTipActivity, 6.0F))
                            + AppUtils.dpToPxBySystem(12.0F);
                    BackgroundTransparencyView bgView = firstTipActivity.findViewById(R.id.v_background);
                    // The background view receives the hole rectangle, then a relayout is
                    // requested so the new hole takes effect.
                    bgView.setHoleRect(viewBounds);
                    BackgroundTransparencyView bgView2 = firstTipActivity.findViewById(R.id.v_background);
                    bgView2.requestLayout();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) firstTipActivity.binding.ivHand.getLayoutParams();
                    // The hand sits 55% down the hole and 30.5% across it. With top T, height 50,
                    // left 56 and width 247, that is topMargin (int) (T + 27.5) and leftMargin
                    // (int) (56 + 75.335) = 131.
                    params.topMargin = (int) (viewBounds.top + viewBounds.height - (viewBounds.height * 0.45F));
                    params.leftMargin = (int) (viewBounds.left + (viewBounds.width * 0.305F));
                    CallblockAddContactBinding binding = firstTipActivity.binding;
                    binding.ivHand.setLayoutParams(params);
                    CallblockAddContactBinding binding2 = firstTipActivity.binding;
                    ((TextView) binding2.tvTmmsIntro)
                            .setText(firstTipActivity.getString(R.string.activity_mainui_firstguide_tip));
                    CallblockAddContactBinding binding3 = firstTipActivity.binding;
                    ((TextView) binding3.ivHandStep).setText("2");
                } else if (step == 3) {
                    // On step three, classic tip mode 3 marks first use as done and ends the
                    // guide; any other mode advances through the next button.
                    if (ABTest.getClassicTipMode() == 3) {
                        AppPrefs.markNotFirstUse();
                        firstTipActivity.finish();
                    } else {
                        // The next button runs the activity's private showStepThree.
                        firstTipActivity.binding.btnTipsNext.performClick();
                    }
                }
                return;
            case 18:
                // The enabled-features tip screen (only finished here, so any Activity will do).
                Activity enabledFeaturesTipActivity = (Activity) obj;
                enabledFeaturesTipActivity.finish();
                return;
            case 19:
                ComboPermissionItemView itemView = (ComboPermissionItemView) obj;
                ItemClickHandler clickHandler = itemView.clickHandler;
                // Forwards the item's permission key to the handler's callback, with null replaced
                // by an empty string; a missing handler or callback makes the click a no-op.
                if (clickHandler != null) {
                    Callback callback = clickHandler.listener;
                    if (callback != null) {
                        String str = itemView.permissionKey;
                        if (str == null) {
                            str = "";
                        }
                        callback.invoke(str);
                        return;
                    }
                    return;
                }
                return;
            case 20:
                Activity activity4 = (Activity) obj;
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                // Opens the account URL from AccountUtils in whichever app handles VIEW.
                viewIntent.setData(Uri.parse(AccountUtils.getAccountUrl(activity4)));
                activity4.startActivity(viewIntent);
                return;
            case 21:
                ImageView imageView = (ImageView) obj;
                MMKV mmkv = AppLockPrefs.store;
                // Toggles the stored hint counter between 0 and 6
                int k = mmkv.e(0, "app_lock_unlock_count_4_hint");
                // A stored value above 5 shows the unchecked image and passes 0 with the key; 5 or
                // less shows the checked image and passes 6.
                if (k > 5) {
                    imageView.setImageResource(com.pelsavio.tmmssuite.oem.nttw.esat.R.drawable.btn_checkbox_uncheck);
                    lockType = 0;
                } else {
                    imageView.setImageResource(com.pelsavio.tmmssuite.oem.nttw.esat.R.drawable.btn_checkbox_checked);
                    lockType = 6;
                }
                mmkv.o(lockType, "app_lock_unlock_count_4_hint");
                return;
            case 22:
                AppLockScreenFingerprintView fingerprintView = (AppLockScreenFingerprintView) obj;
                // Fingerprint detection is stopped before the view is dismissed.
                fingerprintView.getLauncher().stopDetection();
                fingerprintView.dismiss();
                return;
            case 23:
                AppLockSettingActivity appLockSettingActivity = (AppLockSettingActivity) obj;
                // The new box state is the opposite of the stored fingerprint setting, not of the
                // box's current state.
                boolean z = AppPrefs.isFingerprintUnlockEnabled();
                appLockSettingActivity.fingerprintCheckBox.setChecked(!z);
                return;
            case 24:
                CheckBox checkBox = (CheckBox) obj;
                // Passes the click on to the checkbox, so it toggles and runs its own listeners.
                checkBox.performClick();
                return;
            case 25:
                ThreatScannerMain threatScannerMain = (ThreatScannerMain) obj;
                // Opens the permission screen tagged as coming from the security scan.
                Intent intentGuide = new Intent(threatScannerMain, AllowPermissionsActivity.class);
                intentGuide.putExtra("is_source", "from_security_scan");
                threatScannerMain.startActivity(intentGuide);
                return;
            case 26:
                UpdateResultDialog updateResultDialog = (UpdateResultDialog) obj;
                // Relaunch the app if this dialog's task is among the recent tasks
                Iterator<ActivityManager.RecentTaskInfo> iterator = ((ActivityManager) updateResultDialog.getSystemService("activity")).getRecentTasks(20, 1).iterator();
                String simpleName = updateResultDialog.getClass().getName();
                boolean isShowing = false;
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    // A task whose base intent has no component throws here; the exception is
                    // printed and the search moves to the next task.
                    try {
                        if (simpleName.equals(iterator.next().baseIntent.getComponent().getClassName())) {
                            isShowing = true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog finishes either way; only a matching task relaunches the app through
                // its launch intent.
                updateResultDialog.finish();

                if (isShowing) {
                    updateResultDialog.startActivity(updateResultDialog.getPackageManager()
                            .getLaunchIntentForPackage(updateResultDialog.getPackageName()));
                    return;
                }
                return;
            case 27:
                UpdateResultPopActivity popActivity = (UpdateResultPopActivity) obj;
                popActivity.finish();
                return;
            case 28:
                ((AlertDialog) obj).dismiss();
                return;
            default:
                SssWebViewActivity sssActivity = (SssWebViewActivity) obj;
                // Records the dashboard cancel in telemetry before finishing the web view
                // activity.
                TelemetryCollectionManager.sssDashboardCancel();
                sssActivity.finish();
                return;
        }
    }
}
