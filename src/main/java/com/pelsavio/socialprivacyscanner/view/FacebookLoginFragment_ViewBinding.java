/*
 * Binds the sign-in container and promise text of a FacebookLoginFragment from its layout, and
 * unbind nulls both fields so the fragment stops holding the view tree; no click handlers are
 * attached.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class FacebookLoginFragment_ViewBinding implements Unbinder {
  private FacebookLoginFragment target;

  public FacebookLoginFragment_ViewBinding(FacebookLoginFragment target, View source) {
    this.target = target;

    target.mRlSignIn = Utils.findRequiredViewAsType(source, R.id.btnSignIn, "field 'mRlSignIn'", RelativeLayout.class);
    target.mTvPromise = Utils.findRequiredViewAsType(source, R.id.promise_txt, "field 'mTvPromise'", TextView.class);
  }

  @Override
  public void unbind() {
    FacebookLoginFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlSignIn = null;
    target.mTvPromise = null;
  }
}
