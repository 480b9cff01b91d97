/*
 * Connects FeatureDemoActivity's annotated view fields and click handlers to the inflated layout,
 * and undoes that in unbind. The constructor looks up each required id under source and casts it
 * into the matching activity field. It attaches debounced listeners that call onOpenUrl and
 * onActivateLicense, and keeps the two clickable views so unbind can detach them. unbind may be
 * called once; a second call finds target null and throws.
 */
package com.pelsavio.tmmssuite.consumer.wtp.contentshield;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class FeatureDemoActivity_ViewBinding implements Unbinder
{
    private FeatureDemoActivity target;
    private View linkClickView;
    private View activateClickView;


    public FeatureDemoActivity_ViewBinding  (FeatureDemoActivity target, View source)
    {
        this.target = target;
        // findRequiredView throws if the id is missing under source; the quoted text names the
        // field and method in that error.
        View linkView = Utils.findRequiredView(source, R.id.tv_feature_demo_link, "field 'mFeatureDemoLink' and method 'onOpenUrl'");
        target.mFeatureDemoLink = Utils.castView(linkView, R.id.tv_feature_demo_link, "field 'mFeatureDemoLink'", TextView.class);
        // Kept so unbind can remove the listener from this same view.
        linkClickView = linkView;
        // DebouncingOnClickListener ignores a click that follows too soon after a previous one, so
        // a quick double tap runs onOpenUrl once.
        linkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenUrl();
            }
        });
        target.mOpenUrl = Utils.findRequiredViewAsType(source, R.id.img_open_url, "field 'mOpenUrl'", ImageView.class);
        target.mExpiredLayout = Utils.findRequiredViewAsType(source, R.id.ll_license_expired, "field 'mExpiredLayout'", LinearLayout.class);
        View activateView = Utils.findRequiredView(source, R.id.btn_activate_now, "field 'btnActivateNow' and method 'onActivateLicense'");
        target.btnActivateNow = Utils.castView(activateView, R.id.btn_activate_now, "field 'btnActivateNow'", Button.class);
        activateClickView = activateView;
        activateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActivateLicense();
            }
        });
        target.tvActivateDesc = Utils.findRequiredViewAsType(source, R.id.tv_feature_demo_license_desc, "field 'tvActivateDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        FeatureDemoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call hits the check above.
        this.target = null;
        target.mFeatureDemoLink = null;
        target.mOpenUrl = null;
        target.mExpiredLayout = null;
        target.btnActivateNow = null;
        target.tvActivateDesc = null;
        linkClickView.setOnClickListener(null);
        linkClickView = null;
        activateClickView.setOnClickListener(null);
        activateClickView = null;
    }
}
