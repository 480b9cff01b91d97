/*
 * Binds twenty-one views of a PrivacyResultFragment's layout into its fields: scan, result and
 * hint containers, status images, text labels and the RecyclerView that lists results. No
 * listeners are attached here, so any clicks are wired by the fragment itself. The constructor
 * needs a fully inflated layout, and unbind may be called once; afterwards every field it set is
 * null.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class PrivacyResultFragment_ViewBinding implements Unbinder {
  private PrivacyResultFragment target;

  /**
   * Every id is required; if the layout lacks one, or the view there is not the declared type,
   * Butter Knife throws IllegalStateException and fields already assigned stay set.
   */
  public PrivacyResultFragment_ViewBinding(PrivacyResultFragment target, View source) {
    this.target = target;

    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mRlScan = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'mRlScan'", RelativeLayout.class);
    target.mRlPrivacy = Utils.findRequiredViewAsType(source, R.id.rl_privacy, "field 'mRlPrivacy'", RelativeLayout.class);
    target.mRlResultsBg = Utils.findRequiredViewAsType(source, R.id.rl_results_bg, "field 'mRlResultsBg'", RelativeLayout.class);
    target.mRlResultList = Utils.findRequiredViewAsType(source, R.id.rl_result_list, "field 'mRlResultList'", RelativeLayout.class);
    target.mLlHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'mLlHint'", LinearLayout.class);
    target.mImgCheckDots = Utils.findRequiredViewAsType(source, R.id.img_loading_dots, "field 'mImgCheckDots'", ImageView.class);
    target.mImgSignOut = Utils.findRequiredViewAsType(source, R.id.img_sign_out, "field 'mImgSignOut'", ImageView.class);
    target.mImgState = Utils.findRequiredViewAsType(source, R.id.img_bg_status, "field 'mImgState'", ImageView.class);
    target.mImgNoIssue = Utils.findRequiredViewAsType(source, R.id.img_no_issue, "field 'mImgNoIssue'", ImageView.class);
    target.mImgUpArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow_up, "field 'mImgUpArrow'", ImageView.class);
    target.mImgDownArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow_down, "field 'mImgDownArrow'", ImageView.class);
    target.mImgTipClose = Utils.findRequiredViewAsType(source, R.id.tip_close, "field 'mImgTipClose'", ImageView.class);
    // The two hint texts come from tv_expire_in_days and tv_desc, the same ids the Wi-Fi result
    // binding uses; the search is limited to source, so only this fragment's tree is looked at.
    target.mTvHintFirst = Utils.findRequiredViewAsType(source, R.id.tv_expire_in_days, "field 'mTvHintFirst'", TextView.class);
    target.mTvHintSecond = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvHintSecond'", TextView.class);
    target.mTvPrivacyCount = Utils.findRequiredViewAsType(source, R.id.tv_privacy_count, "field 'mTvPrivacyCount'", TextView.class);
    target.mTvNoIssue = Utils.findRequiredViewAsType(source, R.id.tv_no_issue, "field 'mTvNoIssue'", TextView.class);
    target.mTvScanTitle = Utils.findRequiredViewAsType(source, R.id.tv_scan_title, "field 'mTvScanTitle'", TextView.class);
    // Stored as AppCompatTextView, so the view at tv_scan_state must be that class or a subclass;
    // a plain TextView would make the cast fail.
    target.mTvScanState = Utils.findRequiredViewAsType(source, R.id.tv_scan_state, "field 'mTvScanState'", AppCompatTextView.class);
    // Plain findRequiredView does no type check, so any View subclass is accepted at view_check.
    target.mChkBg = Utils.findRequiredView(source, R.id.view_check, "field 'mChkBg'");
    // Only the RecyclerView reference is bound; this class sets no adapter or layout manager on
    // it.
    target.mPrivacyRecycler = Utils.findRequiredViewAsType(source, R.id.privacy_result_list, "field 'mPrivacyRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PrivacyResultFragment target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The list matches the constructor field for field, so a field added there must also be
    // cleared here, or the fragment keeps holding that old view.
    target.mRlRoot = null;
    target.mRlScan = null;
    target.mRlPrivacy = null;
    target.mRlResultsBg = null;
    target.mRlResultList = null;
    target.mLlHint = null;
    target.mImgCheckDots = null;
    target.mImgSignOut = null;
    target.mImgState = null;
    target.mImgNoIssue = null;
    target.mImgUpArrow = null;
    target.mImgDownArrow = null;
    target.mImgTipClose = null;
    target.mTvHintFirst = null;
    target.mTvHintSecond = null;
    target.mTvPrivacyCount = null;
    target.mTvNoIssue = null;
    target.mTvScanTitle = null;
    target.mTvScanState = null;
    target.mChkBg = null;
    target.mPrivacyRecycler = null;
  }
}
