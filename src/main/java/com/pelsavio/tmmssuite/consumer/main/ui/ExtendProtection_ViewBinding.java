/*
 * A ButterKnife binder fills ten view fields of ExtendProtection from the layout. Two of them are
 * click targets with different handlers: the more-options text calls onViewClicked and the
 * learn-more text calls onViewLearnMoreClicked. The views of both click targets are kept so that
 * unbind can detach their listeners after nulling every field. A second unbind throws.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class ExtendProtection_ViewBinding implements Unbinder {
    private ExtendProtection target;

    private View tvMoreOptionView;
    private View tvLearnMoreLdpView;

    public ExtendProtection_ViewBinding(final ExtendProtection target, View source) {
        this.target = target;

        View view;
        // These first five views are plain typed lookups; a missing id or wrong type fails during
        // binding.
        target.iapNotSupportDes = Utils.findRequiredViewAsType(source, R.id.iap_not_support_des, "field 'iapNotSupportDes'", TextView.class);
        target.tvBuyRenew = Utils.findRequiredViewAsType(source, R.id.tv_buy_renew, "field 'tvBuyRenew'", TextView.class);
        target.rlBuyRenew = Utils.findRequiredViewAsType(source, R.id.rl_buy_renew, "field 'rlBuyRenew'", RelativeLayout.class);
        target.rlEnterAc = Utils.findRequiredViewAsType(source, R.id.rl_enter_ac, "field 'rlEnterAc'", RelativeLayout.class);
        target.rlSignIn = Utils.findRequiredViewAsType(source, R.id.rl_sign_in, "field 'rlSignIn'", RelativeLayout.class);
        // The more-options text is both a field and a click source routed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_more_option, "field 'tvMoreOption' and method 'onViewClicked'");
        target.tvMoreOption = Utils.castView(view, R.id.tv_more_option, "field 'tvMoreOption'", TextView.class);
        tvMoreOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // The indicator is checked against the ViewPagerIndicator class from this package, so the
        // layout must use that exact view type.
        target.circleFeature = Utils.findRequiredViewAsType(source, R.id.circle_feature, "field 'circleFeature'", ViewPagerIndicator.class);
        target.buyActivateScrollview = Utils.findRequiredViewAsType(source, R.id.buy_activate_scrollview, "field 'buyActivateScrollview'", ScrollView.class);
        target.ivBuyActivateScrollShadow = Utils.findRequiredViewAsType(source, R.id.iv_buy_activate_scroll_shadow, "field 'ivBuyActivateScrollShadow'", ImageView.class);
        // The learn-more text has its own handler, onViewLearnMoreClicked, rather than sharing
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_learn_more_ldp, "field 'tvLearnMoreLdp' and method 'onViewLearnMoreClicked'");
        target.tvLearnMoreLdp = Utils.castView(view, R.id.tv_learn_more_ldp, "field 'tvLearnMoreLdp'", TextView.class);
        tvLearnMoreLdpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewLearnMoreClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ExtendProtection target = this.target;
        // unbind is single-use; target is cleared right after this check.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.iapNotSupportDes = null;
        target.tvBuyRenew = null;
        target.rlBuyRenew = null;
        target.rlEnterAc = null;
        target.rlSignIn = null;
        target.tvMoreOption = null;
        target.circleFeature = null;
        target.buyActivateScrollview = null;
        target.ivBuyActivateScrollShadow = null;
        target.tvLearnMoreLdp = null;

        // Only the two views that received click listeners need them removed.
        tvMoreOptionView.setOnClickListener(null);
        tvMoreOptionView = null;
        tvLearnMoreLdpView.setOnClickListener(null);
        tvLearnMoreLdpView = null;
    }
}
