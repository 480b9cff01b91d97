package app.dorlenor.ui;

import android.view.View;

public final class LevelRefreshListener implements View.OnClickListener {
    public final AppListItem item;
    public final AppFragment fragment;

    @Override
    public void onClick(View view) {
        // Needs vpnStatus to be non-null and its kind to be an ItemKind. Otherwise this throws
        // NullPointerException or ClassCastException.
        ItemKind fix = (ItemKind) item.vpnStatus.kind;
        AppFragment.showRequiredDialog(fragment, fix);
    }

    public LevelRefreshListener(AppFragment fragment, AppListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

}
