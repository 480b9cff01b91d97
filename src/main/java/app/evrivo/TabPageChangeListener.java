/*
 * Reacts to page scrolling and selection for several tabbed screens. The screen is chosen by type,
 * and the target is cast to that screen's activity. While a page is dragged (scroll state 1), some
 * screens show their tab divider views. On selection it does one of four things by type: reports
 * first views of notification-center tabs; moves the premium-features page dots and maps the page
 * title to a feature key; posts a TabEvent for content shield; or, for the remaining types,
 * reports first tab views and clears a red-dot flag.
 */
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
import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import prefs.PreferenceStore;

public final class TabPageChangeListener implements OnPageChangeListener {
    // 0: EvriVo, 1: notification center, 2: lost device protection,
    // 4: premium features, 6: content shield, otherwise fraud buster
    public final int type;
    /**
     * Held as KeyEvent.Callback only as a common type for the activities; each branch casts it to
     * its screen's class.
     */
    public final KeyEvent.Callback target;
    /** Notification center (type 1): the tabs already shown, so each is reported once. */
    private boolean subscriptionTabShown;
    private boolean detectionTabShown;
    private boolean recommendTabShown;
    /**
     * Premium features (type 4): the feature of the page on screen ("scan", "web_guard", ...),
     * for the purchase that PremiumFeaturesActivity starts (it keeps this listener).
     */
    public String selectedFeature;

    /**
     * The activity must be of the class that this type's branches cast to, or a ClassCastException
     * follows on the first event.
     */
    public TabPageChangeListener(TrackedActivity activity, int type) {
        this.type = type;
        this.target = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i2) {
        switch (this.type) {
            case 0: {
                EvriVoActivity activity = (EvriVoActivity) this.target;
                // Dividers show only while dragging, and hide again when idle (0) or settling (2).
                AppUtils.setViewVisible(activity, R.id.ly_tab_divider, i2 == 1);
                AppUtils.setViewVisible(activity, R.id.ly_tab_divider_hs, i2 == 1);
                return;
            }
            case 2:
                AppUtils.setViewVisible((LostDeviceProtectionActivity) this.target, R.id.ly_tab_divider, i2 == 1);
                return;
            case 6: {
                ContentShieldActivity activity = (ContentShieldActivity) this.target;
                AppUtils.setViewVisible(activity, R.id.ly_tab_divider, i2 == 1);
                AppUtils.setViewVisible(activity, R.id.ly_tab_divider_hs, i2 == 1);
                return;
            }
            // Other types ignore scroll state changes.
            default:
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.type) {
            // Types 0, 2 and 5 ignore selection.
            case 0:
                return;
            case 1: {
                NotificationCenterActivity activity = (NotificationCenterActivity) this.target;
                CardType cardType;
                boolean firstShow;
                if (position == 0) {
                    cardType = CardType.SUBSCRIPTION;
                    // These flags live on this listener, so a newly built listener reports each
                    // tab again.
                    firstShow = !subscriptionTabShown;
                    subscriptionTabShown = true;
                } else if (position == 1) {
                    cardType = CardType.DETECTION;
                    firstShow = !detectionTabShown;
                    detectionTabShown = true;
                } else if (position == 2) {
                    cardType = CardType.RECOMMEND;
                    firstShow = !recommendTabShown;
                    recommendTabShown = true;
                } else {
                    // Positions beyond 2 return without changing currentTab.
                    return;
                }
                // Each tab's screen view is reported the first time it is shown.
                if (firstShow) {
                    activity.trackTabView(cardType);
                }
                // currentTab is updated on every selection of tabs 0 to 2, whether or not it is
                // the first.
                activity.currentTab = cardType;
                return;
            }
            case 2:
                return;
            case 4: {
                // The old dot is reset using currentIndex before it is overwritten below, so this
                // order matters.
                PremiumFeaturesActivity activity = (PremiumFeaturesActivity) this.target;
                ((ImageView) activity.indicatorViews.get(activity.currentIndex)).setImageResource(R.drawable.img_dot);
                ((ImageView) activity.indicatorViews.get(position)).setImageResource(R.drawable.img_dot_choose);
                activity.currentIndex = position;
                // An out-of-range position or a null title leaves selectedFeature as it was.
                if (position >= 0 && position < activity.featureTitles.size()) {
                    String title = (String) activity.featureTitles.get(position);
                    if (title != null) {
                        Resources resources = activity.getResources();
                        String feature;
                        // Titles are matched against localized strings. For example, a page titled
                        // with the content_shield string sets "web_guard".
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
                            // An unmatched title returns early and keeps the previous
                            // selectedFeature.
                            if (!title.equals(resources.getString(R.string.antitheft_title))) {
                                return;
                            }
                            feature = "ldp";
                        }
                        this.selectedFeature = feature;
                    }
                }
                return;
            }
            case 6:
                // Content shield gets only an event carrying the position, with no direct call on
                // its activity.
                tk.SharedEventBus.getDefault().post(new TabEvent(position));
                return;
            case 5:
                return;
            default:
                // The first-shown flags live on the activity, so each tab is reported once per
                // activity, not once per listener.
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
                    // The stored flag defaults to true when absent and is cleared only if still
                    // set. The red dot is hidden on every selection of page 1.
                    MMKV mmkv = PreferenceStore.mmkv;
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
