/*
 * Handles taps in two lists. For the photo list it stores the tapped path and opens the detail
 * screen for a result; for the running-apps list it toggles the tapped app's selection, updates
 * the stored whitelist when force-stop is off, and enables the optimize button only while at least
 * one app is checked.
 */
package app.boost;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoDetailActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.Set;


import app.power.SystemUtils;
import app.prefs.AppPrefs;

/**
 * One item-click listener shared by two screens; kind picks which cast of target applies, so
 * target must match kind or the cast throws.
 */
public final class ListItemClickHandler implements AdapterView.OnItemClickListener {
   public final int kind;
   public final KeyEvent.Callback target;

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      int selectedCount;
      switch(this.kind) {
      case 1:
         // The path at position is kept in lastPath before launch and sent as the "file_path"
         // extra; request code 2 identifies the reply.
         PhotoActivity photoActivity = (PhotoActivity)this.target;
         photoActivity.lastPath = (String)photoActivity.photoPaths.get(position);
         Intent intent = new Intent(photoActivity, PhotoDetailActivity.class);
         intent.putExtra("file_path", photoActivity.lastPath);
         photoActivity.startActivityForResult(intent, 2);
         break;
      case 2:
         break;
      default:
         // Only the running-apps list (0) and the snoop photo list (1) use this listener.
         break;
      case 0:
         RunningAppsActivity activity = (RunningAppsActivity)this.target;
         // While state is 5, taps are ignored.
         if(activity.state != 5) {
            AppInfoItem item = (AppInfoItem)activity.adapter.getItem(position);
            // The new selection is the inverse of the row checkbox as currently drawn, not of the
            // model flag.
            boolean isChecked = ((CheckBox)view.findViewById(R.id.process_checkbox)).isChecked();
            if(!isChecked) {
               ((AppInfoItem)((RunningAppsActivity)this.target).adapter.items.get(position)).selected = true;
               ((RunningAppsActivity)this.target).adapter.notifyDataSetChanged();
               // Without force-stop, selecting an app removes its title from the whitelist and
               // deselecting adds it back.
               if(!((RunningAppsActivity)this.target).useForceStop) {
                  SystemUtils.removeFromWhiteList(item.title);
               }
            } else {
               ((AppInfoItem)((RunningAppsActivity)this.target).adapter.items.get(position)).selected = false;
               ((RunningAppsActivity)this.target).adapter.notifyDataSetChanged();
               if(!((RunningAppsActivity)this.target).useForceStop) {
                  String title = item.title;
                  // Locks on SystemUtils.class, reloads the list, and adds and persists under
                  // "system_tuner_white_list" only when the list exists and lacks the title, so
                  // this path adds no duplicate.
                  synchronized(SystemUtils.class) {
                     SystemUtils.loadWhiteList();
                     Set whiteList = SystemUtils.whiteList;
                     if(whiteList != null && !whiteList.contains(title)) {
                        SystemUtils.whiteList.add(title);
                        AppPrefs.prefs.putStringSet("system_tuner_white_list", SystemUtils.whiteList);
                     }
                  }
               }
            }

            // Counts checked items after the change; for example unchecking the last one gives 0,
            // which disables the button and greys its text.
            selectedCount = ((RunningAppsActivity)this.target).adapter.getCheckedItems().size();
            if(selectedCount > 0) {
               ((RunningAppsActivity)this.target).memoryOptimizeButton.setEnabled(true);
               ((RunningAppsActivity)this.target).memoryOptimizeButton.setTextColor(((RunningAppsActivity)this.target).getResources().getColor(R.color.charcoal));
            } else {
               ((RunningAppsActivity)this.target).memoryOptimizeButton.setEnabled(false);
               ((RunningAppsActivity)this.target).memoryOptimizeButton.setTextColor(((RunningAppsActivity)this.target).getResources().getColor(R.color.optimizer_common_text_disable_color));
            }
         }
      }

   }

   public ListItemClickHandler(KeyEvent.Callback target, int kind) {
      this.kind = kind;
      this.target = target;
   }
}
