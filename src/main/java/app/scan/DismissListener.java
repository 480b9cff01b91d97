/*
 * Single-method callback that TipManager.dismissTips invokes after clearing its pending flags.
 */
package app.scan;

public interface DismissListener {
    void onDismiss();
}
