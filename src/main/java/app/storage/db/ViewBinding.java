package app.storage.db;

import android.view.View;

/**
 * A view binding of a small layout made of a root and two child views, shared by several
 * screens; {@link #kind} tells which layout it holds:
 * 16 = footer_main_ui_demo (MainUIDemoFooter: root LinearLayout, the card list and the page
 * indicator dots), 17 = view_remote_config_debug_menu (RemoteConfigDebugMenuView: root
 * FrameLayout, the debug list and its title).
 * The (kind) form holds one callback object in {@link #d} instead of views.
 */
public final class ViewBinding {

    /** Which layout (or callback holder) this is. */
    public final int kind;

    /** The inflated root view of the layout. */
    public final View root;

    /** The first and second child views the layout's screen uses. */
    public final View firstChild;
    public final View secondChild;

    /** The same children under the names the main screen's demo footer uses. */
    public final View recyclerView;
    public final View indicators;

    /** The callback this holder carries when it holds no views. */
    public Object d;

    public ViewBinding(View root, View firstChild, View secondChild, int kind) {
        this.kind = kind;
        this.root = root;
        this.firstChild = firstChild;
        this.secondChild = secondChild;
        this.recyclerView = firstChild;
        this.indicators = secondChild;
    }

    public ViewBinding(int kind) {
        this(null, null, null, kind);
    }

    /** The root view of the layout. */
    public View getRoot() {
        return root;
    }
}
