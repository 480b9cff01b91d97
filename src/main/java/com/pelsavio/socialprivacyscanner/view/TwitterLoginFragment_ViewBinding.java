/*
 * Binds four views of a TwitterLoginFragment's layout: the sign-in container, an intro text, the
 * sign-in label and the promise text. Unbind nulls all four so the fragment drops its view
 * references, and a second call throws.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class TwitterLoginFragment_ViewBinding implements Unbinder {
  private TwitterLoginFragment target;

  public TwitterLoginFragment_ViewBinding(TwitterLoginFragment target, View source) {
    this.target = target;

    target.mRlSignIn = Utils.findRequiredViewAsType(source, R.id.btnSignIn, "field 'mRlSignIn'", RelativeLayout.class);
    target.mIntroTv = Utils.findRequiredViewAsType(source, R.id.intro_check, "field 'mIntroTv'", TextView.class);
    // The label is found by the exact id fb_sigin_txt, so renaming that id in the layout means
    // renaming it here too.
    target.mSignInTv = Utils.findRequiredViewAsType(source, R.id.fb_sigin_txt, "field 'mSignInTv'", TextView.class);
    target.mTvPromise = Utils.findRequiredViewAsType(source, R.id.promise_txt, "field 'mTvPromise'", TextView.class);
  }

  @Override
  public void unbind() {
    TwitterLoginFragment target = this.target;
    // Clearing target first makes any later unbind fail the null check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlSignIn = null;
    target.mIntroTv = null;
    target.mSignInTv = null;
    target.mTvPromise = null;
  }
}
