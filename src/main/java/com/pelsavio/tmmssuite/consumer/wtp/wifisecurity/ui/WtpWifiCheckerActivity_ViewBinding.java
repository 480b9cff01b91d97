/*
 * Looks up the activity's views inside a source view by resource id, stores them in the activity's
 * fields and attaches debounced click handlers that call clickActionBar and openTrustList. The
 * constructor does all the binding at once. unbind nulls the same fields, detaches both listeners
 * and drops the activity reference, so it can succeed only once per binding.
 */
package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class WtpWifiCheckerActivity_ViewBinding implements Unbinder {
  private WtpWifiCheckerActivity target;

  /**
   * Held apart from the activity's field so that unbind can still reach the alert bar to remove
   * its listener after that field is nulled.
   */
  private View permAlertBarView;

  /**
   * The trusted list has no activity field, so this is the only reference unbind has for removing
   * its click listener.
   */
  private View trustedListView;

  public WtpWifiCheckerActivity_ViewBinding(final WtpWifiCheckerActivity target, View source) {
    this.target = target;

    View view;
    target.mWifiCheckerStatus = Utils.findRequiredViewAsType(source, R.id.rl_wifi_checker_status, "field 'mWifiCheckerStatus'", RelativeLayout.class);
    target.mWifiStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_wifi_status_icon, "field 'mWifiStatusIcon'", ImageView.class);
    target.mWifiStatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_wifi_status_txt, "field 'mWifiStatusDesc'", TextView.class);
    target.mTrustedDesc = Utils.findRequiredViewAsType(source, R.id.tv_trusted_desc, "field 'mTrustedDesc'", TextView.class);
    target.mWifiCheckerSwitcher = Utils.findRequiredViewAsType(source, R.id.wifi_checker_switcher, "field 'mWifiCheckerSwitcher'", Switcher.class);
    // Looked up once as a plain View so that the same instance fills mPermAlertBar and receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.perm_alert_bar, "field 'mPermAlertBar' and method 'clickActionBar'");
    target.mPermAlertBar = Utils.castView(view, R.id.perm_alert_bar, "field 'mPermAlertBar'", RelativeLayout.class);
    permAlertBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActionBar();
      }
    });
    target.mAlertMsg = Utils.findRequiredViewAsType(source, R.id.alert_msg, "field 'mAlertMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_trusted_list, "method 'openTrustList'");
    trustedListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTrustList();
      }
    });
  }

  @Override
  public void unbind() {
    WtpWifiCheckerActivity target = this.target;
    // A second unbind finds the target already null and throws instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiCheckerStatus = null;
    target.mWifiStatusIcon = null;
    target.mWifiStatusDesc = null;
    target.mTrustedDesc = null;
    target.mWifiCheckerSwitcher = null;
    target.mPermAlertBar = null;
    target.mAlertMsg = null;

    permAlertBarView.setOnClickListener(null);
    permAlertBarView = null;
    trustedListView.setOnClickListener(null);
    trustedListView = null;
  }
}
