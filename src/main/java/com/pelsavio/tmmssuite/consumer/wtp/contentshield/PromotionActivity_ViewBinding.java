/*
 * Fills PromotionActivity's five view fields from the inflated layout and clears them again in
 * unbind. No click listeners are attached, so unbind only nulls the fields and the stored target.
 * A second unbind throws IllegalStateException.
 */
package com.pelsavio.tmmssuite.consumer.wtp.contentshield;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class PromotionActivity_ViewBinding implements Unbinder {
    private PromotionActivity target;

    public PromotionActivity_ViewBinding(PromotionActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type; note that mTvTake
        // is a TextView field filled from the btn_take id.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvLearnMore = Utils.findRequiredViewAsType(source, R.id.tv_learn_more, "field 'mTvLearnMore'", TextView.class);
        target.mTvTake = Utils.findRequiredViewAsType(source, R.id.btn_take, "field 'mTvTake'", TextView.class);
        target.mImgPromotion = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'mImgPromotion'", ImageView.class);
    }

    @Override
    public void unbind() {
        PromotionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mTvLearnMore = null;
        target.mTvTake = null;
        target.mImgPromotion = null;
    }
}
