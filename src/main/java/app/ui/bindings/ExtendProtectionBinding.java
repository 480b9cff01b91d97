package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelsavio.tmmssuite.consumer.main.ui.ViewPagerIndicator;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * The views of ExtendProtection (layout extend_protection). Its helpers name some views twice
 * (the compiler's names and the layout's): each pair below holds the same view.
 */
public final class ExtendProtectionBinding {
    /** An included SKU row (extend_protection_sku_row). */
    public static final class SkuRow {
        public final View rootView;

        public SkuRow(View rootView) {
            this.rootView = rootView;
        }
    }

    public final View root;
    public final ScrollView scrollView;
    /** = scrollView (TaskRunner kind 25). */
    public final View b;
    /** The shadow shown while the page scrolls. */
    public final View scrollHint;
    /** = scrollHint (TaskRunner kind 25). */
    public final View a;
    public final ViewPagerIndicator pagerIndicator;
    public final TextView primaryLabel;
    public final View placeholderView;
    public final View placeholderLayout;
    public final View jpPremium;
    public final SkuRow rlPrem1;
    public final SkuRow rlItem1;
    /** "More options": opens the list of buy items (click action 2). */
    public final TextView tvMoreOption;
    public final TextView footerLabel;
    public final TextView expandButton;
    /** Premium support / learn more (click action 3; its tag 1 opens the support page). */
    public final TextView learnMoreText;
    public final TextView hintLabel;
    public final TextView premiumSupportButton;
    public final TextView tvSubscriptionDesc;
    public final TextView skuSummaryText;
    /** The single buy or renew button (click action 6) and its label. */
    public final View rlBuyRenew;
    public final View firstPanel;
    public final TextView valueLabel;
    /** Enter an activation code (click action 5). */
    public final View rlEnterAc;
    public final View secondPanel;
    /** Sign in (click action 4). */
    public final View rlSignIn;
    public final View bottomBar;
    public final TextView tvSignIn;
    /** The licence agreement link (click action 0). */
    public final TextView tvOpenEula;
    public final TextView dividerView;
    /** The privacy policy link (click action 1). */
    public final TextView tvOpenPrivacy;
    public final TextView captionLabel;

    private ExtendProtectionBinding(@NonNull View root) {
        this.root = root;
        scrollView = root.findViewById(R.id.scroll_view);
        b = scrollView;
        scrollHint = root.findViewById(R.id.iv_scroll_hint);
        a = scrollHint;
        pagerIndicator = root.findViewById(R.id.pager_indicator);
        primaryLabel = root.findViewById(R.id.primary_label);
        placeholderView = root.findViewById(R.id.placeholder_view);
        placeholderLayout = root.findViewById(R.id.placeholder_layout);
        jpPremium = root.findViewById(R.id.jp_premium);
        rlPrem1 = new SkuRow(root.findViewById(R.id.rl_prem_1));
        rlItem1 = new SkuRow(root.findViewById(R.id.rl_item_1));
        tvMoreOption = root.findViewById(R.id.tv_more_option);
        footerLabel = tvMoreOption;
        expandButton = tvMoreOption;
        learnMoreText = root.findViewById(R.id.tv_learn_more_premium);
        hintLabel = learnMoreText;
        premiumSupportButton = learnMoreText;
        tvSubscriptionDesc = root.findViewById(R.id.tv_subscription_desc);
        skuSummaryText = tvSubscriptionDesc;
        rlBuyRenew = root.findViewById(R.id.rl_buy_renew);
        firstPanel = rlBuyRenew;
        valueLabel = root.findViewById(R.id.tv_buy_renew);
        rlEnterAc = root.findViewById(R.id.rl_enter_ac);
        secondPanel = rlEnterAc;
        rlSignIn = root.findViewById(R.id.rl_sign_in);
        bottomBar = rlSignIn;
        tvSignIn = root.findViewById(R.id.tv_sign_in);
        tvOpenEula = root.findViewById(R.id.tv_open_eula);
        dividerView = tvOpenEula;
        tvOpenPrivacy = root.findViewById(R.id.tv_open_privacy);
        captionLabel = tvOpenPrivacy;
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ExtendProtectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExtendProtectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.extend_protection, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ExtendProtectionBinding(root);
    }

    @NonNull
    public static ExtendProtectionBinding bind(@NonNull View root) {
        return new ExtendProtectionBinding(root);
    }
}
