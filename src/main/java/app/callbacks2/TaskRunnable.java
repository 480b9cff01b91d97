/*
 * Runs one of two deferred jobs, chosen by the integer passed to the constructor. When kind is 2,
 * it takes a billing result, a product list and an array of product items and fills the SKU cards
 * of an ExtendProtection screen, then builds a newline-joined summary of their labels. Any other
 * kind runs a single Room update through a WtpRepository's DAO, binding the three string payloads
 * and executing inside a transaction. All inputs are stored in final Object fields and cast in
 * run, so the caller must pass objects of the types each branch expects.
 */
package app.callbacks2;

import billing.BillingResult;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.work.SharedHelpers;

import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ProductInfoItem;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;

import app.util.LogHelper;

import app.core2.TmmsLogger2;
import app.fraud.WtpDaoImpl;
import app.fraud.WtpRepository;
import app.setup.LdpUtils;

import billing.SkuCache;

import hashing.HashUtils;

import app.ui.fraud.SymeNixAlertBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TaskRunnable implements Runnable {
    /**
     * Payload read by run; in the kind-2 branch it must be a BillingResult, otherwise a String
     * bound to the third SQL parameter.
     */
    public final Object first;
    /**
     * Selects the branch in run: 2 fills the SKU screen, and every other value falls through to
     * the database update.
     */
    public final int kind;
    /**
     * Object the job acts on: an ExtendProtection for kind 2, otherwise a WtpRepository whose dao
     * field must be a WtpDaoImpl.
     */
    public final Object owner;
    /**
     * List of queried product details for kind 2, otherwise a String bound to the first SQL
     * parameter.
     */
    public final Object second;
    /**
     * ProductInfoItem array for kind 2, otherwise a String bound to the second SQL parameter.
     */
    public final Object third;

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                ExtendProtection extendProtection = (ExtendProtection) this.owner;
                BillingResult appListAdapter = (BillingResult) this.first;
                List list = (List) this.second;
                ProductInfoItem[] productInfoItemArr = (ProductInfoItem[]) this.third;
                TmmsLogger2.infoTagged(ExtendProtection.TAG, "finished queryDetailedSkuInfo");
                // A nonzero response code ends the job before any view is touched; the progress
                // indicator is dismissed and the action button refreshed so the screen does not
                // stay blocked.
                if (appListAdapter.responseCode != 0) {
                    extendProtection.dismissProgress();
                    extendProtection.updateActionButton();
                    return;
                }

                // An empty or null list also stops here, but unlike the failed-response path this
                // one does not call updateActionButton.
                if (list == null || list.isEmpty()) {
                    TmmsLogger2.warnTagged(ExtendProtection.TAG, "Inventory is empty");
                    extendProtection.dismissProgress();
                    return;
                }

                ArrayList arrayList = new ArrayList();
                for (ProductInfoItem productInfoItem : productInfoItemArr) {
                    for (int i = 0; i < list.size(); i++) {
                        LogHelper.logValue(list.get(i));
                    }
                }
                ProductInfoItem[] productInfoItemArray = (ProductInfoItem[]) arrayList.toArray(new ProductInfoItem[arrayList.size()]);
                boolean isbtoAccount = com.google.gson.internal.bind.RuntimeHelpers.D(LdpUtils.getAppContext(), 3);
                StringBuilder sb = new StringBuilder();
                ((RelativeLayout) extendProtection.binding.placeholderLayout).setVisibility(View.GONE);
                extendProtection.binding.placeholderView.setVisibility(View.GONE);
                ProductInfoItem productInfoItem2 = null;
                int i2 = 0;
                // Each item is placed in the next free card slot, tracked by i2. Example: with
                // three slots and items A, premium B (skipped), C, D, the cards get A in slot 0, C
                // in slot 1 and D in slot 2; the next item triggers the break.
                for (ProductInfoItem skutest : productInfoItemArray) {
                    SymeNixAlertBinding[] symeNixAlertBindingArr = extendProtection.skuViews;
                    if (i2 < symeNixAlertBindingArr.length) {
                        // Premium items are only shown when the account qualifies for them
                        if (skutest.PremiumService && !isbtoAccount) {
                            continue;
                        }
                        SymeNixAlertBinding symeNixAlertBinding = symeNixAlertBindingArr[i2];
                        if (skutest.PremiumService) {
                            // Set for every premium item shown and never cleared in this method;
                            // productInfoItem2 ends up holding the last premium item placed.
                            extendProtection.hasPendingAction = true;
                            productInfoItem2 = skutest;
                        }
                        symeNixAlertBinding.productId = skutest.ProductID;
                        symeNixAlertBinding.iapProductType = skutest.IAPProductType;
                        symeNixAlertBinding.productName = skutest.ProductName;
                        ((View) symeNixAlertBinding.root).setVisibility(View.VISIBLE);
                        boolean cacheLoaded = SkuCache.loaded;
                        com.google.gson.internal.bind.RuntimeHelpers.j(skutest.ProductID, "sku");
                        ConcurrentHashMap skuMap = SkuCache.skuMap;
                        LogHelper.logValue(skuMap.get(skutest.ProductID));
                        // Starts empty and receives this card's summary label from whichever
                        // product branch matches; the price text is cleared on the line below.
                        String str4 = "";
                        ((TextView) symeNixAlertBinding.priceText).setText(str4);
                        symeNixAlertBinding.priceDetail = skutest.PriceDetail;
                        ((View) symeNixAlertBinding.recommendedBadge).setVisibility(View.GONE);
                        // The "vbgk_vbp" test must come before the plain "vbgk" test, because
                        // every ID containing "vbgk_vbp" also contains "vbgk" and would otherwise
                        // take the next branch.
                        if (skutest.ProductID.contains("vbgk_vbp")) {
                            ((TextView) symeNixAlertBinding.subtitleText).setText(R.string.buy_activate_activity_iap_subtitle_jp_gk_ps);
                            // SubscriptionPlanID must be non-null here since equals is called on
                            // it. Plan "3" hides the duration text, while plan "4" shows it with
                            // its text cleared; any other plan leaves the title as it was.
                            if (skutest.SubscriptionPlanID.equals("3")) {
                                ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_gk_ps_monthly);
                                ((TextView) symeNixAlertBinding.durationText).setVisibility(View.GONE);
                            } else if (skutest.SubscriptionPlanID.equals("4")) {
                                ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_gk_ps_yearly);
                                ((TextView) symeNixAlertBinding.durationText).setVisibility(View.VISIBLE);
                                com.google.gson.internal.bind.RuntimeHelpers.j(skutest.ProductID, "sku");
                                LogHelper.logValue(skuMap.get(skutest.ProductID));
                                ((TextView) symeNixAlertBinding.durationText).setText(null);
                            }
                            // Unlike the other branches, no " (" and ")" are added around the
                            // subtitle here; the label is built from the title and subtitle text
                            // alone.
                            StringBuilder sb2 = HashUtils.newBuilder("" + ((TextView) symeNixAlertBinding.titleText).getText());
                            sb2.append((Object) ((TextView) symeNixAlertBinding.subtitleText).getText());
                            str4 = sb2.toString();
                        } else if (skutest.ProductID.contains("vbgk")) {
                            ((TextView) symeNixAlertBinding.subtitleText).setText(R.string.buy_activate_activity_iap_subtitle_jp_gk);
                            if (skutest.SubscriptionPlanID.equals("3")) {
                                ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_gk_monthly);
                                ((TextView) symeNixAlertBinding.durationText).setVisibility(View.GONE);
                            } else if (skutest.SubscriptionPlanID.equals("4")) {
                                ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_gk_yearly);
                                ((TextView) symeNixAlertBinding.durationText).setVisibility(View.VISIBLE);
                                com.google.gson.internal.bind.RuntimeHelpers.j(skutest.ProductID, "sku");
                                LogHelper.logValue(skuMap.get(skutest.ProductID));
                                ((TextView) symeNixAlertBinding.durationText).setText(null);
                            }
                            // Label format for this branch is "title (subtitle)", for example
                            // "Monthly (Plan)" if those were the two texts.
                            StringBuilder sb7 = new StringBuilder("" + ((TextView) symeNixAlertBinding.titleText).getText());
                            sb7.append(" (");
                            sb7.append((Object) ((TextView) symeNixAlertBinding.subtitleText).getText());
                            sb7.append(")");
                            str4 = sb7.toString();
                        } else {
                            // Any ID with neither "vbgk" marker falls here and is split by the
                            // "_ps" suffix, then by plan ID and by the two-year, one-year and
                            // renew checks.
                            if (skutest.ProductID.contains("_ps")) {
                                ((TextView) symeNixAlertBinding.subtitleText).setText(R.string.buy_activate_activity_iap_subtitle_jp_nongk_ps);
                                com.google.gson.internal.bind.RuntimeHelpers.j(skutest.ProductID, "sku");
                                LogHelper.logValue(skuMap.get(skutest.ProductID));
                                ((TextView) symeNixAlertBinding.durationText).setText(null);
                                // The two-year check runs first, so an ID matching both length
                                // checks gets a two-year title; if neither matches, the title is
                                // not set on this pass.
                                if (ExtendProtection.isTwoYearSku(skutest.ProductID)) {
                                    if (ExtendProtection.isRenewSku(skutest.ProductID)) {
                                        ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_renew_2_year);
                                    } else {
                                        ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_2_year);
                                    }
                                } else if (ExtendProtection.isOneYearSku(skutest.ProductID)) {
                                    if (ExtendProtection.isRenewSku(skutest.ProductID)) {
                                        ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_renew_1_year);
                                    } else {
                                        ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_1_year);
                                    }
                                }
                                StringBuilder sb3 = new StringBuilder("" + ((TextView) symeNixAlertBinding.titleText).getText());
                                sb3.append(" (");
                                sb3.append((Object) ((TextView) symeNixAlertBinding.subtitleText).getText());
                                sb3.append(")");
                                str4 = sb3.toString();
                            } else {
                                // Plans other than "3" and "4" hide the subtitle, so their label
                                // is the title alone, without a parenthesised part.
                                if (!skutest.SubscriptionPlanID.equals("3") && !skutest.SubscriptionPlanID.equals("4")) {
                                    ((TextView) symeNixAlertBinding.subtitleText).setVisibility(View.GONE);
                                    com.google.gson.internal.bind.RuntimeHelpers.j(skutest.ProductID, "sku");
                                    LogHelper.logValue(skuMap.get(skutest.ProductID));
                                    ((TextView) symeNixAlertBinding.durationText).setText(null);
                                    if (ExtendProtection.isTwoYearSku(skutest.ProductID)) {
                                        if (ExtendProtection.isRenewSku(skutest.ProductID)) {
                                            ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_renew_2_year);
                                        } else {
                                            ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_2_year);
                                        }
                                    } else if (ExtendProtection.isOneYearSku(skutest.ProductID)) {
                                        if (ExtendProtection.isRenewSku(skutest.ProductID)) {
                                            ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_renew_1_year);
                                        } else {
                                            ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_1_year);
                                        }
                                    }
                                    str4 = "" + ((TextView) symeNixAlertBinding.titleText).getText();
                                } else if (skutest.SubscriptionPlanID.equals("3")) {
                                    ((TextView) symeNixAlertBinding.subtitleText).setText(R.string.buy_activate_activity_iap_subtitle_subscription);
                                    ((TextView) symeNixAlertBinding.durationText).setVisibility(View.GONE);
                                    ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_monthly);
                                    // Monthly subscription label, again in "title (subtitle)"
                                    // form; the duration text was hidden just above.
                                    StringBuilder sb8 = new StringBuilder("" + ((TextView) symeNixAlertBinding.titleText).getText());
                                    sb8.append(" (");
                                    sb8.append((Object) ((TextView) symeNixAlertBinding.subtitleText).getText());
                                    sb8.append(")");
                                    str4 = sb8.toString();
                                } else if (skutest.SubscriptionPlanID.equals("4")) {
                                    ((TextView) symeNixAlertBinding.subtitleText).setText(R.string.buy_activate_activity_iap_subtitle_subscription);
                                    // The yearly plan keeps the duration text visible but clears
                                    // it, matching the other yearly branches.
                                    com.google.gson.internal.bind.RuntimeHelpers.j(skutest.ProductID, "sku");
                                    LogHelper.logValue(skuMap.get(skutest.ProductID));
                                    ((TextView) symeNixAlertBinding.durationText).setText(null);
                                    ((TextView) symeNixAlertBinding.titleText).setText(R.string.buy_activate_activity_iap_title_yearly);
                                    StringBuilder sb4 = new StringBuilder("" + ((TextView) symeNixAlertBinding.titleText).getText());
                                    sb4.append(" (");
                                    sb4.append((Object) ((TextView) symeNixAlertBinding.subtitleText).getText());
                                    sb4.append(")");
                                    str4 = sb4.toString();
                                }
                            }

                        }
                        // Only the first filled slot gets the highlighted background and white
                        // text. The recommended badge was hidden for every card above, so at most
                        // this card can show it.
                        if (i2 == 0) {
                            ((View) symeNixAlertBinding.root).setBackgroundResource(R.drawable.skuview_bg);
                            ((TextView) symeNixAlertBinding.titleText).setTextColor(extendProtection.getResources().getColor(com.pelsavio.landedor_sdk.R.color.white));
                            ((TextView) symeNixAlertBinding.subtitleText).setTextColor(extendProtection.getResources().getColor(com.pelsavio.landedor_sdk.R.color.white));
                            ((TextView) symeNixAlertBinding.priceText).setTextColor(extendProtection.getResources().getColor(com.pelsavio.landedor_sdk.R.color.white));
                            ((TextView) symeNixAlertBinding.durationText).setTextColor(extendProtection.getResources().getColor(com.pelsavio.landedor_sdk.R.color.white));
                            if (TrackerConfig.isSkuRecommended()) {
                                ((View) symeNixAlertBinding.recommendedBadge).setVisibility(View.VISIBLE);
                            }
                        }
                        // Copied for each shown card whether or not it is premium, so the card
                        // keeps the flag of the item it currently displays.
                        symeNixAlertBinding.premiumService = skutest.PremiumService;
                        // Appends " = " and the price text only when a label exists; the price
                        // text was cleared earlier, so the suffix is " = " followed by an empty
                        // price.
                        if (!TextUtils.isEmpty(str4)) {
                            StringBuilder sb5 = LogHelper.builderOf(str4, " = ");
                            sb5.append((Object) ((TextView) symeNixAlertBinding.priceText).getText());
                            str4 = sb5.toString();
                        }
                        // Each non-empty label becomes one line of the summary. Example: labels
                        // "X" and "Y" give "X\nY\n" before the trailing newline is handled below.
                        if (!TextUtils.isEmpty(str4)) {
                            sb.append(str4);
                            sb.append("\n");
                        }
                        i2++;
                    } else {
                        // Ends the loop once every card slot is used, because the remaining items
                        // have no card to go into.
                        break;
                    }
                }
                // The learn-more link is shown only if a premium card was placed; setVisibility(0)
                // is View.VISIBLE.
                if (extendProtection.hasPendingAction) {
                    extendProtection.binding.learnMoreText.setVisibility(0);
                    // Tag 1 marks a premium product whose ID contains "gk" and also swaps in its
                    // premium text; every other premium case gets tag 0 and keeps the existing
                    // text.
                    if (productInfoItem2 != null && productInfoItem2.ProductID != null && productInfoItem2.ProductID.contains("gk")) {
                        extendProtection.binding.learnMoreText.setText(R.string.learn_more_premium_gk);
                        extendProtection.binding.learnMoreText.setTag(1);
                    } else {
                        extendProtection.binding.learnMoreText.setTag(0);
                    }
                }
                TextView textView = (TextView) extendProtection.binding.skuSummaryText;
                // Defaults to GONE, so an empty summary hides the summary view instead of showing
                // a blank line.
                int visibility = View.GONE;
                if (!TextUtils.isEmpty(sb)) {
                    String sb6 = sb.toString();
                    // The trailing "\n" left by the last appended line is passed to
                    // SharedHelpers.dropLast before the text is set.
                    if (sb6.endsWith("\n")) {
                        sb6 = SharedHelpers.dropLast(sb6, 1, 0);
                    }
                    ((TextView) extendProtection.binding.skuSummaryText).setText(sb6);
                    textView = (TextView) extendProtection.binding.skuSummaryText;
                    visibility = View.VISIBLE;
                }
                textView.setVisibility(visibility);
                // Progress is dismissed only after all views are updated, on this successful path
                // as on the early returns above.
                extendProtection.dismissProgress();
                return;
            // Any kind other than 2 updates one row through the DAO's prepared statement.
            default:
                WtpRepository wtpRepository = (WtpRepository) this.owner;
                String str = (String) this.first;
                String str2 = (String) this.second;
                String str3 = (String) this.third;
                WtpDaoImpl wtpDaoImpl = (WtpDaoImpl) wtpRepository.dao;
                RoomDatabase roomDatabase = wtpDaoImpl.db;
                // Room check run before the blocking statement.
                roomDatabase.assertNotSuspendingTransaction();
                // The shared statement is compiled once and reused; acquire and release must be
                // paired on every path.
                SharedSQLiteStatement statement = wtpDaoImpl.updateBwStatement;
                SupportSQLiteStatement acquire = statement.acquire();
                // Parameter order follows the SQL placeholders, not the field order: second binds
                // to 1, third binds to 2 and first binds to 3. A null value becomes SQL NULL
                // rather than failing.
                if (str2 == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str2);
                }
                if (str3 == null) {
                    acquire.bindNull(2);
                } else {
                    acquire.bindString(2, str3);
                }
                if (str == null) {
                    acquire.bindNull(3);
                } else {
                    acquire.bindString(3, str);
                }
                // Executing inside a transaction means setTransactionSuccessful is reached only if
                // execute does not throw; otherwise endTransaction rolls the change back.
                roomDatabase.beginTransaction();
                try {
                    acquire.execute();
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    // The finally block ends the transaction and releases the statement even when
                    // execute throws, so the next acquire can reuse the cached statement.
                    roomDatabase.endTransaction();
                    statement.release(acquire);
                }
        }
    }

    /**
     * The argument order is owner, first, second, third, then kind, which differs from the field
     * declaration order, so callers must pass the target object first and the selector last.
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.owner = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
    }
}
