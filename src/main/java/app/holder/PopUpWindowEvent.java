package app.holder;

/**
 * Posted on the event bus by the safe-install check when its pop-up over the store's install page
 * is to be shown (show true) or hidden: the app being installed and its developer.
 */
public final class PopUpWindowEvent extends PreInstallEvent {
    public final String appName;
    public final String appDev;
    public final boolean show;

    public PopUpWindowEvent(String appName, String appDev, boolean show) {
        super(show, appName, appDev);
        this.appName = appName;
        this.appDev = appDev;
        this.show = show;
    }

    @Override
    public String toString() {
        return "PopUpWindowEvent{appName=" + appName + ", appDev=" + appDev + ", show=" + show + "}";
    }
}
