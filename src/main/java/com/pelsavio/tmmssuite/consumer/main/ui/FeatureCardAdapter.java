/*
 * Binds a list of FeatureCardInfo entries to dashboard card views in a RecyclerView. The
 * constructor resolves the colours and the system tuner label once. onBindViewHolder first resets
 * every recycled view attribute it may later change, then picks the icon and title by feature id,
 * and finally applies the item's badge, hint, trial and expired flags. When animateCards is set, a
 * card shown for the first time is hidden and queued in pendingAnimators with a staggered delay,
 * and animatedIds keeps each feature id from being queued twice. Binding can also change an item's
 * badgeState while a scan is running.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.sso.AppAuth;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;
import config.Defaults;
import layout.GlobalLayoutCallback;
import app.prefs.AppPrefs;
import app.scan3.ScanAgent;
import app.icon.AppUtils;
import app.expandlist.ClickListenerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FeatureCardAdapter extends RecyclerView.Adapter<FeatureCardViewHolder>
{
    public final Context context;
    public final String tunerText;
    public final LayoutInflater inflater;

    /**
     * Start delay handed to the next queued card animation; it grows by 100 each time a grid row
     * fills, and nothing in this class resets it.
     */
    public int animationDelay = 0;
    final public int nameColor;
    final public int descColor;
    final public int expiredColor;

    public boolean animateCards;
    public final List<FeatureCardInfo> items;
    /**
     * Cards per grid row, used only to step animationDelay; with the default of 1, each queued
     * card gets 100 more than the one before it.
     */
    public int spanCount = 1;

    /**
     * Entries for cards hidden during binding; nothing in this class makes those views visible
     * again.
     */
    public final ArrayList<Object> pendingAnimators = new ArrayList<>();
    /**
     * Feature ids already queued, so a card scrolled back into view is not hidden and queued a
     * second time.
     */
    public final ArrayList<Integer> animatedIds = new ArrayList<>();

    public FeatureCardAdapter(
        Context context,
        List<FeatureCardInfo> items,
        boolean animateCards)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.animateCards = animateCards;
        this.items = items;

        nameColor =
            context.getResources().getColor(R.color.dashboard_txt_feature_name);

        descColor =
            context.getResources().getColor(R.color.dashboard_txt_feature_desc);

        expiredColor =
            context.getResources().getColor(R.color.dashboard_txt_feature_desc_expired);

        // Devices reporting telephony get the jaf tuner string and others the ps one; the text is
        // set on every card but shown only for items with showHint.
        boolean isPS = context.getPackageManager().hasSystemFeature(
            PackageManager.FEATURE_TELEPHONY);

        tunerText = context.getResources().getString(
            isPS ? R.string.main_systemtuner_jaf_enabled :
                R.string.main_systemtuner_ps_enabled);
    }

    @Override
    public FeatureCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without attaching to parent, because RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.feature_card_item, parent, false);

        return new FeatureCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeatureCardViewHolder holder, int position)
    {
        // The list is held as passed, not copied, so items read by position reflect any later
        // change made to it by its owner.
        final FeatureCardInfo item = items.get(position);

        // The tutorials card also gets a global layout callback, added again on every bind, and
        // its own background; on partner builds that background stays blue until the
        // user_has_click_feature_card preference is true.
        if (item.featureId == FeatureCardInfo.FEATURE_ID_TUTORIALS)
        {
            holder.itemView.getViewTreeObserver().
                addOnGlobalLayoutListener(new GlobalLayoutCallback(3, this, holder));

            int bgResId = R.drawable.img_item_bg;
            if (AppAuth.isPartnerBuild()) {
                boolean isClicked = AppPrefs.sharedPrefs.getBoolean("user_has_click_feature_card", false);
                if (isClicked) {
                    bgResId = R.drawable.img_item_bg;
                } else {
                    bgResId = R.drawable.bg_main_card_blue;
                }
            }

            holder.cardLayout.setBackgroundResource(bgResId);
        }

        View view = holder.itemView;
        boolean canAnim = animateCards;
        int id = item.featureId;

        // Each feature card is animated in only once
        if (canAnim && id >= 0 && !animatedIds.contains(id))
        {
            // Ids below zero fail the test above and are never hidden or queued.
            animatedIds.add(Integer.valueOf(id));
            view.setVisibility(View.INVISIBLE);
            pendingAnimators.add(new ViewItem(this, view, position, animationDelay));
            // Steps the delay after the last card of each row: with spanCount 2, positions 0 and 1
            // start at 0, and positions 2 and 3 at 100, so the cards of one row animate together.
            if ((position + 1) % spanCount == 0) {
                animationDelay += 100;
            }
        }

        holder.nameText.setTextColor(nameColor);

        //adjust desc text for Russian version
        if (AppUtils.getCountry(context).toLowerCase(Locale.ENGLISH).contains("ru")) {
            // The match is a substring test on the lowercased country, so "RU" qualifies; a null
            // typeface falls back to the default one.
            holder.descText.setTypeface(null);
            holder.jafText.setTypeface(null);

        }

        holder.descText.setTextColor(descColor);

		holder.jafText.setText(tunerText);

        // Hide indicator texts. We only show it when needed.
        holder.jafText     .setVisibility(View.GONE);
        holder.howWorkText .setVisibility(View.GONE);
        holder.startTrialText.setVisibility(View.GONE);
        holder.statusText  .setVisibility(View.GONE);

        // Restore the click listener since FeatureCardViewHolder is recycled
        // in RecyclerView
        holder.cardLayout.setOnClickListener(new ClickListenerWrapper(item.clickListener));

        // Restore previously modified dimension attrs
        holder.icon.getLayoutParams().height = AppUtils.dpToPx(context, 24);

        // The 24dp icon height, full card height, zero icon bottom margin, 10dp icon top margin
        // and zero name top margin are defaults that the single-column tutorials branch overrides;
        // resetting them keeps a recycled tutorials holder's compact layout from showing on other
        // cards.
        holder.cardLayout.setMinimumHeight(
            context.getResources().getDimensionPixelSize(R.dimen.dashboard_feature_card_height));

        // Shown by default; the single-column tutorials branch and the expired state decide the
        // final visibility.
        holder.descText.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams marginParams =
            ((ViewGroup.MarginLayoutParams) holder.icon.getLayoutParams());

        marginParams.bottomMargin = 0;
        marginParams.topMargin = AppUtils.dpToPx(10);
        holder.icon.setLayoutParams(marginParams);

        marginParams = ((ViewGroup.MarginLayoutParams) holder.nameText.getLayoutParams());
        marginParams.topMargin = 0;
        holder.nameText.setLayoutParams(marginParams);

        // Only the cases below set the icon and title, so an id with no case keeps whatever the
        // recycled holder showed last.
        switch (id) // items[<position>].id
        {
          case FeatureCardInfo.FEATURE_ID_FREEZE:
            if (AppUtils.isFreezeSupported())
            {
                holder.icon.setImageResource(R.drawable.ico_app_freeze);
                holder.nameText.setText(R.string.hibernate);
                holder.nameText.setContentDescription("label_app_freeze");
            }
            else
            {
                holder.icon.setImageResource(R.drawable.ico_app_stop);
                holder.nameText.setText(R.string.optimizer_title);
                holder.nameText.setContentDescription("label_app_stop");
            }
            break;
          case FeatureCardInfo.FEATURE_ID_APP_MANAGER:
            holder.icon.setImageResource(R.drawable.ico_app_manager);
            holder.nameText.setText(R.string.app_manager);
            holder.nameText.setContentDescription("label_app_manager");
            break;
          case FeatureCardInfo.FEATURE_ID_ANTITHEFT:
            holder.icon.setImageResource(R.drawable.ico_anti_thief);
            holder.nameText.setText(R.string.antitheft_title);
            holder.nameText.setContentDescription("label_antitheft");
            break;
          case FeatureCardInfo.FEATURE_ID_PCONTROL:
            holder.icon.setImageResource(R.drawable.ico_parent_ctrl);
            holder.nameText.setText(R.string.parental_controls);
            holder.nameText.setContentDescription("label_parental_controls");
            break;
          case FeatureCardInfo.FEATURE_ID_AVSCAN:
            holder.icon.setImageResource(R.drawable.ico_antivirus);
            holder.nameText.setText(R.string.premium_security_scanner);
            holder.nameText.setContentDescription("label_premium_security_scanner");
            int status = Defaults.VALUE;
            // While ScanAgent reports a scan, the antivirus item is switched to the fetching
            // badge; the change is written to the shared item, so it outlasts this bind.
            if (ScanAgent.isScanning())
                item.badgeState = (FeatureCardInfo.BADGE_STATE_IS_FETCHING);
            holder.statusText.setVisibility(View.GONE);
            break;
          case FeatureCardInfo.FEATURE_ID_WIFICHECK:
            holder.icon.setImageResource(R.drawable.ico_wifi_checker);
            holder.nameText.setText(R.string.wifi_checker);
            holder.nameText.setContentDescription("label_wifi_checker");
            break;
          case FeatureCardInfo.FEATURE_ID_TUTORIALS:
            // A dashboard_fc_column_num other than 1 gives the regular card; a single column gets
            // a compact card with no description, no minimum height, 8dp icon margins and a 2.5dp
            // name margin.
            if (context.getResources().getInteger(R.integer.dashboard_fc_column_num) != 1)
            {
                holder.icon.setImageResource(2131231382);
                holder.icon.getLayoutParams().height = AppUtils.dpToPx(context, 28);
                holder.nameText.setText(R.string.activity_mainui_feature);
            }
            else
            {
                holder.cardLayout.setMinimumHeight(0);
                holder.descText.setVisibility(View.GONE);

                marginParams = (ViewGroup.MarginLayoutParams) holder.icon.getLayoutParams();
                marginParams.bottomMargin = AppUtils.dpToPx(8);
                marginParams.topMargin = AppUtils.dpToPx(8);
                holder.icon.setLayoutParams(marginParams);

                marginParams = (ViewGroup.MarginLayoutParams) holder.nameText.getLayoutParams();
                marginParams.topMargin = AppUtils.dpToPx(2.5f);
                holder.nameText.setLayoutParams(marginParams);

                holder.icon.setImageResource(2131231382);
                holder.icon.getLayoutParams().height = AppUtils.dpToPx(context, 28);
                holder.nameText.setText(R.string.feature_tutorials_title);
                holder.nameText.setContentDescription("label_tutorials");
            }
            break;
          case FeatureCardInfo.FEATURE_ID_FRAUD_BUSTER:
              holder.icon.setImageResource(R.drawable.ico_fraud_buster);
              holder.nameText.setText(R.string.fraud_buster_title);
              holder.nameText.setContentDescription("label_fraud_buster");
            break;
          case FeatureCardInfo.FEATURE_ID_FPSA:
             holder.icon.setImageResource(R.drawable.ico_fpsa);
             holder.nameText.setText(R.string.feature_fpsa);
             holder.nameText.setContentDescription("label_fpsa");
              break;
            case FeatureCardInfo.FEATURE_ID_EVRIVO:
                holder.icon.setImageResource(R.drawable.ico_evrivo);
                holder.nameText.setText(R.string.mainui_evrivo_feature);
                holder.nameText.setContentDescription("label_evrivo");
                break;

            case FeatureCardInfo.FEATURE_ID_CONTENTSHIELD:
                holder.icon.setImageResource(R.drawable.ico_content_shield);
                holder.nameText.setText(R.string.content_shield);
                holder.nameText.setContentDescription("label_content_shield");
                break;

            default:
                break;
        }

        // A null description passes through unchanged; otherwise the text is parsed as HTML so
        // that its markup is rendered.
        CharSequence descText = item.description;
        holder.descText.setText(descText != null ? Html.fromHtml(item.description) : descText);

        // The badge state drives three separate visuals below: a spinner in place of the icon for
        // IS_FETCHING, a red dot for RED_DOT, and replaced description text for EXPIRED.
        boolean expired = item.badgeState == FeatureCardInfo.BADGE_STATE_EXPIRED;

        View scanningView = holder.scanningView;

        if (item.badgeState == FeatureCardInfo.BADGE_STATE_IS_FETCHING && !expired)
        {
            // INVISIBLE rather than GONE keeps the icon's space, so the spinner sits in its place
            // without the card reflowing.
            holder.icon.setVisibility(View.INVISIBLE);
            AppUtils.setViewVisibility(View.VISIBLE, scanningView);
        }
        else
        {
            holder.icon.setVisibility(View.VISIBLE);
            scanningView.setVisibility(View.GONE);
        }

        int vis = View.GONE;
        if (item.badgeState == FeatureCardInfo.BADGE_STATE_RED_DOT) vis = View.VISIBLE;
        holder.dotIcon.setVisibility(vis);

        // Indicate the hint
        if (item.showHint) holder.jafText.setVisibility(View.VISIBLE);

        // Indicate the highlighted action here...
        if (item.highlighted) holder.howWorkText.setVisibility(View.VISIBLE);
        // The start-trial label needs both a premium-only item and purchase SKU display mode 1.
        if (item.premiumOnly && TrackerConfig.getPurchaseSkusDisplayMode() == 1) holder.startTrialText.setVisibility(View.VISIBLE);

        // Indicate the Expired state
        if (expired)
        {
            holder.descText.setTextColor(expiredColor);
            holder.descText.setText(ABTest.getExpiredString(context));
            holder.descText.setVisibility(View.VISIBLE);
        }

        // Runs last, so howWorkText ends up hidden whatever the highlighted flag set above.
        holder.howWorkText.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
