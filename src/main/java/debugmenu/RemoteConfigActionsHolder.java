/*
 * Epoxy holder for the remote-config actions row. findViews wires the row's buttons and switches,
 * and toggleActivityName turns the activity-name overlay on or off. Turning it on requires
 * PermissionUtils2.canDrawOverlays to pass; otherwise a dialog asks the user to grant the
 * permission and the switch stays unchecked. Turning it off hides any existing overlay, and the
 * intro-price switch starts from IntroPriceDebug's forced state.
 */
package debugmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.pelsavio.socialprivacyscanner.adapter.ActionClickListener;
import com.pelsavio.tmmssuite.debug.ActivityNameFloatingView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.antitheft.ui.DialogButtonListener;
import app.core2.AppGlobals;
import app.boost.ViewActionListener;
import app.expandlist.ClickListenerWrapper;
import common.IntroPriceDebug;
import app.ui.handlers.ClickHandler;
import app.icon.PermissionUtils2;
import app.ui.listeners.SettingsCheckedChangeListener;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class RemoteConfigActionsHolder extends AppEpoxyHolder {
  /**
   * Returns false only when enabling is refused for lack of permission. Successful enabling and
   * disabling both return true and leave the switch matching overlayEnabled.
   */
  public static boolean toggleActivityName(View view) {
    Switch nameSwitch = (Switch) view.findViewById(R.id.switch_show_activity_name);
    boolean granted = true;
    if (ActivityNameOverlayState.overlayEnabled) {
      ActivityNameOverlayState.overlayEnabled = false;
      ActivityNameFloatingView overlay = ActivityNameOverlayState.overlay;
      if (overlay != null) {
        overlay.hide();
      }
      nameSwitch.setChecked(false);
    } else {
      Context context = view.getContext();
      RuntimeHelpers.i(context, "itemView.context");
      if (!PermissionUtils2.canDrawOverlays(AppGlobals.appContext)) {
        // The state and the switch stay off here, so the user must toggle again after granting, as
        // the message says.
        new AlertDialog.Builder(context).setMessage("Grant the permission first, then try to switch-on again.").setPositiveButton("Go", new DialogButtonListener(context, 3)).show();
        granted = false;
      } else {
        ActivityNameOverlayState.overlayEnabled = true;
        ActivityNameOverlayState.showOverlay();
      }
      if (!granted) {
        return false;
      }
      nameSwitch.setChecked(true);
    }
    return true;
  }

  public void findViews(View view) {
    RuntimeHelpers.j(view, "itemView");
    ((Button) view.findViewById(R.id.extra_controls)).setOnClickListener(new ClickListenerWrapper(new ViewActionListener(view, 1)));
    ((TextView) view.findViewById(R.id.rc_menu_action_reset_all)).setOnClickListener(new ClickListenerWrapper(new ViewActionListener(view, 2)));
    ((TextView) view.findViewById(R.id.rc_menu_action_info)).setOnClickListener(new ClickListenerWrapper(new ViewActionListener(view, 3)));
    Switch nameSwitch = (Switch) view.findViewById(R.id.switch_show_activity_name);
    // The switch starts from the shared state, so reopening the menu shows whether the overlay is
    // already on.
    nameSwitch.setChecked(ActivityNameOverlayState.overlayEnabled);
    nameSwitch.setOnClickListener(new ClickListenerWrapper(new ActionClickListener(6, this, view, nameSwitch)));
    nameSwitch.setOnClickListener(new ClickListenerWrapper(new ClickHandler(19, this, view)));
    Switch introPriceSwitch = (Switch) view.findViewById(R.id.switch_enable_intro_price_by_force);
    introPriceSwitch.setChecked(IntroPriceDebug.isEnabledByForce());
    introPriceSwitch.setOnCheckedChangeListener(new SettingsCheckedChangeListener(6));
  }
}
