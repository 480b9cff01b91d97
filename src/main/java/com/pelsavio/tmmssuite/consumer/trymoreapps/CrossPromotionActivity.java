/*
 * Web page screen that builds a promotion URL, tags it with the calling source, and loads it into
 * the CommonWebView. onCreate picks the base URL from one of two service entries by network state,
 * appends the source as aaid, and hands the URL to the menu handler. When offline it shows a toast
 * and loads a blank page. onPrepareOptionsMenu hides the main menu group.
 */
package com.pelsavio.tmmssuite.consumer.trymoreapps;

import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.common2.AccountUtils;

import app.menu.MenuActionHandler;

import network.BuildUtils;

import hashing.HashUtils;

public final class CrossPromotionActivity extends CommonWebView {
   public static final int INITIAL_VALUE = 0;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.keepTitle = true;
      ActionBar ab = this.getSupportActionBar();
      if(ab != null) {
         ab.setTitle(R.string.single_promotion_page_title);
      }

      webView = CommonWebView.createWebView(this);
      // Callers name themselves in cross_promotion_source; without it the source is TMMS_main.
      String appName = this.getIntent().getStringExtra("cross_promotion_source");
      if(appName == null) {
         appName = "TMMS_main";
      }

      String webUrl;
      // An unrestricted network uses the CROSSPROMOGLOBAL entry; otherwise an active VPN uses the
      // CROSSPROMOJP entry.
      if(ViewFinder.Companion.isNetworkUnrestricted()) {
         webUrl = AccountUtils.getServiceUrl(this, "Full", "CROSSPROMOGLOBAL");
         pageUrl = webUrl;
      } else if(ViewFinder.Companion.isVpnActive()) {
         webUrl = AccountUtils.getServiceUrl(this, "Full", "CROSSPROMOJP");
         pageUrl = webUrl;
      }

      pageUrl = HashUtils.appendParam(pageUrl, "&aaid=", appName);
      MenuActionHandler menuOperation = this.mMenuComOperation;
      String url = pageUrl;
      menuOperation.pageUrl = url;
      // The menu handler gets the promotion URL before the offline check, so it keeps that URL
      // even when the page itself is blank.
      menuOperation.finishAfterOpen = true;
      this.findViewById(R.id.top_divider).setVisibility(0);
      if(!BuildUtils.isOnline()) {
         Toast.makeText(this, R.string.notification_update_no_network, 0).show();
         // Only the page load switches to about:blank; pageUrl and the menu handler keep the
         // promotion URL.
         url = "about:blank";
      }

      this.loadPage(url, this.webView);
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      boolean result = super.onCreateOptionsMenu(menu);
      return result;
   }

   @Override
   public final boolean onPrepareOptionsMenu(Menu menu) {
      boolean result = super.onPrepareOptionsMenu(menu);

      try {
         // A failure while hiding group_main_menu is printed and ignored, and super's result is
         // still returned.
         menu.setGroupVisible(R.id.group_main_menu, false);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }
}
