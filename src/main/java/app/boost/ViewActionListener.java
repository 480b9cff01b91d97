/*
 * Click handler built with a view and an action code, where each code acts on that view or on its
 * context. Code 0 hides the view and stores that the tip was closed. Code 1 posts a config-fetch
 * event, loads the payment-failure fetch interval into ExtraControlDebug's static default, and
 * shows that debug view in a dialog. Code 2 asks for confirmation through a dialog whose buttons
 * go to listeners. Any other code shows a dialog that holds a RemoteConfigDebugInfoView.
 */
package app.boost;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.listeners.DialogDismissListener;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.AppGlobals;
import lazy.LazyValue;
import app.settings.MmkvPrefs;

import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.debug.ExtraControlDebug;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import debugmenu.ConfigFetchEvent;
import debugmenu.DialogCancelListener;
import debugmenu.RemoteConfigDebugInfoView;

import java.lang.ref.WeakReference;

public final class ViewActionListener implements View.OnClickListener {
   public final View view;
   public final int action;

   public ViewActionListener(View view, int action) {
      this.action = action;
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      int action = this.action;
      View view = this.view;
      switch (action) {
         case 0: {
            WeakReference reference = OptimizerMainEntry.activityRef;
            view.setVisibility(View.GONE);
            // The closed state is saved to MMKV, so it outlives this view.
            MmkvPrefs.store.putBoolean("jaf_unavailable_tip_closed", true);
            break;
         }
         case 1: {
            LazyValue lazyInstance = EventBus.lazyInstance;
            EventBus.postOnIo(CoroutineJobs.getEventBus(), new ConfigFetchEvent());
            int previousInterval = ExtraControlDebug.defaultIntervalIndex;
            Context context = view.getContext();
            // The static default is updated before ExtraControlDebug is constructed.
            ExtraControlDebug.defaultIntervalIndex = PreferenceHelper.getInstance(AppGlobals.appContext)
               .getFetchLicenseIntervalForPaymentFailure();
            androidx.appcompat.app.CustomViewAlertDialogBuilder builder = new androidx.appcompat.app.CustomViewAlertDialogBuilder(context);
            ExtraControlDebug debugView = new ExtraControlDebug(context);
            builder.setTitle(null);
            builder.setView(debugView);
            // Cancel and dismiss each get their own listener, with action codes 0 and 3.
            builder.setOnCancelListener(new DialogCancelListener(0));
            builder.setOnDismissListener(new DialogDismissListener(3));
            Dialog dialog = builder.create();
            dialog.show();
            break;
         }
         case 2: {
            Context context = view.getContext();
            androidx.appcompat.app.CustomViewAlertDialogBuilder builder = new androidx.appcompat.app.CustomViewAlertDialogBuilder(context);
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure to reset all configs to cloud value?");
            // Both buttons use the same listener class, with codes 16 and 17 to tell OK apart from
            // Cancel.
            builder.setPositiveButton("OK", new app.applock.lockscreen.DialogDismissListener(16));
            builder.setNegativeButton("Cancel", new app.applock.lockscreen.DialogDismissListener(17));
            builder.setCancelable(true);
            builder.create().show();
            break;
         }
         default: {
            Context context = view.getContext();
            androidx.appcompat.app.CustomViewAlertDialogBuilder builder = new androidx.appcompat.app.CustomViewAlertDialogBuilder(context);
            builder.setPositiveButton("OK", new app.applock.lockscreen.DialogDismissListener(18));
            builder.setCancelable(true);
            // The dialog is created before its content exists, so the info view is written
            // straight into its customView controller rather than passed to the builder.
            androidx.appcompat.app.CustomViewAlertDialog dialog = builder.create();
            Context itemContext = view.getContext();
            RemoteConfigDebugInfoView infoView = new RemoteConfigDebugInfoView(itemContext);
            // install the info view as the dialog's custom content
            androidx.appcompat.app.AlertDialogCustomView controller = dialog.customView;
            // These three assignments mirror what an alert controller's setView does: the view is
            // used directly, with no layout id and no custom spacing.
            controller.view = infoView;
            controller.viewLayoutResId = 0;
            controller.viewSpacingSpecified = false;
            // The dialog is shown only once its content is in place.
            dialog.show();
         }
      }

   }
}
