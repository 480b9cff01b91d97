/*
 * Click handler that opens the fragment's required-settings dialog for the header kind of one list
 * row.
 */
package app.dorlenor.ui;

import android.view.View;

public final class LevelRefreshListener implements View.OnClickListener {
    public final AppListItem item;
    public final AppFragment fragment;

    @Override
    public void onClick(View view) {
        // Needs header to be non-null. Otherwise this throws
        // NullPointerException or ClassCastException.
        ItemKind fix = item.header.type;
        // The ItemKind decides which dialog AppFragment.showRequiredDialog shows.
        AppFragment.showRequiredDialog(fragment, fix);
    }

    public LevelRefreshListener(AppFragment fragment, AppListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

}
