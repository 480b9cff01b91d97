package widgets;

/**
 * A shared list-adapter selector that AppHelper keeps as a constant; kind tells which list it
 * serves (14: the proxy-search list). Nothing reads it beyond its kind.
 */
public final class AppListAdapter {
    public final int kind;

    public AppListAdapter(int kind) {
        this.kind = kind;
    }
}
