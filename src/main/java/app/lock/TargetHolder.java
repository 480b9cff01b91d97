/*
 * Holder for one app lock view model reference, fixed at construction.
 */
package app.lock;

public final class TargetHolder {
    public final AppLockViewModel target;

    public TargetHolder(AppLockViewModel target) {
        this.target = target;
    }
}
