package app.error;

/**
 * Holds the EC error pop-up to show until a later check clears it; callers lock on the holder while
 * they change it.
 */
public final class ErrorPopupHolder {
    private static final ErrorPopupHolder INSTANCE = new ErrorPopupHolder();

    public ErrorPopupData popupData;

    private ErrorPopupHolder() {
    }

    public static ErrorPopupHolder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasPopup() {
        return popupData != null;
    }

    public synchronized void clear() {
        popupData = null;
    }
}
