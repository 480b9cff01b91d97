/*
 * A ButterKnife binder fills AboutPageActivity's notice link and logo from the layout. It sends
 * clicks on the notice link to onViewClicked and undoes both in unbind, which may run only once.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class AboutPageActivity_ViewBinding implements Unbinder {
    private AboutPageActivity target;

    private View tvOpenDataNoticeView;

    public AboutPageActivity_ViewBinding(final AboutPageActivity target, View source) {
        this.target = target;

        View view;
        // The notice link is both a field and a click source, so its view is kept for detaching
        // the listener later.
        view = Utils.findRequiredView(source, R.id.tv_open_data_notice, "field 'tvOpenDataNotice' and method 'onViewClicked'");
        target.tvOpenDataNotice = Utils.castView(view, R.id.tv_open_data_notice, "field 'tvOpenDataNotice'", TextView.class);
        tvOpenDataNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // The logo is a plain lookup with no listener, so unbind only needs to clear its field.
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.ico_tm_logo, "field 'imgLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        AboutPageActivity target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.tvOpenDataNotice = null;
        target.imgLogo = null;

        // Detaching the click listener removes the last reference from the view back to the
        // activity.
        tvOpenDataNoticeView.setOnClickListener(null);
        tvOpenDataNoticeView = null;
    }
}
