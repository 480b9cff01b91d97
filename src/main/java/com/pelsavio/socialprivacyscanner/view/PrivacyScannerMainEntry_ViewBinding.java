/*
 * Binds the tab strip and the ViewPager of a PrivacyScannerMainEntry, and unbind clears both
 * fields once.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class PrivacyScannerMainEntry_ViewBinding implements Unbinder {
  private PrivacyScannerMainEntry target;

  /**
   * Searches the whole window through its decor view, so it must run after the content view is
   * set; otherwise both required lookups throw.
   */
  public PrivacyScannerMainEntry_ViewBinding(PrivacyScannerMainEntry target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so a caller can limit the search to a narrower view.
   */
  public PrivacyScannerMainEntry_ViewBinding(PrivacyScannerMainEntry target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.privacy_tab, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.privacy_scanner_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PrivacyScannerMainEntry target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
  }
}
