package app.lock;

/**
 * The screen an app lock list view model is bound to (the app lock fragment); the view model reads
 * its switch and shows its dialogs through it.
 */
public interface AppLockView {
}
