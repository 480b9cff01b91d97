/*
 * Shows a promotional screen with a looping animation and a skip control. onCreate binds the five
 * views of evrivo_promotion into PromptBinding and throws a NullPointerException naming the first
 * view not found. It then sets up the window, writes false to the first_use_pg preference and
 * attaches the skip listener. onResume loads and plays the animation and relies on binding having
 * been set in onCreate.
 */
package com.pelsavio.billingsecurity.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.apkmanager.DispatchClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.expandlist.ClickListenerWrapper;

import app.prefs.AppPrefs;

import app.icon.AppUtils;


public class EvriVoPromptActivity extends BaseActivity
{
  /**
   * Assigned 0 in the static initializer below.
   */
  public static final int defaultMode;
  /** The views of layout evrivo_promotion. */
  public static final class PromptBinding {
    public final FrameLayout root;
    public final LottieAnimationView animationView;
    public final TextView skipButton;
    public final LinearLayout body;
    public final TextView descText;
    public final TextView titleText;

    PromptBinding(FrameLayout root, LottieAnimationView animationView, TextView skipButton, LinearLayout body,
                  TextView descText, TextView titleText) {
      this.root = root;
      this.animationView = animationView;
      this.skipButton = skipButton;
      this.body = body;
      this.descText = descText;
      this.titleText = titleText;
    }
  }

  public PromptBinding binding;
  
  static
  {
    defaultMode = 0;
  }
  
  @Override
  public final void onCreate(final Bundle bundle)
  {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(bundle);
    View root = getLayoutInflater().inflate(R.layout.evrivo_promotion, null, false);
    // missingId is moved forward before each lookup, so the exception at the end names the first
    // view that was not found.
    int missingId = R.id.animation_view_prompt;
    LottieAnimationView promptAnimation = (LottieAnimationView) ViewFinder.findChildViewById(R.id.animation_view_prompt, root);
    if (promptAnimation != null) {
      missingId = R.id.btn_skip;
      TextView skipButton = (TextView) ViewFinder.findChildViewById(R.id.btn_skip, root);
      if (skipButton != null) {
        missingId = R.id.ly_body;
        LinearLayout body = (LinearLayout) ViewFinder.findChildViewById(R.id.ly_body, root);
        if (body != null) {
          missingId = R.id.tv_desc;
          TextView descText = (TextView) ViewFinder.findChildViewById(R.id.tv_desc, root);
          if (descText != null) {
            missingId = R.id.tv_title;
            TextView titleText = (TextView) ViewFinder.findChildViewById(R.id.tv_title, root);
            if (titleText != null) {
              binding = new PromptBinding((FrameLayout) root, promptAnimation, skipButton, body, descText, titleText);
              FrameLayout contentView;
              switch (6) {
                case 5:
                  contentView = (FrameLayout) binding.root;
                  break;
                default:
                  contentView = (FrameLayout) binding.root;
                  break;
              }
              setContentView(contentView);
              AppUtils.setupWindow(this);
              // Written on every creation, so the flag reads false once this screen has been
              // opened at least once.
              AppPrefs.sharedPrefs.putBoolean("first_use_pg", false);
              // Touches outside the window do not finish this activity.
              setFinishOnTouchOutside(false);
              ((TextView) binding.skipButton).setOnClickListener(
                  new ClickListenerWrapper(new DispatchClickListener(this, 3)));
              return;
            }
          }
        }
      }
    }
    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @Override
  public final void onResume()
  {
    // Unlike the launching screen, this animation is set to loop.
    super.onResume();
    ((LottieAnimationView) binding.animationView).setImageAssetsFolder("anim/evrivo_promption/");
    ((LottieAnimationView) binding.animationView).setAnimation("evrivo_promption.json");
    ((LottieAnimationView) binding.animationView).loop(true);
    ((LottieAnimationView) binding.animationView).playAnimation();
  }
}
