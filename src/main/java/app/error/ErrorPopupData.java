package app.error;

/**
 * The texts of the carrier entitlement (EC) error pop-up and its notification, as the server's
 * result page or the network-error messages give them.
 */
public final class ErrorPopupData {
    public String notificationTitle;
    public String title;
    public String errorTitle;
    public String description;

    @Override
    public String toString() {
        return "ErrorPopupData{notificationTitle=" + notificationTitle + ", title=" + title
                + ", errorTitle=" + errorTitle + ", description=" + description + "}";
    }
}
