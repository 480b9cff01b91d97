/*
 * Creates a home screen shortcut for the host activity on click.
 */
package app.boost;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.icon.AppUtils;

public final class ShortcutClickListener implements View.OnClickListener {
  public final OptimizerMainViews activity;

  @Override
  public void onClick(View v) {
    AppUtils.createShortcut(activity.activity);
    // The success toast appears only below Android 8.0 (API 26); from that level on, no toast is
    // shown here after createShortcut.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Toast.makeText(
        activity.activity,
          com.pelsavio.tmmssuite.oemnttw.jp.R.string.create_shortcut_success,
        Toast.LENGTH_LONG).show();
    }
  }

    public ShortcutClickListener(OptimizerMainViews optMgrEntryActivity) {
        activity = optMgrEntryActivity;
    }
}
