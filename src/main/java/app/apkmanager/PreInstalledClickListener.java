/*
 * Opens PreInstalledAppsActivity from the adapter's activity whenever the bound view is clicked.
 */
package app.apkmanager;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appmanager.ui.PreInstalledAppsActivity;

/**
 * 预装应用点击监听器
 */
public final class PreInstalledClickListener implements View.OnClickListener {
  public final AppListAdapter adapter;

  public PreInstalledClickListener(final AppListAdapter listAdapter) {
    adapter = listAdapter;
  }

  @Override
  public void onClick(View v) {
    // The adapter's activity is both the intent's context and the component that starts it.
    Intent intent = new Intent(adapter.activity, PreInstalledAppsActivity.class);
    adapter.activity.startActivity(intent);
  }
}
