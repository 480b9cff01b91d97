/*
 * Carries out overflow-menu actions for whichever screen owns it, holding that screen's context
 * plus pageUrl and finishAfterOpen, which the caller sets. handleMenuItem maps a selected item id
 * to an activity launch, a store or browser intent, or a navigation step, and most branches also
 * record a telemetry event. updateMenuVisibility decides which items show, and refresh asks an
 * Activity to rebuild its options menu so those rules can be applied again.
 */
package app.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.PlatformHelpers;
import com.pelsavio.tmmssuite.ChatSupportActivity;
import com.pelsavio.tmmssuite.HelpActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.RateDialogActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.consumer.uninstall.Uninstall;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.PurchaseTrigger;

import app.callblock.LocaleMapper;
import landedor.LandeDorConfig;
import app.prefs.AppPrefs;
import billing.PaymentStatusNotifier;
import app.icon.AppUtils;
import app.core2.TmmsLogger2;
import app.lifecycle.CrossPromotion;

/**
 * Shared menu item handler for Activities that have overflow menus.
 */
public final class MenuActionHandler {

    public final Context context;
    /**
     * Null or empty hides the open-in-browser item; otherwise it is the address handed to the
     * browser.
     */
    public String pageUrl = null;
    /**
     * Only matters for open-in-browser: when true and the context is an Activity, that Activity
     * finishes after the browser opens. If opening throws, the exception is printed and the
     * Activity stays.
     */
    public boolean finishAfterOpen = false;

    public MenuActionHandler(Context activity) {
        this.context = activity;
    }

    /** The menu is built again (onPrepareOptionsMenu runs) when the context is an Activity. */
    public final void refresh() {
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).invalidateOptionsMenu();
        }
    }

    /**
     * Handle a menu item selection. Returns true if the item was handled.
     */
    public final boolean handleMenuItem(int itemId) {
        // Every listed id returns true, even when nothing was started, as on the no-browser path
        // for the apps item. Only unknown ids return false, leaving them to the caller.
        Context activity = context;
        switch (itemId) {
            case android.R.id.home:
                // Requires the context to be an Activity; any other context fails the cast with
                // ClassCastException.
                AppUtils.navigateUp((android.app.Activity) activity);
                return true;
            case R.id.item_open_in_browser:
                try {
                    AppUtils.openInBrowser(activity, pageUrl);
                    if (finishAfterOpen && activity instanceof android.app.Activity) {
                        ((android.app.Activity) activity).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.item_help:
                activity.startActivity(new Intent(activity, HelpActivity.class));
                TelemetryCollectionManager.aiChatbotLaunchHelp();
                return true;
            case R.id.item_settings:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                TelemetryCollectionManager.mainPageSidebarTapSettings();
                return true;
            case R.id.item_rate:
                Intent rateIntent = new Intent(activity, RateDialogActivity.class);
                rateIntent.putExtra("rate_extra_from", "fromManual");
                activity.startActivity(rateIntent);
                TelemetryCollectionManager.mainPageSidebarTapFeedback();
                return true;
            case R.id.item_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        activity.getString(R.string.share_subject));
                String shareTmplate = activity.getString(R.string.share_content);
                // The lowercased locale string, for example ja_jp, is mapped and fills the %1$s
                // slot of the link. The link then fills the format slot of the share_content
                // template.
                String lang = LocaleMapper.mapLocale(activity.getResources().getConfiguration().locale.toString().toLowerCase());
                String shareLink = String.format("http://redirect.example/fb/redirect/tmms/%1$s", lang);
                String shareContent = String.format(shareTmplate, shareLink);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(shareIntent,
                        activity.getString(R.string.share)));
                TelemetryCollectionManager.mainPageSidebarTapShare();
                return true;
            case R.id.item_uninstall:
                FireBaseTracker.getInstance(activity.getApplicationContext()).trackUninstallClick();
                Intent uninstallIntent = new Intent(activity, Uninstall.class);
                activity.startActivity(uninstallIntent);
                return true;
            case R.id.item_chat_support:
                // The counter is set to 3 before the chat screen opens.
                AppPrefs.sharedPrefs.putInt("open_chat_support_times", 3);
                Context supportContext = LandeDorConfig.context;
                Intent chatSupportIntent = new Intent(activity, ChatSupportActivity.class);
                activity.startActivity(chatSupportIntent);
                TelemetryCollectionManager.mainPageSidebarTapSupport();
                return true;
            case R.id.item_extend:
                PurchaseTrigger.recordPurchaseTrigger(activity, "fromMenu");
                // The target activity is named by class string inside this package; if it does not
                // exist, startActivity throws ActivityNotFoundException.
                ComponentName cn = new ComponentName(activity.getPackageName(),
                        "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
                Intent extendPage = new Intent();
                extendPage.setComponent(cn);
                PaymentStatusNotifier paymentStatusNotifier = PaymentStatusNotifier.INSTANCE;
                extendPage.putExtra("from", "tmms_menu");
                activity.startActivity(extendPage);
                TelemetryCollectionManager.mainPageSidebarTapBuy();
                return true;
            case R.id.item_try_more_apps:
                CrossPromotion.showPromotion(activity, "TMMS_settings");
                TelemetryCollectionManager.mainPageSidebarTapCrossPromotion();
                return true;
            case R.id.item_apps:
                // Both strings are found by resource name at run time, and the URI is their plain
                // concatenation. A missing name yields id 0, and getString then throws
                // Resources.NotFoundException.
                String categoryFormat = activity.getString(activity.getResources().getIdentifier("google_play_publisher_search_format", "string", activity.getPackageName()));
                String keyword = activity.getString(activity.getResources().getIdentifier("nttw_product_publisher", "string", activity.getPackageName()));
                Intent intent = (new Intent(Intent.ACTION_VIEW)).setData(Uri.parse(categoryFormat + keyword));
                // With both the Play Store and Play Services enabled, the intent is pinned to the
                // store app. Otherwise it starts only if some activity can resolve it; if none
                // can, the handler logs and still reports the item handled.
                if (PlatformHelpers.isPlayStoreEnabled(activity) && PlatformHelpers.isPlayServicesEnabled(activity)) {
                    intent.setPackage("com.android.vending");
                } else if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    TmmsLogger2.warnMessage("No browser is available on this device.");
                    return true;
                }
                activity.startActivity(intent);
                return true;
            default:
                return false;
        }
    }

    /**
     * Open the Store listing page to let user rate the application
     */
    public final void rateApp() {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW);

        // Opens the store app with a market link when it is usable, otherwise the web listing with
        // the BROWSABLE category. Only this fallback catches ActivityNotFoundException.
        if (PlatformHelpers.isPlayStoreEnabled(context) && PlatformHelpers.isPlayServicesEnabled(context)) {
            storeIntent.setData(Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName()));
            storeIntent.setPackage("com.android.vending");
            context.startActivity(storeIntent);
        } else {
            try {
                String URLStr = "https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName();
                storeIntent.setData(Uri.parse(URLStr));
                storeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(storeIntent);
            } catch (ActivityNotFoundException e) {
                TmmsLogger2.errorTagged("MenuCommonOperation", " no browser could be opened for rating");
            }
        }
    }

    /**
     * Update menu item visibility based on current state.
     */
    public final void updateMenuVisibility(Menu menu) {
        // Current rules: open-in-browser follows pageUrl, uninstall follows the A/B flag, apps and
        // rate always show, and share, chat support, extend and try-more-apps are always hidden.
        setMenuItemVisible(menu, R.id.item_open_in_browser, !TextUtils.isEmpty(pageUrl));
        setMenuItemVisible(menu, R.id.item_share, false);
        if(ABTest.getIsUninstallInOptionMenu()){
            setMenuItemVisible(menu, R.id.item_uninstall, true);
        }else{
            setMenuItemVisible(menu, R.id.item_uninstall, false);
        }
        setMenuItemVisible(menu, R.id.item_chat_support, false);
        setMenuItemVisible(menu, R.id.item_extend, false);
        setMenuItemVisible(menu, R.id.item_apps, true);
        setMenuItemVisible(menu, R.id.item_rate, true);
        setMenuItemVisible(menu, R.id.item_try_more_apps, false);
    }

    /**
     * Missing items are skipped and any exception is printed and swallowed, so one bad id never
     * stops the remaining visibility updates.
     */
    public static void setMenuItemVisible(Menu menu, int id, boolean visible) {
        try {
            MenuItem menuItem = menu.findItem(id);
            if(menuItem != null){
                menuItem.setVisible(visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
