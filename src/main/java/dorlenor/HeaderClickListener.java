package dorlenor;

import android.view.View;

import app.dorlenor.ui.AppFragment;
import app.dorlenor.ui.AppListItem;
import app.dorlenor.ui.ItemKind;

/**
 * A tap on a header row of the Safe Surfing app list (the VPN or accessibility section): explains
 * in a dialog what that section needs.
 */
public final class HeaderClickListener implements View.OnClickListener {
    public final AppFragment fragment;
    public final AppListItem item;

    public HeaderClickListener(AppFragment fragment, AppListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.header == null) {
            return;
        }
        AppFragment.showRequiredDialog(fragment, (ItemKind) item.header.type);
    }
}
