/*
 * Handles the auto saver dialogs, where the action given at construction picks the dialog and
 * which is the chosen item. A list choice sets a minutes field on the activity, writes it to the
 * MMKV store behind the matching prefs object, updates the battery mode controller where needed
 * and the summary text, then dismisses. Actions 1, 3, 5 and any unknown action only dismiss; 7 and
 * 8 answer the enable prompt.
 */
package app.boost;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.mmkv.MMKV;
import com.pelsavio.optimizer.ui.AutoSaverActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import battery.BatteryModelImp;
import lorvovia.SettingsLocks;
import jalsarel.JalsaRelPrefs;

public final class AutoSaverDialogListener implements DialogInterface.OnClickListener {
  /**
   * Fixed at construction; values 0 to 8 have branches, and any other value only dismisses.
   */
  public final int action;
  public final AutoSaverActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (action) {
      case 0:
        // Maps items 0, 1, 2 to 1 minute, 2 minutes and never close; an index outside these keeps
        // the previous ssDisableMinutes, which is still written below.
        switch (which) {
          case 0:    //1 minute
            activity.ssDisableMinutes = 1;
            break;
          case 1:    //2 minutes
            activity.ssDisableMinutes = 2;
            break;
          case 2:    //Never close
            // Integer.MAX_VALUE marks never close and is tested below both for the mode controller
            // and for the summary text.
            activity.ssDisableMinutes = Integer.MAX_VALUE;
            break;
        }
        ((MMKV) ((SettingsLocks) activity.saverSettings.lorvoViaPrefs).mmkv).putInt("time_when_smart_screen_check", activity.ssDisableMinutes);

          // The screen check is turned off only for never close, so any finite timeout keeps it
          // on.
          if (activity.ssDisableMinutes == Integer.MAX_VALUE) {
            BatteryModelImp.getInstance((Context) activity.saverSettings.context).modeController.setLorvoViaCheck(false);
          } else {
            BatteryModelImp.getInstance((Context) activity.saverSettings.context).modeController.setLorvoViaCheck(true);
          }

        if (activity.ssDisableMinutes == Integer.MAX_VALUE) {
          activity.ssDisableDesc.setText(R.string.str_setting_auto_saver_ss_disable_wireless_connection_never_close_desc);
        } else {
          // A value of 1 picks the singular string and others the minutes string; for example item
          // 1 gives 2 and the minutes text formatted with 2.
          activity.ssDisableDesc.setText(
            activity.getString(
              activity.ssDisableMinutes == 1 ?
                R.string.str_setting_auto_saver_ss_disable_wireless_connection_desc :
                R.string.str_setting_auto_saver_ss_disable_wireless_connection_mins_desc,
              activity.ssDisableMinutes));
        }
        // Raised after every branch that writes a new value.
        activity.saving = true;

        dialog.dismiss();
        break;
      case 1:
        dialog.dismiss();
        break;
      case 2:
        // Resume delays are 10, 15 or 20 minutes with no never option, so the mode controller is
        // not touched.
        switch (which) {
          case 0:
            activity.ssResumeMinutes = 10;
            break;
          case 1:
            activity.ssResumeMinutes = 15;
            break;
          case 2:
            activity.ssResumeMinutes = 20;
            break;
        }
        ((MMKV) ((SettingsLocks) activity.saverSettings.lorvoViaPrefs).mmkv).putInt("time_when_smart_screen_resume", activity.ssResumeMinutes);
        activity.ssResumeDesc.setText(
          activity.getString(
            R.string.str_setting_auto_saver_ss_resume_wireless_connection_desc,
            activity.ssResumeMinutes));

        dialog.dismiss();
        break;
      case 3:
        dialog.dismiss();
        break;
      case 4:
        // The Wi-Fi list has four items: 1, 3 or 5 minutes, or never close at index 3; the check
        // stays on for every finite choice.
        switch (which) {
          case 0:    //1 minute
            activity.swDisableMinutes = 1;
            break;
          case 1:    //3 minutes
            activity.swDisableMinutes = 3;
            break;
          case 2:    //5 minutes
            activity.swDisableMinutes = 5;
            break;
          case 3:    //Never close
            activity.swDisableMinutes = Integer.MAX_VALUE;
            break;
        }
        ((MMKV) ((JalsaRelPrefs) activity.saverSettings.jalsaRelPrefs).mmkv).putInt("time_when_smart_wifi_check", activity.swDisableMinutes);
        if (activity.swDisableMinutes == Integer.MAX_VALUE) {
          BatteryModelImp.getInstance((Context) activity.saverSettings.context).modeController.setJalsaRelCheck(false);
        } else {
          BatteryModelImp.getInstance((Context) activity.saverSettings.context).modeController.setJalsaRelCheck(true);
        }

        if (activity.swDisableMinutes == Integer.MAX_VALUE) {
          activity.swDisableDesc.setText(R.string.str_setting_auto_saver_sw_disable_wifi_never_close_desc);
        } else {
          activity.swDisableDesc.setText(
            activity.getString(
            activity.swDisableMinutes == 1 ?
              R.string.str_setting_auto_saver_sw_disable_wifi_desc :
              R.string.str_setting_auto_saver_sw_disable_wifi_mins_desc,
              activity.swDisableMinutes));
        }
        activity.saving = true;

        dialog.dismiss();
        break;
      case 5:
        dialog.dismiss();
        break;
      case 6:
        switch (which) {
          case 0:
            activity.swResumeMinutes = 10;
            break;
          case 1:
            activity.swResumeMinutes = 15;
            break;
          case 2:
            activity.swResumeMinutes = 20;
            break;
        }
        ((MMKV) ((JalsaRelPrefs) activity.saverSettings.jalsaRelPrefs).mmkv).putInt("time_when_smart_wifi_resume", activity.swResumeMinutes);
        activity.swResumeDesc.setText(activity.getString(R.string.str_setting_auto_saver_sw_resume_wifi_desc, activity.swResumeMinutes));

        dialog.dismiss();
        break;
      case 7:
        // Confirm path: the box, the stored enabled state and the controls are all set together so
        // they stay in step.
        activity.enableCheckBox.setChecked(true);
        activity.saverSettings.setAutoSaverEnabled(true);
        activity.setControlsEnabled(true);
        activity.saving = true;

        dialog.dismiss();
        break;
      case 8:
        // Cancel path: only the box is unticked; the stored state and the controls are left as
        // they were.
        activity.enableCheckBox.setChecked(false);

        dialog.dismiss();
        break;
      default:
        dialog.dismiss();
    }
  }

  public AutoSaverDialogListener(AutoSaverActivity autoSaverActivity, int i) {
    action = i;
    activity = autoSaverActivity;
  }
}
