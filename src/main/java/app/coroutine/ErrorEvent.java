package app.coroutine;

/**
 * Immutable event of a failed billing or license request, carrying the server's error code (shown
 * after "#ERROR_CODE#" in the error dialogs), and for licence requests the dialog to show and
 * whether the account must be signed out.
 */
public final class ErrorEvent {
    public final String errorCode;
    /** The licence server says the account is gone: the page signs the device out. */
    public final boolean needLogout;
    /** The dialog id to show for a licence request error (0: none). */
    public final int err_action;

    public ErrorEvent(String errorCode) {
        this(errorCode, 0, false);
    }

    public ErrorEvent(String errorCode, int errAction, boolean needLogout) {
        this.errorCode = errorCode;
        this.err_action = errAction;
        this.needLogout = needLogout;
    }
}
