/*
 * Shows the result of a memory boost in a panel whose views are bound either from an activity's
 * layout or from a given root view; only the root-view constructor binds the fake action bar and
 * close button. showResult turns the process count into a battery-time gain for the battery model,
 * stores the freed memory and a timestamp in MMKV, records an OptimizeResult and switches panel
 * visibility before starting a background TaskRunner. The static showMemoryResult fills the memory
 * and battery texts.
 */
package app.boost;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.apkmanager.DispatchClickListener;
import app.lifecycle.MemorySize;
import app.icon.AppUtils;
import app.lifecycle.MemoryUtils;
import app.power.SystemUtils;
import app.settings.MmkvPrefs;
import app.task2.TaskRunner;
import battery.BatteryModelImp;
import messaging.AppMessageHandler;
import app.expandlist.ClickListenerWrapper;

public final class BoastResultView {
   public TextView extendBatteryText;
   /**
    * Set by showResult to the freed memory, the battery duration read before this run, and whether
    * the run was manual.
    */
   public OptimizeResult lastResult;
   public TextView memoryReleaseText;
   public TextView memoryUnitText;
   public AppMessageHandler onFinishedAction;
   public boolean resultShown;
   public View boastBody;
   public View cleaningMargin;
   public Activity activity;
   /**
    * Bound only by the root-view constructor; with the activity-only constructor it stays null.
    */
   public View fakeActionBar;
   public View hibernateLayout;
   public View memoryReleaseResult;
   public Button closeButton;
   public View resultBody;
   public TextView resultTitle;
   public TextView freezeDesc;

   /**
    * Formats memFreed through MemoryUtils into a value text and a unit text, then shows
    * improvedTime integer-divided by 60; for example 150 becomes "2".
    */
   public static void showMemoryResult(BoastResultView brv, long memFreed, long improvedTime) {
      MemorySize memInfo = MemoryUtils.getMemoryInfo(brv.activity, memFreed);
      brv.memoryReleaseText.setText((String)memInfo.memoryText);
      brv.memoryUnitText.setText((String)memInfo.unitText);
      long minutes = improvedTime / 60L;
      brv.extendBatteryText.setText(String.valueOf(minutes));
   }

   public final void showResult(int processCount, long memFreed, boolean manual) {
      if(this.activity == null) {
      } else {
         try {
            String workerPkg = SystemUtils.vendorTag;
            // The gain is the process count divided by 6 (manual) or 3 (automatic), capped at 2 or
            // 4. For example 9 manual processes give min(2, 1.5) = 1.5, 15 automatic give min(4,
            // 5) = 4, and 0 processes give 0.
            float extendMin = manual?2.0F:4.0F;
            float min = (float)processCount / (manual?6.0F:3.0F);
            extendMin = Math.min(extendMin, min);
            BatteryModelImp.getInstance(this.activity).notifyBatteryTimeChange(extendMin);
            MMKV prefs = MmkvPrefs.prefs;
            // The previously stored duration, 0 when the key is absent; it goes into lastResult,
            // not into the new gain.
            long preBatteryDuration = prefs.getLong("battery_duration_improved", 0L);
            MemorySize memInfo = MemoryUtils.getMemoryInfo(this.activity, memFreed);
            prefs.putString("optimizer_gained_memory", memInfo.toString());
            prefs.putLong("last_optimized_stamp", System.currentTimeMillis());
            String batteryDuration = String.valueOf(preBatteryDuration);
            memInfo.toString();
            this.lastResult = new OptimizeResult(memFreed, preBatteryDuration, manual);
            // Only automatic runs finish the activity and reveal the fake action bar; manual runs
            // keep the activity open.
            if(!manual) {
               this.activity.finish();
               this.fakeActionBar.setVisibility(0);
            }

            // The result body becomes VISIBLE, the hibernate layout GONE and the memory result
            // INVISIBLE, which hides it but keeps its space.
            this.resultBody.setVisibility(0);
            AppUtils.setViewVisibility(8, this.hibernateLayout);
            AppUtils.setViewVisibility(4, this.memoryReleaseResult);
            (new Thread(new TaskRunner(this, 5))).start();
         } catch (Exception e) {
            // Any failure in these steps is only printed, so views and stored values may be left
            // partly updated.
            e.printStackTrace();
         }

      }
   }

   /**
    * Looks views up in the activity's content; the freeze button must exist there, since its
    * wrapped DispatchClickListener of kind 4 is set without a null check.
    */
   public BoastResultView(Activity activity) {
      this.onFinishedAction = new AppMessageHandler(this, 8);
      this.activity = activity;
      this.boastBody = activity.findViewById(R.id.ly_boast_body);
      this.resultBody = activity.findViewById(R.id.ly_result_body);
      this.cleaningMargin = activity.findViewById(R.id.ly_cleaning_margin);
      this.resultTitle = (TextView)activity.findViewById(R.id.tv_result_title);
      this.freezeDesc = (TextView)activity.findViewById(R.id.result_app_freeze_desc);
      this.extendBatteryText = (TextView)activity.findViewById(R.id.textview_memory_extend_battery);
      this.memoryReleaseText = (TextView)activity.findViewById(R.id.textview_memory_release);
      this.memoryUnitText = (TextView)activity.findViewById(R.id.textview_memory_unit);
      this.memoryReleaseResult = activity.findViewById(R.id.layout_memory_release_result);
      this.hibernateLayout = activity.findViewById(R.id.ly_hibernate);
      Button hibernate = (Button)activity.findViewById(R.id.btn_app_freeze);
      hibernate.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this, 4)));
   }

   /**
    * Looks views up under rootView and also binds the fake action bar and close button to one
    * shared BoastCloseListener, each wrapped in a ClickListenerWrapper; both views must exist in
    * rootView.
    */
   public BoastResultView(Activity activity, View rootView) {
      this.onFinishedAction = new AppMessageHandler(this, 8);
      this.activity = activity;
      this.boastBody = rootView.findViewById(R.id.ly_boast_body);
      this.resultBody = rootView.findViewById(R.id.ly_result_body);
      this.cleaningMargin = rootView.findViewById(R.id.ly_cleaning_margin);
      this.resultTitle = (TextView)rootView.findViewById(R.id.tv_result_title);
      this.freezeDesc = (TextView)rootView.findViewById(R.id.result_app_freeze_desc);
      this.extendBatteryText = (TextView)rootView.findViewById(R.id.textview_memory_extend_battery);
      this.memoryReleaseText = (TextView)rootView.findViewById(R.id.textview_memory_release);
      this.memoryUnitText = (TextView)rootView.findViewById(R.id.textview_memory_unit);
      this.memoryReleaseResult = rootView.findViewById(R.id.layout_memory_release_result);
      this.hibernateLayout = rootView.findViewById(R.id.ly_hibernate);
      this.fakeActionBar = rootView.findViewById(R.id.fake_action_bar);
      this.closeButton = (Button)rootView.findViewById(R.id.btn_close);
      BoastCloseListener boastCloseListener = new BoastCloseListener(this);
      this.fakeActionBar.setOnClickListener(new ClickListenerWrapper(boastCloseListener));
      this.closeButton.setOnClickListener(new ClickListenerWrapper(boastCloseListener));
   }
}
