/*
 * Handles list item taps for four screens, and the action code chosen at construction decides
 * which one. Each branch casts the held activity to the screen that its code expects, so the code
 * must match the activity type. Code 0 flips the tapped app's selection in the optimizer list and
 * enables the freeze button only while at least one app is checked. Code 1 opens the lock setup
 * screen for the tapped lock type. Code 2 opens a detail screen for the tapped scan issue. Any
 * other code opens the uninstall-advice list.
 */
package app.boost;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.core2.AppGlobals;
import app.file.IssueInfo;
import app.results.SelectableItem;

import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPatternActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPincodeActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.AppLockSettingActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.AdviceUninstallResult;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public final class OptimizerItemClickListener implements AdapterView.OnItemClickListener {
   public final TrackedActivity activity;

   /**
    * Selects the branch in onItemClick, where 0, 1 and 2 are fixed cases and any other value falls
    * through to the default.
    */
   public final int action;

   public OptimizerItemClickListener(TrackedActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      int action = this.action;
      TrackedActivity activity = this.activity;
      switch (action) {
         case 0: {
            OptimizerMainEntry entry = (OptimizerMainEntry) activity;
            WeakReference reference = OptimizerMainEntry.activityRef;
            CompoundButton checkBox = (CheckBox) view.findViewById(R.id.process_checkbox);
            AppListAdapter adapter = entry.pageController;
            // The new state is the opposite of the row's checkbox as it is currently drawn. It is
            // written to the adapter's item and then the list is redrawn.
            boolean selected = !checkBox.isChecked();
            ((AppInfoItem) adapter.items.get(position)).selected = selected;
            adapter.notifyDataSetChanged();
            TextView button;
            Resources resources;
            int colorId;
            // The button state follows the count after the change. For example, unchecking the
            // last checked row gives a count of 0, so the button is disabled and its text is
            // greyed out.
            if (entry.pageController.getCheckedItems().size() == 0) {
               entry.freezeButton.setEnabled(false);
               button = entry.freezeButton;
               resources = entry.getResources();
               colorId = R.color.optimizer_common_text_disable_color;
            } else {
               entry.freezeButton.setEnabled(true);
               button = entry.freezeButton;
               resources = entry.getResources();
               colorId = R.color.charcoal;
            }

            button.setTextColor(resources.getColor(colorId));
            break;
         }
         case 1: {
            AppLockSettingActivity settings = (AppLockSettingActivity) activity;
            // Each row is a map that must carry an Integer under lock_type, and that value is
            // unboxed here.
            int lockType = (Integer) ((Map) settings.lockTypeItems.get(position)).get("lock_type");
            Intent intent;
            // Type 0 opens a password activity by an explicit component name in this app's
            // package, type 1 opens the pattern screen and type 2 opens the PIN screen. Any other
            // type returns without starting anything.
            if (lockType != 0) {
               if (lockType != 1) {
                  if (lockType != 2) {
                     return;
                  }
                  intent = new Intent(settings, APPLockPincodeActivity.class);
               } else {
                  intent = new Intent(settings, APPLockPatternActivity.class);
               }
            } else {
               intent = new Intent();
               intent.setComponent(new ComponentName(settings.getPackageName(), "com.pelsavio.tmmssuite.oem.nttw.pcpassword.APPLockPasswordActivity"));
            }
            settings.startActivity(intent);
            break;
         }
         case 2: {
            AdviceUninstallResult result = (AdviceUninstallResult) activity;
            // Taps at positions at or beyond the adapter's count are ignored.
            if (position < result.adapter.getCount()) {
               ArrayList items = result.adapter.items;
               IssueInfo info;
               // A null list, a null row or a row without info each end the tap without any
               // navigation.
               if (items != null && items.get(position) != null) {
                  info = ((SelectableItem) items.get(position)).info;
               } else {
                  info = null;
               }
               if (info == null) {
                  return;
               }
               // Every field of the issue is passed as an extra, and KEY_FLAG names this screen as
               // the source.
               Intent intent = new Intent(result.owner, ScanDetailActivity.class);
               intent.putExtra("KEY_PACKAGE_NAME", info.pkgName);
               intent.putExtra("KEY_APP_NAME", info.appName);
               intent.putExtra("KEY_LEAK_BITS", info.leakBits);
               intent.putExtra("KEY_BEHAVIOR_BITS", info.behaviorBits);
               intent.putExtra("KEY_FILE_PATH", info.filePath);
               intent.putExtra("KEY_TYPE", info.fileType);
               intent.putExtra("KEY_VIRUS_TYPE", info.virusType);
               intent.putExtra("KEY_NEW_ADD_LEAK_BITS", info.newLeakBit);
               intent.putExtra("KEY_NEW_ADD_LEAK_LEVEL", info.newLeakLevel);
               intent.putExtra("KEY_FLAG", "FROM AdviceUninstallResult");
               // Request code 2 tags the result that comes back from the detail screen.
               result.startActivityForResult(intent, 2);
               // The tap is tracked only after the detail screen has been started.
               FireBaseTracker.getInstance(AppGlobals.appContext).trackRemovalRecommendDetailClicked();
            }
            break;
         }
         default: {
            // The default case treats the activity as the scanning result screen and opens the
            // uninstall-advice list, whatever row was tapped.
            Context context = (ScanningResultActivity) activity;
            String logTag = ScanningResultActivity.logTag;
            context.startActivity(new Intent(context, AdviceUninstallResult.class));
         }
      }
   }
}
