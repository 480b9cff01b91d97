package app.holder;

/**
 * Posted on the event bus by the safe-install check when its pop-up over the store's install page
 * is to be shown (show true) or hidden: the app being installed and its developer, kept as the
 * PreInstallEvent's showPopup and two names that its handler reads.
 */
public final class PopUpWindowEvent extends PreInstallEvent {

    public PopUpWindowEvent(String appName, String appDev, boolean show) {
        super(show, appName, appDev);
    }

    @Override
    public String toString() {
        return "PopUpWindowEvent{appName=" + packageNameOfEvent + ", appDev=" + class2NameOfEvent + ", show=" + showPopup + "}";
    }
}
