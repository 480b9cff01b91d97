package app.holder;

/**
 * Posted on the event bus when the pre-install check's popup is to be shown over an installer
 * screen (showPopup true: the package being installed and the installer activity's class name) or
 * dismissed (showPopup false). The safe-install check of the store's install page posts it as its
 * PopUpWindowEvent, with the app's name and developer in the two names.
 */
public class PreInstallEvent {
    public final boolean showPopup;
    public final String packageNameOfEvent;
    public final String class2NameOfEvent;

    public PreInstallEvent(boolean showPopup, String packageNameOfEvent, String class2NameOfEvent) {
        this.showPopup = showPopup;
        this.packageNameOfEvent = packageNameOfEvent;
        this.class2NameOfEvent = class2NameOfEvent;
    }
}
