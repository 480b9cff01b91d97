/*
 * Routes a tap on a view to the main activity's onOptionsItemSelected, using the menu item
 * captured at construction. The type field picks a branch, but all four branches make the same
 * call, and the boolean that onOptionsItemSelected returns is ignored. This lets a plain view act
 * like a standard menu item for that activity.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;
    public final MenuItem menuItem;

    public MenuItemClickListener(MainActivity mainActivity, MenuItem menuItem, int i) {
        this.type = i;
        this.activity = mainActivity;
        this.menuItem = menuItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        MenuItem menuItem = this.menuItem;
        MainActivity mainActivity = this.activity;
        // Every variant forwards the click to the activity's menu handling.
        switch (i) {
            case 0:
                int i2 = MainActivity.savedProgress;
                mainActivity.onOptionsItemSelected(menuItem);
                return;
            case 1:
                int i3 = MainActivity.savedProgress;
                mainActivity.onOptionsItemSelected(menuItem);
                return;
            case 2:
                int i4 = MainActivity.savedProgress;
                mainActivity.onOptionsItemSelected(menuItem);
                return;
            // Any type other than 0, 1 or 2 falls here.
            default:
                int i5 = MainActivity.savedProgress;
                mainActivity.onOptionsItemSelected(menuItem);
                return;
        }
    }
}
