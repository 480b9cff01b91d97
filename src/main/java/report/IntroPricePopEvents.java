/*
 * Binds the cards of a report screen in a RecyclerView: each EntrySortKey in cards becomes one
 * card whose type comes from its priority, whose activity count comes from its timestamp and whose
 * risk count comes from its index. onBindViewHolder picks one of four layouts from whether the
 * count is zero and whether the entry is flagged, scales a bar against maxCount and maxWidth, and
 * attaches per-type click listeners built with this adapter. The dialog helpers lazily create one
 * ReportDialog per role and then reuse it, and two of them store the requesting position in
 * dialog_postion. The adapter also holds the lists, dialogs and flags that those listeners and
 * dialogs share.
 */
package report;

import report.detail.*;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.EntrySortKey;
import app.cache.ReportDataManager;
import ui.report.ReportDialog;
import app.lifecycle.MemoryUtils;
import app.expandlist.ClickListenerWrapper;
import report.model.ReportItem2;
import app.icon.PermissionUtils2;
import app.prefs.AppPrefs;
import app.core2.AppUtils2;
import app.core2.DeviceUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Adapter for the cards of the report main screen.
 */
public final class IntroPricePopEvents extends RecyclerView.Adapter<CardViewHolder> {
    /**
     * Used for every resource lookup, for inflation, for the dialogs and for the tracker during
     * binding.
     */
    public final Context context;
    /**
     * Set once from the constructor's work handler.
     */
    public final Handler handler;
    public final LayoutInflater inflater;
    /**
     * Card entries in display order; null or empty yields zero items, and binding reads priority
     * as card type, timestamp as activity count, index as risk count and flagged to pick the
     * layout. After replacing or changing this list the adapter has to be notified so RecyclerView
     * rebinds.
     */
    public ArrayList<EntrySortKey> cards;
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int selectedPosition = 0;
    /**
     * Denominator when scaling each card's bar; together with maxWidth it maps an activity count
     * to pixels.
     */
    public int maxCount = 0;
    /**
     * Pixel width that a card whose count equals maxCount gets for its bar.
     */
    public int maxWidth = 0;
    public boolean report_list_loaded = false;
    public boolean loading = false;
    public boolean scanning = false;
    /**
     * Last position or list type handed to showRuleDialog or showListDialog; it is -1 until one of
     * them runs, and showTipDialog leaves it unchanged.
     */
    public int dialog_postion = -1;
    /**
     * ignoreList holds the package names that filterNewItems drops; all five lists start null.
     */
    public ArrayList ignoreList, whitelist, blacklist, pendingList, historyList = null;
    /**
     * Each dialog is created on first use and then reused with new content, so at most one
     * instance of each exists per adapter.
     */
    public ReportDialog report_dialog, tip_dialog, list_dialog;
    /**
     * enabled starts true; wfpAlreadyTrack turns true after the first promotion impression is
     * logged, so that event is sent at most once per adapter.
     */
    public boolean enabled = true , wfpAlreadyTrack = false ;
    public HashSet<String> excludedKeys;
    public final boolean[] shownCards = new boolean[9];
    public int mode;
    /**
     * Card types matched against EntrySortKey.priority in every switch of onBindViewHolder; a
     * priority outside these values matches no case, so title, icon and listeners keep whatever a
     * recycled holder last had.
     */
    private static final int CARD_APP = 0;
    private static final int CARD_CALL = 1;
    private static final int CARD_SMS = 2;
    private static final int CARD_NOTIFICATION = 3;
    private static final int CARD_BROWSING = 4;
    private static final int CARD_EMAIL = 5;
    private static final int CARD_SOCIAL = 6;
    private static final int CARD_BANK = 7;
    private static final int CARD_WIFI = 8;
    private static final int CARD_OTHERS = 9;



    /**
     * Does nothing while the rule dialog is already on screen, and pos is then not stored. The
     * first call builds the dialog with no items and attaches a WtpPermissionCallback built with
     * 0; later calls only swap the content through updateContent and keep that same listener.
     */
    public static void showRuleDialog(final IntroPricePopEvents adapter, final int ruleType, int pos) {
        if(adapter.report_dialog == null || !adapter.report_dialog.isShowing()) {
                // Stored before the dialog is shown, so the value is already in place when the
                // dialog appears.
                adapter.dialog_postion = pos;
                if(adapter.report_dialog == null) {
                    adapter.report_dialog = new ReportDialog(ruleType, adapter.context, null);
                    adapter.report_dialog.listener = new WtpPermissionCallback(adapter, 0);
                } else
                    adapter.report_dialog.updateContent(ruleType);

                adapter.report_dialog.showDialog();


        }
    }

    /**
     * Same lazy create-or-update flow as showRuleDialog, with a callback built with 1, but it
     * records no position; a call made while the tip is showing is ignored.
     */
    public static void showTipDialog(final IntroPricePopEvents adapter, int ruleType) {
        if(adapter.tip_dialog == null || !adapter.tip_dialog.isShowing()) {
            if(adapter.tip_dialog == null ) {
                adapter.tip_dialog = new ReportDialog(ruleType, adapter.context, null);
                adapter.tip_dialog.listener = new WtpPermissionCallback(adapter, 1);
            }
            else
                adapter.tip_dialog.updateContent(ruleType);

            adapter.tip_dialog.showDialog();
        }
    }


    /**
     * Picks the singular resource only when count is exactly 1 and the plural one otherwise,
     * including 0, formats it with one argument taken from SharedHelpers.i(count, ""), and parses
     * the text as HTML so markup in the resource is rendered. For example, count 3 and count 0
     * both use the plural string, while count 1 uses the singular one.
     */
    public Spanned formatDescription(int count, int singular, int plural) {
        String desc = count == 1
                ? String.format(context.getResources().getString(singular), androidx.work.SharedHelpers.i(count, ""))
                : String.format(context.getResources().getString(plural), androidx.work.SharedHelpers.i(count, ""));
        // This flagless Html.fromHtml overload is the legacy one, deprecated on newer API levels,
        // but it still returns styled Spanned text.
        return Html.fromHtml(desc);
    }

    /**
     * Opens the shared list dialog only when it is not already showing and listItems is non-empty;
     * an empty list leaves both the dialog and dialog_postion untouched. Content id 9 is used both
     * on creation and on update, and on reuse setItems replaces the items the dialog was created
     * with. The callback is built with 2.
     */
    public void showListDialog(final int type, final ArrayList listItems) {
        if(list_dialog == null || !list_dialog.isShowing()) {
            if(!listItems.isEmpty()) {
                dialog_postion = type;
                if(list_dialog == null ) {
                    list_dialog = new ReportDialog(9, context, listItems);
                    list_dialog.listener = new WtpPermissionCallback(this, 2);
                }
                else {
                    list_dialog.updateContent(9);
                    list_dialog.setItems(listItems);
                }
                list_dialog.showDialog();

            }
        }
    }

    /**
     * The work handler arrives as a MainThreadHandler but is kept only as a Handler; the inflater
     * is created once here and then serves every view holder.
     */
    public IntroPricePopEvents(Context context, androidx.appcompat.app.MainThreadHandler workHandler) {
        this.context = context;
        handler = workHandler;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds report items for the package names that are not in ignoreList, keeping the input
     * order and any duplicates. Each item gets -1 as its first argument plus the app label and
     * path, both looked up per package, so the cost is one label lookup and one path lookup for
     * every package that is kept.
     */
    public ArrayList<ReportItem2> filterNewItems(ArrayList<String> list) {
        ArrayList<ReportItem2> ret = new ArrayList<ReportItem2>();
        for (String pkg : list) {
            // Membership is checked by CommonHelpers.contains against ignoreList as it stands at
            // call time.
            if (!com.bumptech.glide.CommonHelpers.contains(pkg, ignoreList)) {
                ret.add(new ReportItem2(-1, AppUtils2.getAppLabel(pkg), pkg, AppUtils2.getAppPath(pkg)));
            }
        }
        return ret;
    }


    /**
     * On Android 10 and later both accessibility and the required role must hold; on older
     * versions accessibility alone decides.
     */
    public boolean isProtectionReady() {
        if (DeviceUtils.isAtLeastAndroid10())
            return PermissionUtils2.isAccessibilityEnabled() && PermissionUtils2.hasRequiredRole(context);
        else
            return PermissionUtils2.isAccessibilityEnabled();
    }


    /**
     * Whether the report data is currently not being refreshed.
     */
    public static boolean isFeatureOff(IntroPricePopEvents adapter) {
        // Reads a static refresh flag, so every adapter gets the same result.
        return !ReportDataManager.refreshing;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding is never asked for a position before cards is
        // set.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is still
        // passed so the inflated root gets layout params from it.
        View view = inflater.inflate(R.layout.report_main_card, parent, false);
        return new CardViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {

        // Returns early if the list shrank or became null after the layout asked for this
        // position; the holder then keeps whatever it showed before.
        if (cards == null || cards.isEmpty() || cards.size() <= position)
            return;

        EntrySortKey item = cards.get(position);

        // A null entry is skipped in the same way.
        if (item == null) return;


        // Hidden first because holders are recycled, and one last bound to the Wi-Fi card could
        // still show the promotion row; only the Wi-Fi cases below can turn it back on.
        holder.pwpLayout.setVisibility(View.GONE);
        final Context ctx = context;
        // timestamp serves as the activity count: zero selects the no-activity layouts, and
        // otherwise it scales the bar and feeds formatDescription.
        final int timestamp = item.timestamp;
        final View pwpLayout = holder.pwpLayout;
        final View protectLayout = holder.protectLayout;
        final ImageView badge = holder.badge;
        final TextView risk_found = holder.riskFound;
        final TextView risk_num = holder.riskNum;
        final View line = holder.line;
        final TextView activity_num = holder.activityNum;
        final ImageView appcicon = holder.icon;
        final TextView title = holder.title;
        // priority selects the card type in every switch below, including the listener switch.
        final int wfpType = item.priority;

        // Zero count: no bar is drawn and the badge is hidden; flagged then decides between a
        // plain zero-activity card and a prompt to turn protection on.
        if (timestamp == 0) {
            badge.setVisibility(View.GONE);
            // Flagged with no activity: the risk, protect and bar views are hidden, and the
            // description is formatted with count 0, which selects the plural string.
            if(item.flagged) {
                protectLayout.setVisibility(View.GONE);
                risk_num.setVisibility(View.GONE);
                risk_found.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                switch (wfpType) {
                    case CARD_APP:
                        title.setText(R.string.report_app_scan_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_app_scan_desc_singular, R.string.report_app_scan_desc_non_singular));
                        appcicon.setImageResource(2131231518);
                        break;
                    case CARD_CALL:
                        title.setText(R.string.report_call_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_call_scan_by_fb_singular, R.string.report_call_scan_by_fb_non_singular));
                        appcicon.setImageResource(2131231525);
                        break;
                    case CARD_SMS:
                        title.setText(R.string.report_sms_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_sms_scan_singular, R.string.report_sms_scan_non_singular));
                        appcicon.setImageResource(2131231527);
                        break;
                    case CARD_NOTIFICATION:
                        title.setText(R.string.report_notification_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_notification_scan_singular, R.string.report_notification_scan_non_singular));
                        appcicon.setImageResource(R.drawable.icon_report_notifications);
                        break;
                    case CARD_BROWSING:
                        title.setText(R.string.report_browsing_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231520);
                        break;
                    case CARD_EMAIL:
                        title.setText(R.string.report_email_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231521);
                        break;
                    case CARD_SOCIAL:
                        title.setText(R.string.report_social_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231528);
                        break;
                    case CARD_BANK:
                        title.setText(R.string.report_banking_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_banking_desc_singular, R.string.report_banking_desc_non_singular));
                        appcicon.setImageResource(2131231519);
                        break;
                    case CARD_WIFI:
                        title.setText(R.string.report_wifi_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_wifi_desc_singular, R.string.report_wifi_desc_non_singular));
                        appcicon.setImageResource(2131231530);

                        // The promotion row appears only when the Wi-Fi promotion preference is
                        // on, memory is not low and the promotion is due; evaluation
                        // short-circuits in that order, so the memory check is skipped when the
                        // preference is off.
                        pwpLayout.setVisibility(AppPrefs.shouldReportWifiPwpPromotion()
                                && !MemoryUtils.isMemoryLow(ctx)
                                && AppPrefs.isPwpPromotionDue() ? View.VISIBLE : View.GONE);
                        // Description and icon are set even when the row stays hidden, so they are
                        // ready when a later bind shows it.
                        holder.pwpDescription.setText(R.string.pwp_promotion_card_desc);
                        holder.pwpIcon.setImageResource(2131231526);

                        break;
                    case CARD_OTHERS:
                        title.setText(R.string.report_wtp_other_detail_page_title);
                        activity_num.setText(formatDescription(0, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231524);
                        break;

                }
            } else {
                // Not flagged with no activity: the protect prompt is shown, and the text set just
                // below is the default description for every type except the app card, which
                // overwrites it.
                protectLayout.setVisibility(View.VISIBLE);
                risk_num.setVisibility(View.GONE);
                risk_found.setVisibility(View.GONE);
                activity_num.setText(R.string.report_turn_on_protect);
                line.setVisibility(View.GONE);
                switch(wfpType) {
                    case CARD_APP:
                        // The app card shows the badge and a zero-count description instead of the
                        // protect prompt.
                        badge.setVisibility(View.VISIBLE);
                        protectLayout.setVisibility(View.GONE);
                        title.setText(R.string.report_app_scan_card_title);
                        activity_num.setText(formatDescription(0, R.string.report_app_scan_desc_singular, R.string.report_app_scan_desc_non_singular));
                        appcicon.setImageResource(2131231518);
                        break;
                    case CARD_CALL:
                        title.setText(R.string.report_call_card_title);
                        appcicon.setImageResource(2131231525);
                        break;
                    case CARD_SMS:
                        title.setText(R.string.report_sms_card_title);
                        appcicon.setImageResource(2131231527);
                        break;
                    case CARD_NOTIFICATION:
                        title.setText(R.string.report_notification_card_title);
                        appcicon.setImageResource(R.drawable.icon_report_notifications);
                        break;
                    case CARD_BROWSING:
                        title.setText(R.string.report_browsing_card_title);
                        appcicon.setImageResource(2131231520);
                        break;
                    case CARD_EMAIL:
                        title.setText(R.string.report_email_card_title);
                        appcicon.setImageResource(2131231521);
                        break;
                    case CARD_SOCIAL:
                        title.setText(R.string.report_social_card_title);
                        appcicon.setImageResource(2131231528);
                        break;
                    case CARD_BANK:
                        title.setText(R.string.report_banking_card_title);
                        appcicon.setImageResource(2131231519);
                        break;
                    case CARD_WIFI:
                        title.setText(R.string.report_wifi_card_title);
                        appcicon.setImageResource(2131231530);

                        pwpLayout.setVisibility(AppPrefs.shouldReportWifiPwpPromotion()
                                && !MemoryUtils.isMemoryLow(ctx)
                                && AppPrefs.isPwpPromotionDue() ? View.VISIBLE : View.GONE);
                        holder.pwpDescription.setText(R.string.pwp_promotion_card_desc);
                        holder.pwpIcon.setImageResource(2131231526);
                        break;
                    case CARD_OTHERS:
                        title.setText(R.string.report_wtp_other_detail_page_title);
                        appcicon.setImageResource(2131231524);
                        break;
                }

            }

        } else {

            /*Set card widht*/
            final RelativeLayout.LayoutParams parameter = (RelativeLayout.LayoutParams) line.getLayoutParams();
            // Bar width is count divided by maxCount, times maxWidth, truncated to int and floored
            // at the common_margin_3dp offset so small counts stay visible. For example, count 5
            // with maxCount 20 and maxWidth 400 gives 100 px, while count 1 with maxCount 1000
            // gives 0.4, which truncates to 0, so the 3dp minimum is used.
            parameter.width = Math.max((int) ((timestamp * 1.0f / maxCount) * maxWidth), ctx.getResources()
                    .getDimensionPixelOffset(R.dimen.common_margin_3dp));
            line.setLayoutParams(parameter);
            line.setVisibility(View.VISIBLE);
            /*Set card widht end*/

            if(item.flagged) {
                // Flagged with activity: badge and protect prompt are hidden, and index, when
                // nonzero, is shown as the risk count.
                badge.setVisibility(View.GONE);
                protectLayout.setVisibility(View.GONE);
                // index 0 hides both risk views; 1 picks the singular label and any other value
                // the plural one, so index 4 shows "4" next to the plural label.
                if (item.index == 0) {
                    risk_num.setVisibility(View.GONE);
                    risk_found.setVisibility(View.GONE);
                } else {
                    risk_num.setVisibility(View.VISIBLE);
                    risk_num.setText("" + item.index);
                    if (item.index == 1)
                        risk_found.setText(context.getResources().getString(R.string.report_risk_found_singular));
                    else
                        risk_found.setText(context.getResources().getString(R.string.report_risk_found_non_singular));
                    risk_found.setVisibility(View.VISIBLE);
                }
                switch (wfpType) {
                    case CARD_APP:
                        title.setText(R.string.report_app_scan_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_app_scan_desc_singular, R.string.report_app_scan_desc_non_singular));
                        appcicon.setImageResource(2131231518);
                        // Each type has its own bar background; the switch sets it along with
                        // title, description and icon, all of which change per type on recycled
                        // holders.
                        line.setBackgroundResource(R.drawable.report_app_line_background);
                        break;
                    case CARD_CALL:
                        title.setText(R.string.report_call_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_call_scan_by_fb_singular, R.string.report_call_scan_by_fb_non_singular));
                        appcicon.setImageResource(2131231525);
                        line.setBackgroundResource(R.drawable.report_call_line_background);
                        break;
                    case CARD_SMS:
                        title.setText(R.string.report_sms_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_sms_scan_singular, R.string.report_sms_scan_non_singular));
                        appcicon.setImageResource(2131231527);
                        line.setBackgroundResource(R.drawable.report_sms_line_background);
                        break;
                    case CARD_NOTIFICATION:
                        title.setText(R.string.report_notification_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_notification_scan_singular, R.string.report_notification_scan_non_singular));
                        appcicon.setImageResource(R.drawable.icon_report_notifications);
                        line.setBackgroundResource(R.drawable.report_notification_line_background);
                        break;
                    case CARD_BROWSING:
                        title.setText(R.string.report_browsing_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231520);
                        line.setBackgroundResource(R.drawable.report_browser_line_background);
                        break;
                    case CARD_EMAIL:
                        title.setText(R.string.report_email_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231521);
                        line.setBackgroundResource(R.drawable.report_email_line_background);
                        break;
                    case CARD_SOCIAL:
                        title.setText(R.string.report_social_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231528);
                        line.setBackgroundResource(R.drawable.report_social_line_background);
                        break;
                    case CARD_BANK:
                        title.setText(R.string.report_banking_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_banking_desc_singular, R.string.report_banking_desc_non_singular));
                        appcicon.setImageResource(2131231519);
                        line.setBackgroundResource(R.drawable.report_bank_line_background);
                        break;
                    case CARD_WIFI:
                        title.setText(R.string.report_wifi_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_wifi_desc_singular, R.string.report_wifi_desc_non_singular));
                        appcicon.setImageResource(2131231530);
                        line.setBackgroundResource(R.drawable.report_wifi_line_background);

                        pwpLayout.setVisibility(AppPrefs.shouldReportWifiPwpPromotion()
                                && !MemoryUtils.isMemoryLow(ctx)
                                && AppPrefs.isPwpPromotionDue() ? View.VISIBLE : View.GONE);
                        holder.pwpDescription.setText(R.string.pwp_promotion_card_desc);
                        holder.pwpIcon.setImageResource(2131231526);
                        break;
                    case CARD_OTHERS:
                        title.setText(R.string.report_wtp_other_detail_page_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231524);
                        line.setBackgroundResource(R.drawable.report_wtp_others_line_background);
                        break;
                }
            } else {
                // Not flagged with activity: same content and risk handling as the flagged branch,
                // but the badge stays visible.
                badge.setVisibility(View.VISIBLE);
                protectLayout.setVisibility(View.GONE);
                if (item.index == 0) {
                    risk_num.setVisibility(View.GONE);
                    risk_found.setVisibility(View.GONE);
                } else {
                    risk_num.setVisibility(View.VISIBLE);
                    risk_num.setText("" + item.index);
                    if (item.index == 1)
                        risk_found.setText(context.getResources().getString(R.string.report_risk_found_singular));
                    else
                        risk_found.setText(context.getResources().getString(R.string.report_risk_found_non_singular));
                    risk_found.setVisibility(View.VISIBLE);
                }
                switch (wfpType) {
                    case CARD_APP:
                        title.setText(R.string.report_app_scan_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_app_scan_desc_singular, R.string.report_app_scan_desc_non_singular));
                        appcicon.setImageResource(2131231518);
                        line.setBackgroundResource(R.drawable.report_app_line_background);
                        break;
                    case CARD_CALL:
                        title.setText(R.string.report_call_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_call_scan_by_fb_singular, R.string.report_call_scan_by_fb_non_singular));
                        appcicon.setImageResource(2131231525);
                        line.setBackgroundResource(R.drawable.report_call_line_background);
                        break;
                    case CARD_SMS:
                        title.setText(R.string.report_sms_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_sms_scan_singular, R.string.report_sms_scan_non_singular));
                        appcicon.setImageResource(2131231527);
                        line.setBackgroundResource(R.drawable.report_sms_line_background);
                        break;
                    case CARD_NOTIFICATION:
                        title.setText(R.string.report_notification_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_notification_scan_singular, R.string.report_notification_scan_non_singular));
                        appcicon.setImageResource(R.drawable.icon_report_notifications);
                        line.setBackgroundResource(R.drawable.report_notification_line_background);
                        break;
                    case CARD_BROWSING:
                        title.setText(R.string.report_browsing_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231520);
                        line.setBackgroundResource(R.drawable.report_browser_line_background);
                        break;
                    case CARD_EMAIL:
                        title.setText(R.string.report_email_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231521);
                        line.setBackgroundResource(R.drawable.report_email_line_background);
                        break;
                    case CARD_SOCIAL:
                        title.setText(R.string.report_social_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231528);
                        line.setBackgroundResource(R.drawable.report_social_line_background);
                        break;
                    case CARD_BANK:
                        title.setText(R.string.report_banking_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_banking_desc_singular, R.string.report_banking_desc_non_singular));
                        appcicon.setImageResource(2131231519);
                        line.setBackgroundResource(R.drawable.report_bank_line_background);
                        break;
                    case CARD_WIFI:
                        title.setText(R.string.report_wifi_card_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_wifi_desc_singular, R.string.report_wifi_desc_non_singular));
                        appcicon.setImageResource(2131231530);
                        line.setBackgroundResource(R.drawable.report_wifi_line_background);

                        pwpLayout.setVisibility(AppPrefs.shouldReportWifiPwpPromotion()
                                && !MemoryUtils.isMemoryLow(ctx)
                                && AppPrefs.isPwpPromotionDue() ? View.VISIBLE : View.GONE);
                        holder.pwpDescription.setText(R.string.pwp_promotion_card_desc);
                        holder.pwpIcon.setImageResource(2131231526);
                        break;
                    case CARD_OTHERS:
                        title.setText(R.string.report_wtp_other_detail_page_title);
                        activity_num.setText(formatDescription(timestamp, R.string.report_browsing_desc_singular, R.string.report_browsing_desc_non_singular));
                        appcicon.setImageResource(2131231524);
                        line.setBackgroundResource(R.drawable.report_wtp_others_line_background);
                        break;
                }


            }

        }

        // Logs the promotion impression the first time any bind leaves the promotion row visible,
        // then sets the flag so later binds skip the tracker.
        if(!wfpAlreadyTrack && pwpLayout.getVisibility() == View.VISIBLE) {
            FireBaseTracker.getInstance(ctx).trackShowPWPPromotion("ReportMainActivity");
            wfpAlreadyTrack = true;
        }

        // Margins are set on every bind because holders move between positions. The last card gets
        // a bottom margin of average_num_width and every other card gets report_card_margin_left;
        // left and right always use report_card_margin_left.
        if(position == cards.size()-1) {
            final ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.setMargins(ctx.getResources()
                            .getDimensionPixelOffset(R.dimen.report_card_margin_left),
                    0, ctx.getResources()
                            .getDimensionPixelOffset(R.dimen.report_card_margin_left),
                    (context.getResources()
                            .getDimensionPixelOffset(R.dimen.average_num_width)));
            holder.itemView.setLayoutParams(lp);
        }else {
            final ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.setMargins(ctx.getResources()
                            .getDimensionPixelOffset(R.dimen.report_card_margin_left),
                    0, ctx.getResources()
                            .getDimensionPixelOffset(R.dimen.report_card_margin_left),
                    (context.getResources()
                            .getDimensionPixelOffset(R.dimen.report_card_margin_left)));
            holder.itemView.setLayoutParams(lp);
        }

        // Reset before the switch because only the Wi-Fi case makes the inner layout clickable;
        // without this, a recycled Wi-Fi holder would keep it clickable on other cards.
        holder.mainCardLayout.setClickable(false);

        // Listener for the protect prompt. It stays null for the app card, while every other
        // listed type builds one, wrapped in ClickListenerWrapper, next to its whole-card
        // listener.
        ClickListenerWrapper btnListener = null;
        switch (item.priority) {
            case CARD_EMAIL:
                btnListener = new ClickListenerWrapper(new WtpSocialCardClickListener(this));
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new WtpRiskClickListener(this)));
                break;
            case CARD_BANK:
                btnListener = new ClickListenerWrapper(new EvriVoClickListener(this));
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new PgmDetailClickListener(this)));
                break;
            case CARD_BROWSING:
                btnListener = new ClickListenerWrapper(new WtpBrowserCardClickListener(this));
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new WtpSummaryClickListener(this)));
                break;
            case CARD_SOCIAL:
                btnListener = new ClickListenerWrapper(new WtpEmailCardClickListener(this));
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new WtpDetailClickListener(this)));
                break;

            case CARD_APP:
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new AppReportClickListener(this)));
                break;
            case CARD_CALL:
                btnListener = new ClickListenerWrapper(new SymeNixBrowseClickListener(this));
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new CallReportClickListener(this)));
                break;
            case CARD_WIFI:
                // The Wi-Fi card clears the whole-card listener and puts the detail click on the
                // inner layout instead, next to separate handlers for the promotion's download and
                // close buttons; the close handler also receives this holder.
                holder.itemView.setOnClickListener(null);
                final View view = holder.mainCardLayout;
                view.setClickable(true);

                holder.downloadButton.setOnClickListener(new ClickListenerWrapper(new PwpPromoteClickListener(this)));
                holder.closeButton.setOnClickListener(new ClickListenerWrapper(new PwpCloseClickListener(this, holder)));
                view.setOnClickListener(new ClickListenerWrapper(new WifiReportDetailClickListener(this)));
                btnListener = new ClickListenerWrapper(new WifiCheckerClickListener(this));

                break;
            case CARD_NOTIFICATION:
                btnListener = new ClickListenerWrapper(new SymeNixNotificationClickListener(this));
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new NotificationDetailClickListener(this)));
                break;
            case CARD_OTHERS:
                btnListener = new ClickListenerWrapper(new WtpOtherCardClickListener(this));
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new WtpReportClickListener(this)));
                break;
            case CARD_SMS:
                btnListener = new ClickListenerWrapper(new SymeNixReportClickListener(this));
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new SymeNixClickListener(this)));
                break;
        }


        // Assigned only when a type chose a button listener, so the app card's protect prompt gets
        // no new listener on this bind.
        if(btnListener != null)
            holder.protectLayout.setOnClickListener(btnListener);


    }


}
