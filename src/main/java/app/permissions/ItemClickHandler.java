package app.permissions;

import functions.Callback;

/**
 * What a permission row (ComboPermissionItemView) does when it is tapped: listener is handed the
 * row's permission key.
 */
public final class ItemClickHandler {
    public Callback listener;

    public ItemClickHandler() {
    }

    public ItemClickHandler(Callback listener) {
        this.listener = listener;
    }
}
