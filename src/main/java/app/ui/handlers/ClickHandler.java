/*
 * Routes a view click to one of many screen actions, picked by the integer kind fixed at
 * construction, with primary and secondary carrying the two objects that action needs. Each branch
 * casts those objects to the types it expects, so one listener class serves notification rows,
 * alerts, onboarding, permission screens, app-lock views, tooltips and a remote-config debug menu.
 * A kind that does not match its objects fails with ClassCastException when clicked, not when the
 * handler is built. Kind 16 and any value outside 0 to 19 fall through to the default
 * remote-config editor branch.
 */
package app.ui.handlers;

import app.common.FeatureDemoItem;
import app.common.FirstTipCallback;
import app.common.TipCallback;
import app.util.LogHelper;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.functions.Function0;
import functions.SuspendFunction2;

import com.google.android.exoplayer2.ui.PositiveButtonListeners;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.notificationcenter.ui.NotificationCenterActivity;
import com.pelsavio.socialprivacyscanner.adapter.PrivacyDialogAdapter;
import com.pelsavio.socialprivacyscanner.model.PrivacyItemData;
import com.pelsavio.tmmssuite.antimalware.scan.CloseNotificationAlert;
import com.pelsavio.tmmssuite.antimalware.scan.RealtimeAlert4PUA;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideView;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FirstTipActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.SymeNixDemoActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.EvriVoDemoActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.PreInstallDemoActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.WifiCheckerDemoActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.onboarding.WelcomeIntroActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.PermissionDescriptionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.WebsiteFilterCategoryActivity;
import com.pelsavio.tmmssuite.consumer.sss.SssWebViewActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import report.detail.EvriVoAdapter;
import report.detail.ReportDetailAdapter2;

import debugmenu.RemoteConfigActionsHolder;
import debugmenu.RemoteConfigInfo;
import debugmenu.RemoteConfigMenuHolder;

import app.prefs.AppPrefs;
import app.applock.lockscreen.DialogDismissListener;
import app.lock.WebsiteFilterFragment;
import mapping.GravityMapper;
import app.callblock2.ScreenshotFeature;
import app.onboarding.Edition;
import app.onboarding.EditionSwitchMap;
import app.applock2.AppLockPrefs;
import app.core2.AppGlobals;
import app.core.EventBus;
import events.EventBusHolder;
import lazy.LazyValue;
import app.antimalware.alert.view.AlertEvent;
import app.clicks.CategoryKey;
import app.clicks.SignInFragment;
import app.setup.SssStatus;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.scan.DismissListener;
import app.scan.TipManager;
import app.scan.TooltipController;
import app.cydato.MitaRixExpiredHolder;
import mitarix.DisplayConfig;
import notification.model.NotificationContent;
import notification.model.NotificationEntry;
import notification.center.view.NotificationListFragment;

/**
 * Holds no mutable state of its own, so one instance can stay attached to a view and handle every
 * click on it.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 15 and 17 to 19 have their own case, and every
     * other value runs the default case.
     */
    public final int kind;
    /**
     * First object for the chosen branch; its required type depends on kind, e.g. kind 3 needs a
     * RealtimeAlert4PUA here and an ImageView in secondary.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Nothing is validated here, so mismatched kind and objects only surface when onClick casts
     * them.
     */
    public ClickHandler(int k, Object p, Object s) { this.kind = k; this.primary = p; this.secondary = s; }

    @Override
    public final void onClick(View view) {
        final Object p = primary;
        final Object s = secondary;
        switch (kind) {
            // Forwards a notification-row tap to the hosting NotificationCenterActivity with the
            // entry's id, title, text, intent URI and priority. If the fragment's activity is
            // another type or absent, nothing happens. Any exception inside the try, including a
            // cast failure on the owner or a null content, is printed and swallowed, so the tap
            // does not crash the list.
            case 0: { final EvriVoAdapter adapter = (EvriVoAdapter) p; final NotificationEntry itemData = (NotificationEntry) s; RuntimeHelpers.j(adapter, "this$0"); RuntimeHelpers.j(itemData, "$itemData"); try { FragmentActivity activity = ((NotificationListFragment) adapter.owner).getActivity(); NotificationCenterActivity notificationCenterActivity = activity instanceof NotificationCenterActivity ? (NotificationCenterActivity) activity : null; if (notificationCenterActivity != null) { NotificationContent notificationContent = itemData.content; notificationCenterActivity.handleItemClick(notificationContent.notificationId, notificationContent.title, notificationContent.text, notificationContent.intentUri, notificationContent.priority); } } catch (Exception e) { e.printStackTrace(); } break; }
            // Delegates entirely to the adapter, passing the clicked view along with the item.
            case 1: { PrivacyDialogAdapter.onItemClicked((PrivacyDialogAdapter) p, (PrivacyItemData) s, view); break; }
            // Opens the system notification-settings page for the package name held in secondary,
            // posts an AlertEvent through EventBus.postOnIo, then finishes the alert activity.
            case 2: { CloseNotificationAlert closeNotificationAlert = (CloseNotificationAlert) p; int defaultType = CloseNotificationAlert.DEFAULT_TYPE; Intent action = new Intent().setAction("android.settings.APP_NOTIFICATION_SETTINGS"); action.putExtra("android.provider.extra.APP_PACKAGE", (String) s); closeNotificationAlert.startActivity(action); kotlin.Lazy lazyValue = EventBus.lazyInstance; EventBus eventBus = EventBusHolder.getEventBus(); AlertEvent alertEvent = new AlertEvent(); EventBus.postOnIo(eventBus, alertEvent); closeNotificationAlert.finish(); break; }
            // Toggles cleanerFlag and mirrors it in the image: true shows icon_select and false
            // clears the bitmap. The flag and the icon stay in step only while nothing else
            // changes either one.
            case 3: { RealtimeAlert4PUA realtimeAlert4PUA = (RealtimeAlert4PUA) p; ImageView imageView = (ImageView) s; if (realtimeAlert4PUA.cleanerFlag) { realtimeAlert4PUA.cleanerFlag = false; imageView.setImageBitmap(null); } else { realtimeAlert4PUA.cleanerFlag = true; imageView.setImageResource(R.drawable.icon_select); } break; }
            // Marks the first tip closed. If a callback is set, it takes the demo item for the
            // current page and opens the demo screen chosen by GravityMapper.toIndex of its type:
            // 0 pre-install, 1 DorleNor, 2 Wi-Fi checker, 3 SymeNix, 4 EvriVo, and any other index
            // opens nothing. The callback must be a FirstTipCallback. The click is tracked with
            // the item type even without a callback, so pageCount must index the adapter data or
            // an ArrayIndexOutOfBoundsException follows.
            case 4: { FeaturesGuideView featuresGuideView = (FeaturesGuideView) p; ReportDetailAdapter2 adapter2 = (ReportDetailAdapter2) s; int zero = FeaturesGuideView.ZERO; RuntimeHelpers.j(featuresGuideView, "this$0"); RuntimeHelpers.j(adapter2, "$adapter"); AppPrefs.markFirstTipClosed(); TipCallback tipCallback = featuresGuideView.callback; FeatureDemoItem[] featureDemoItemArr = (FeatureDemoItem[]) adapter2.data; if (tipCallback != null) { FeatureDemoItem item = featureDemoItemArr[featuresGuideView.pageCount]; FirstTipCallback this$0 = (FirstTipCallback) tipCallback; RuntimeHelpers.j(item, "item"); int gravity = GravityMapper.toIndex(item.type); FirstTipActivity firstTipActivity = this$0.activity; if (gravity == 0) { PreInstallDemoActivity.launcher.start(firstTipActivity); } else if (gravity == 1) { DorleNorDemoActivity.launch(firstTipActivity); } else if (gravity == 2) { WifiCheckerDemoActivity.launcher.f(firstTipActivity); } else if (gravity == 3) { int defaultMode = SymeNixDemoActivity.DEFAULT_MODE; ScreenshotFeature.openSymeNixDemo(0, firstTipActivity); } else if (gravity == 4) { EvriVoDemoActivity.launcher.f(firstTipActivity); } } FireBaseTracker.getInstance(AppGlobals.context).trackFeelingCuriousIntroduceClick(featureDemoItemArr[featuresGuideView.pageCount].type); break; }
            // Tracks the chosen edition. For the editions the switch map sends to 1 or 2, it opens
            // ComboPermissionsActivity with a k_from tag that also records the OOT path, plus
            // k_show_back and the incoming k_from_oot_skip value. For example, the lite case with
            // fromOot false sends f_organic_lite_classical. Any other edition opens the main
            // entry, finishes the intro and returns before the combo-permission tracking. The
            // permission result comes back to onActivityResult with request code 103.
            case 5: { final Edition edition = (Edition) p; final WelcomeIntroActivity welcomeIntroActivity = (WelcomeIntroActivity) s; boolean started = WelcomeIntroActivity.started; RuntimeHelpers.j(welcomeIntroActivity, "this$0"); FireBaseTracker.getInstance(AppGlobals.context).trackWelcomeIntroBtnClick(edition.label); String from; boolean ootSkip; Intent intent; switch (EditionSwitchMap.$SwitchMap$app$onboarding$Edition[edition.ordinal()]) { case 1: from = welcomeIntroActivity.fromOot ? "f_organic_full_oot" : "f_organic_full_classical"; ootSkip = welcomeIntroActivity.getIntent().getBooleanExtra("k_from_oot_skip", false); intent = new Intent(welcomeIntroActivity, ComboPermissionsActivity.class); break; case 2: from = welcomeIntroActivity.fromOot ? "f_organic_lite_oot" : "f_organic_lite_classical"; ootSkip = welcomeIntroActivity.getIntent().getBooleanExtra("k_from_oot_skip", false); intent = new Intent(welcomeIntroActivity, ComboPermissionsActivity.class); break; default: welcomeIntroActivity.startActivity(new Intent(welcomeIntroActivity, (Class<?>) TmmsSuiteComMainEntry.class)); welcomeIntroActivity.finish(); return; } intent.putExtra("k_from", from); intent.putExtra("k_show_back", true); intent.putExtra("k_oot_skip", ootSkip); welcomeIntroActivity.startActivityForResult(intent, 103); FireBaseTracker.getInstance(welcomeIntroActivity.getApplicationContext()).trackComboPermissionShown(from); break; }
            // Tracks the source string, then starts this app again through the launch intent the
            // package manager gives for its own package.
            case 6: { PermissionDescriptionActivity permissionDescriptionActivity = (PermissionDescriptionActivity) p; String source = (String) s; int defaultMode = PermissionDescriptionActivity.DEFAULT_MODE; RuntimeHelpers.j(permissionDescriptionActivity, "this$0"); FireBaseTracker.getInstance(permissionDescriptionActivity.getApplicationContext()).trackGotoTMMSFromPermissionDescription(source); permissionDescriptionActivity.startActivity(permissionDescriptionActivity.getPackageManager().getLaunchIntentForPackage(permissionDescriptionActivity.getApplicationContext().getPackageName())); break; }
            // Sends the click through onOptionsItemSelected with the given MenuItem, so it takes
            // the same path as selecting that menu item.
            case 7: { ComboPermissionsActivity comboPermissionsActivity = (ComboPermissionsActivity) p; MenuItem menuItem = (MenuItem) s; int defaultMode = ComboPermissionsActivity.DEFAULT_MODE; RuntimeHelpers.j(comboPermissionsActivity, "this$0"); RuntimeHelpers.i(menuItem, "item"); comboPermissionsActivity.onOptionsItemSelected(menuItem); break; }
            // Acts only once overlay drawing is permitted: it sets the app-lock firstRun
            // preference and sets fingerprint visibility from getShowOnDetach. Without the
            // permission the click does nothing.
            case 8: { Context context = (Context) p; AppLockScreenView appLockScreenView = (AppLockScreenView) s; int maxRetryCount = AppLockScreenView.MAX_RETRY_COUNT; RuntimeHelpers.j(context, "$context"); RuntimeHelpers.j(appLockScreenView, "this$0"); if (PermissionUtils2.canDrawOverlays(context)) { AppLockPrefs.firstRun.set(true); appLockScreenView.setFingerprintVisible(appLockScreenView.getShowOnDetach()); } break; }
            // Opens the forgot-password page first, then dismisses the dialog passed as secondary.
            case 9: { AppLockScreenView appLockScreenView = (AppLockScreenView) p; android.content.DialogInterface trialPolicy = (android.content.DialogInterface) s; int maxRetryCount = AppLockScreenView.MAX_RETRY_COUNT; RuntimeHelpers.j(appLockScreenView, "this$0"); AppLockScreenView.openForgetPasswordPage(appLockScreenView); trialPolicy.dismiss(); break; }
            // Same as kind 8 for the OIDC lock screen, except fingerprint visibility follows
            // fingerprintEnabled.
            case 10: { Context context = (Context) p; ApplockScreenViewOIDC applockScreenViewOIDC = (ApplockScreenViewOIDC) s; int stateNone = ApplockScreenViewOIDC.STATE_NONE; RuntimeHelpers.j(context, "$context"); RuntimeHelpers.j(applockScreenViewOIDC, "this$0"); if (PermissionUtils2.canDrawOverlays(context)) { AppLockPrefs.firstRun.set(true); applockScreenViewOIDC.setFingerprintVisible(applockScreenViewOIDC.fingerprintEnabled); } break; }
            // The Integer binds to the Serializable putExtra overload rather than the int one, so
            // a null group id is carried through instead of being unboxed.
            case 11: { WebsiteFilterFragment websiteFilterFragment = (WebsiteFilterFragment) p; Integer categoryGroupId = (Integer) s; String tag = WebsiteFilterFragment.TAG; websiteFilterFragment.getClass(); FragmentActivity activity = websiteFilterFragment.getActivity(); Intent intent = new Intent(activity, (Class<?>) WebsiteFilterCategoryActivity.class); intent.putExtra("CATEGORY_GROUP_ID", categoryGroupId); websiteFilterFragment.startActivity(intent); break; }
            // Starts key input from the given context, then closes the popup it was shown from.
            case 12: { Context context = (Context) p; PopupWindow popupWindow = (PopupWindow) s; RuntimeHelpers.j(popupWindow, "$popupWindow"); InputAKActivity.startForKeyInput(context); popupWindow.dismiss(); break; }
            // Runs the config's optional icon action with the button's context and a null second
            // argument. A null action makes the click a no-op.
            case 13: { DisplayConfig displayConfig = (DisplayConfig) p; Button mainButton = (Button) s; RuntimeHelpers.j(displayConfig, "$data"); SuspendFunction2 suspendFunction2 = displayConfig.icon; if (suspendFunction2 != null) { Context context = mainButton.getContext(); RuntimeHelpers.i(context, "mainButton.context"); suspendFunction2.invoke(context, null); } break; }
            // Posts a CategoryKey built from the config title when a bus was supplied. A null bus
            // drops the click.
            case 14: { EventBus eventBus = (EventBus) p; DisplayConfig data = (DisplayConfig) s; RuntimeHelpers.j(data, "$data"); if (eventBus != null) { String title = data.title; EventBus.postOnIo(eventBus, new CategoryKey(title)); } break; }
            // Like kind 13, but it runs secondaryIcon and takes the context from the holder's
            // howItWorks view, which must already be set whenever that action exists.
            case 15: { DisplayConfig displayConfig = (DisplayConfig) p; final MitaRixExpiredHolder mitaRixExpiredHolder = (MitaRixExpiredHolder) s; RuntimeHelpers.j(displayConfig, "$data"); RuntimeHelpers.j(mitaRixExpiredHolder, "this$0"); SuspendFunction2 suspendFunction2 = displayConfig.secondaryIcon; if (suspendFunction2 != null) { View howItWorksView = mitaRixExpiredHolder.howItWorks; if (howItWorksView == null) { RuntimeHelpers.L("howItWorksView"); throw null; } Context context = howItWorksView.getContext(); RuntimeHelpers.i(context, "howItWorksView.context"); suspendFunction2.invoke(context, null); } break; }
            // When SssStatus.store.e returns 2 for ids_setup_status, the two setup-done telemetry
            // events are sent first. Then the SSS web view opens with key_source 1, and the popup,
            // the tips and the dismiss listener are closed in that order. Launch failures are
            // printed and swallowed, and because the launch comes first, a failed launch leaves
            // the popup open.
            case 17: { Button button = (Button) p; final TooltipController tooltipController = (TooltipController) s; RuntimeHelpers.j(tooltipController, "this$0"); boolean setupDone = false; if (SssStatus.store.e(0, "ids_setup_status") == 2) { setupDone = true; } if (setupDone) { TelemetryCollectionManager.sssGotItClick(); TelemetryCollectionManager.sssPopupDoneOK(); } try { Context context = button.getContext(); RuntimeHelpers.i(context, "closeBtn2.context"); Intent intent = new Intent(context, SssWebViewActivity.class); intent.putExtra("key_source", 1); intent.addFlags(268435456); intent.addFlags(67108864); intent.addFlags(268435456); button.getContext().startActivity(intent); tooltipController.popup.dismiss(); TipManager tipManager = tooltipController.manager; if (tipManager != null) { tipManager.dismissTips(); } DismissListener dismissListener = tooltipController.dismissListener; if (dismissListener != null) { dismissListener.onDismiss(); } } catch (Exception e) { e.printStackTrace(); } break; }
            // Same close sequence as kind 17, but the web view opens with key_source 4 from the
            // controller's own context, then the optional callback runs. The review-now event is
            // recorded only if every earlier step succeeded, since an exception skips the rest of
            // the try block.
            case 18: { final TooltipController tooltipController = (TooltipController) p; Function0 function0 = (Function0) s; RuntimeHelpers.j(tooltipController, "this$0"); try { Context context = tooltipController.context; RuntimeHelpers.j(context, "context"); Intent intent = new Intent(context, SssWebViewActivity.class); intent.putExtra("key_source", 4); intent.addFlags(268435456); context.startActivity(intent); tooltipController.popup.dismiss(); TipManager tipManager = tooltipController.manager; if (tipManager != null) { tipManager.dismissTips(); } DismissListener dismissListener = tooltipController.dismissListener; if (dismissListener != null) { dismissListener.onDismiss(); } if (function0 != null) { function0.invoke(); } TelemetryCollectionManager.sssPopupIDSReviewNow(); } catch (Exception e) { e.printStackTrace(); } break; }
            // Only the item view is used; toggleActivityName is static and receives no holder.
            case 19: { RemoteConfigActionsHolder remoteConfigActionsHolder = (RemoteConfigActionsHolder) p; View itemView = (View) s; RuntimeHelpers.j(remoteConfigActionsHolder, "this$0"); RuntimeHelpers.j(itemView, "$itemView"); RemoteConfigActionsHolder.toggleActivityName(itemView); break; }
            // Opens an edit dialog for a remote-config key, with an EditText prefilled with the
            // current value as its custom view and 8 dp spacing on the left and right. Confirm
            // hands the text and info to PositiveButtonListeners kind 4, Cancel uses
            // DialogDismissListener kind 20, and Reset appears only for already edited values. The
            // custom-view fields are set between create() and show(), and container is checked
            // again before each read.
            default: { RemoteConfigMenuHolder remoteConfigMenuHolder = (RemoteConfigMenuHolder) p; RemoteConfigInfo remoteConfigInfo = (RemoteConfigInfo) s; RuntimeHelpers.j(remoteConfigMenuHolder, "this$0"); RuntimeHelpers.j(remoteConfigInfo, "$info"); View container = remoteConfigMenuHolder.container; if (container == null) { RuntimeHelpers.L("container"); throw null; } Context context = container.getContext(); androidx.appcompat.app.CustomViewAlertDialogBuilder builder = new androidx.appcompat.app.CustomViewAlertDialogBuilder(context); builder.setTitle(remoteConfigInfo.keyName); View editContainer = remoteConfigMenuHolder.container; if (editContainer == null) { RuntimeHelpers.L("container"); throw null; } EditText editText = new EditText(editContainer.getContext()); editText.setText(remoteConfigInfo.value); builder.setPositiveButton("Confirm", new PositiveButtonListeners(4, editText, remoteConfigInfo)); builder.setNegativeButton("Cancel", new DialogDismissListener(20)); if (remoteConfigInfo.isEdited) { builder.setNeutralButton("Reset", new DialogActionListener(remoteConfigInfo, 9)); } androidx.appcompat.app.CustomViewAlertDialog dialog = builder.create(); RuntimeHelpers.i(dialog, "builder.create()"); View leftContainer = remoteConfigMenuHolder.container; if (leftContainer == null) { RuntimeHelpers.L("container"); throw null; } int left = AppUtils.dpToPx(leftContainer.getContext(), 8.0f); View rightContainer = remoteConfigMenuHolder.container; if (rightContainer == null) { RuntimeHelpers.L("container"); throw null; } int right = AppUtils.dpToPx(rightContainer.getContext(), 8.0f); androidx.appcompat.app.AlertDialogCustomView controller = dialog.customView; controller.view = editText; controller.viewLayoutResId = 0; controller.viewSpacingSpecified = true; controller.viewSpacingLeft = left; controller.viewSpacingTop = 0; controller.viewSpacingRight = right; controller.viewSpacingBottom = 0; dialog.show(); break; } }
    }
}
