package popup;

/**
 * The click holder ResultAdapter hands its row clicks to: [target] is the screen that owns the
 * list (AppScanResultFragment for kind 29), which opens the detail of the clicked row.
 */
public final class ErrorPopupHolder {
    public final Object target;
    public final int kind;

    public ErrorPopupHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
