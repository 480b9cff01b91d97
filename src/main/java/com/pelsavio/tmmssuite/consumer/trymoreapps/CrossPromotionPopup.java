/*
 * Popup asking the user to try more apps; its choice and auto-popup schedule are kept in the
 * shared TryMoreAppsPrefs MMKV store. onCreate marks the popup as shown and sets the texts.
 * onClick records the choice, reports it to the tracker and finishes. onDestroy, which also runs
 * after every click, treats any other exit as remind later. Three keys work together: a disable
 * flag, the next auto-popup time, and a remind-later count capped at 3.
 */
package com.pelsavio.tmmssuite.consumer.trymoreapps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.promo.TryMoreAppsPrefs;

import app.lifecycle.CrossPromotion;

import app.icon.AppUtils;

public final class CrossPromotionPopup extends BaseActivity {
   public TextView titleView;
   public TextView tryMoreAppsView;
   public TextView noThanksView;
   public TextView remindLaterView;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Feature 1 is no title; it has to be requested before the content view is set.
      this.requestWindowFeature(1);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.cross_promote_dialog);
      AppUtils.setupPopupWindow(this);
      MMKV prefs = TryMoreAppsPrefs.prefs;
      // Set on every creation, before the user picks anything.
      prefs.putBoolean("cross_promote_ever_shown_before", true);
      View view = this.findViewById(R.id.tv_title);
      this.titleView = (TextView)view;
      view = this.findViewById(R.id.btn_take);
      this.tryMoreAppsView = (TextView)view;
      view = this.findViewById(R.id.btn_skip);
      this.noThanksView = (TextView)view;
      view = this.findViewById(R.id.btn_later);
      this.remindLaterView = (TextView)view;
      TextView textView = this.titleView;
      textView.setText(R.string.cross_promotion_popup_title);
      textView = this.tryMoreAppsView;
      textView.setText(R.string.try_more_apps);
      textView = this.noThanksView;
      textView.setText(R.string.no_thanks);
      textView = this.remindLaterView;
      textView.setText(R.string.rate_3);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      MMKV prefs = TryMoreAppsPrefs.prefs;
      // closing the popup without a choice counts as "remind me later"
      if(!prefs.getBoolean("promote_popup_disable_auto_popup", false)) {
         long popupTime = prefs.getLong("time_for_promote_auto_popup", 0L);
         // A time of 0 or in the past means nothing is scheduled yet. After a Remind me later
         // click the time was just pushed two days ahead, so this block is skipped and the count
         // is not raised twice.
         if(popupTime < System.currentTimeMillis()) {
            int count = prefs.getInt("promote_popup_remind_later_count", 0);
            // Unlike the button, this path still reschedules once the count reaches 3: count 3
            // stays 3 and the time moves two days on.
            if(count < 3) {
               count++;
               prefs.putInt("promote_popup_remind_later_count", count);
            }

            // show again in two days
            prefs.putLong("time_for_promote_auto_popup", System.currentTimeMillis() + 172800000L);
         }
      }

   }

   public final void onClick(View v) {
      String from = "";
      int id = v.getId();
      MMKV prefs;
      // For an id outside the three buttons, from stays empty, and the click is still tracked and
      // the popup still closes.
      if(id != R.id.btn_later) {
         if(id != R.id.btn_skip) {
            if(id == R.id.btn_take) {
               CrossPromotion.openTryMoreApps(this, "TMMS_popup");
               prefs = TryMoreAppsPrefs.prefs;
               prefs.putBoolean("promote_popup_disable_auto_popup", true);
               from = "Try More Apps";
            }
         } else {
            prefs = TryMoreAppsPrefs.prefs;
            prefs.putBoolean("promote_popup_disable_auto_popup", true);
            from = "No Thanks";
         }
      } else {
         prefs = TryMoreAppsPrefs.prefs;
         // Remind me later works three times: counts 0, 1 and 2 become 1, 2 and 3, each with a
         // two-day delay. At count 3 the popup is disabled and its time set to 0.
         if(prefs.getInt("promote_popup_remind_later_count", 0) < 3) {
            int count = prefs.getInt("promote_popup_remind_later_count", 0);
            if(count < 3) {
               prefs.putInt("promote_popup_remind_later_count", count + 1);
            }

            // show again in two days
            prefs.putLong("time_for_promote_auto_popup", System.currentTimeMillis() + 172800000L);
         } else {
            prefs.putBoolean("promote_popup_disable_auto_popup", true);
            prefs.putLong("time_for_promote_auto_popup", 0L);
         }

         from = "Remind me later";
      }

      // Reported for every click; finish then leads to onDestroy.
      FireBaseTracker.getInstance(this.getApplicationContext()).trackCrossPromoPopupBtnClick(from);
      this.finish();
   }
}
