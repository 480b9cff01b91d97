package app.evrivo;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.tencent.mmkv.MMKV;
import app.icon.AppUtils;
import notification.model.CardType;
import app.wtp.TabEvent;
import com.pelsavio.billingsecurity.ui.EvriVoActivity;
import com.pelsavio.notificationcenter.ui.NotificationCenterActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.CustomViewPager;
import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.ViewIndicator;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import pager.OnPageChangeListener;
import prefs.PreferenceStore;

/**
 * One page listener shared by several screens; the type picks which screen's target is cast and
 * updated.
 */
public final class TabPageChangeListener implements OnPageChangeListener {
    // 0: EvriVo, 1: notification center, 2: lost device protection, 3: looping pager,
    // 4: premium features, 6: content shield, otherwise fraud buster
    public final int type;
    public final KeyEvent.Callback target;

    /**
     * Constructor for the looping pager, which always uses type 3.
     */
    public TabPageChangeListener(CustomViewPager pager) {
        this.type = 3;
        this.target = pager;
    }

    public TabPageChangeListener(TrackedActivity activity, int type) {
        this.type = type;
        this.target = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i2) {
        switch (this.type) {
            case 0: {
                EvriVoActivity activity = (EvriVoActivity) this.target;
                // The tab dividers show only while dragging, which is scroll state 1.
                AppUtils.setViewVisible(activity, R.id.ly_tab_divider, i2 == 1);
                AppUtils.setViewVisible(activity, R.id.ly_tab_divider_hs, i2 == 1);
                return;
            }
            case 2:
                AppUtils.setViewVisible((LostDeviceProtectionActivity) this.target, R.id.ly_tab_divider, i2 == 1);
                return;
            case 3: {
                // Only idle (0) and dragging (1) are handled; settling (2) is skipped until the
                // scroll ends.
                if (i2 != 0 && i2 != 1) {
                    return;
                }
                // the pager has a fake page at each end; jump to the real one once scrolling settles
                CustomViewPager pager = (CustomViewPager) this.target;
                int position = pager.currentPosition;
                if (position == 0) {
                    // Page 0 is the copy of the last real page, so it jumps without animation to
                    // pageCount; the end copy at pageCount + 1 jumps back to page 1.
                    pager.moveToPage(pager.pageCount, false);
                } else if (position == pager.pageCount + 1) {
                    pager.moveToPage(1, false);
                }
                return;
            }
            case 6: {
                ContentShieldActivity activity = (ContentShieldActivity) this.target;
                AppUtils.setViewVisible(activity, R.id.ly_tab_divider, i2 == 1);
                AppUtils.setViewVisible(activity, R.id.ly_tab_divider_hs, i2 == 1);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.type) {
            case 0:
                return;
            case 1: {
                NotificationCenterActivity activity = (NotificationCenterActivity) this.target;
                CardType cardType;
                if (position == 0) {
                    cardType = CardType.SUBSCRIPTION;
                    // Each card type is loaded only the first time its tab is shown; the flag
                    // stops it loading again.
                    if (!activity.subscriptionTabShown) {
                        activity.subscriptionTabShown = true;
                        activity.loadCards(cardType);
                    }
                } else if (position == 1) {
                    cardType = CardType.DETECTION;
                    if (!activity.detectionTabShown) {
                        activity.detectionTabShown = true;
                        activity.loadCards(cardType);
                    }
                } else if (position == 2) {
                    cardType = CardType.RECOMMEND;
                    if (!activity.recommendTabShown) {
                        activity.recommendTabShown = true;
                        activity.loadCards(cardType);
                    }
                } else {
                    // An unknown position returns before currentCardType is changed.
                    return;
                }
                activity.currentCardType = cardType;
                return;
            }
            case 3: {
                CustomViewPager pager = (CustomViewPager) this.target;
                pager.currentPosition = position;
                ViewIndicator indicator = pager.indicator;
                if (indicator != null) {
                    int pageCount = pager.pageCount;
                    // Maps a pager position to an indicator index without the fake end pages; with
                    // 3 real pages, position 1 gives 0, position 3 gives 2, and position 0 gives
                    // 2.
                    indicator.setCurrentIndex((position - 1 + pageCount) % pageCount);
                }
                return;
            }
            case 2:
                return;
            case 4: {
                PremiumFeaturesActivity activity = (PremiumFeaturesActivity) this.target;
                ((ImageView) activity.dotViews.get(activity.currentIndex)).setImageResource(R.drawable.img_dot);
                ((ImageView) activity.dotViews.get(position)).setImageResource(R.drawable.img_dot_choose);
                activity.currentIndex = position;
                // The dots are indexed with no bounds check, but the title lookup is guarded.
                if (position >= 0 && position < activity.featureTitles.size()) {
                    String title = (String) activity.featureTitles.get(position);
                    if (title != null) {
                        Resources resources = activity.getResources();
                        String feature;
                        // Titles are matched against localized strings to get a fixed feature key;
                        // a title that matches none leaves selectedFeature unchanged.
                        if (title.equals(resources.getString(R.string.premium_security_scanner))) {
                            feature = "scan";
                        } else if (title.equals(resources.getString(R.string.content_shield))) {
                            feature = "web_guard";
                        } else if (title.equals(resources.getString(R.string.wifi_checker))) {
                            feature = "wifi_checker";
                        } else if (title.equals(resources.getString(R.string.fraud_buster_title))) {
                            feature = "fraud_buster";
                        } else if (title.equals(resources.getString(R.string.mainui_evrivo_feature))) {
                            feature = "evrivo";
                        } else if (title.equals(resources.getString(R.string.optimizer_title))) {
                            feature = "system_tuner";
                        } else if (title.equals(resources.getString(R.string.app_manager))) {
                            feature = "app_manager";
                        } else if (title.equals(resources.getString(R.string.parental_controls))) {
                            feature = "parental_control";
                        } else if (title.equals(resources.getString(R.string.feature_fpsa))) {
                            feature = "sns";
                        } else {
                            if (!title.equals(resources.getString(R.string.antitheft_title))) {
                                return;
                            }
                            feature = "ldp";
                        }
                        activity.selectedFeature = feature;
                    }
                }
                return;
            }
            case 6:
                // Content shield sends the selected position as a TabEvent instead of acting on
                // the activity.
                tk.e_2.b().g(new TabEvent(position));
                return;
            case 5:
                return;
            default:
                // Fraud buster reports each tab's first display only once, using per-tab flags.
                if (position == 0) {
                    SymeNixActivity activity = (SymeNixActivity) this.target;
                    if (!activity.firstTabShown) {
                        activity.firstTabShown = true;
                        activity.reportTabShown(0);
                    }
                } else if (position == 1) {
                    SymeNixActivity activity = (SymeNixActivity) this.target;
                    if (!activity.secondTabShown) {
                        activity.secondTabShown = true;
                        activity.reportTabShown(1);
                    }
                    MMKV mmkv = PreferenceStore.mmkv;
                    // Writes only when the flag is still true, so later visits to this tab do not
                    // write again.
                    if (mmkv.getBoolean("should_show_red_dot_for_ns", true)) {
                        mmkv.putBoolean("should_show_red_dot_for_ns", false);
                    }
                    activity.getRedDotController().setRedDotVisible(false);
                }
                return;
        }
    }

    @Override
    public final void onPageScrolled(int i2, float f2, int i3) {
    }
}
