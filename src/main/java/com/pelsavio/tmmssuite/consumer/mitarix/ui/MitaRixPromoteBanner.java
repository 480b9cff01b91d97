/*
 * Compound banner that inflates view_ttf_promote_banner into itself and wires two clicks. A tap on
 * the banner runs PermissionClickAction with the context, and a tap on its close image runs
 * ClickHandler with this banner.
 */
package com.pelsavio.tmmssuite.consumer.mitarix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.PermissionClickAction;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.constants2.RowViewPool;

import app.clicks.ClickHandler;

import app.expandlist.ClickListenerWrapper;

public final class MitaRixPromoteBanner extends RelativeLayout {
   public static final int INITIAL_VALUE = 0;

   public MitaRixPromoteBanner(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Inflated with attachToRoot false so the XML root keeps its own layout params, then added
      // explicitly.
      View itemViewBanner = LayoutInflater.from(context).inflate(R.layout.view_ttf_promote_banner, this, false);
      this.addView(itemViewBanner);
      ImageView closeView = (ImageView)ViewFinder.findChildViewById(R.id.ttf_promote_banner_close, itemViewBanner);
      // The close image is required: a layout without ttf_promote_banner_close fails construction
      // with a NullPointerException that names the resource.
      if(closeView == null) {
         String resourceName = itemViewBanner.getResources().getResourceName(R.id.ttf_promote_banner_close);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
      RowViewPool binding = new RowViewPool(13, (FrameLayout)itemViewBanner, closeView);
      this.setOnClickListener(new ClickListenerWrapper(new PermissionClickAction(context, 2)));
      ((ImageView)binding.second).setOnClickListener(new ClickListenerWrapper(new ClickHandler(this, 2)));
   }
}
