package app.coroutine;

/**
 * Immutable event of a failed billing or license request, carrying the server's error code (shown
 * after "#ERROR_CODE#" in the error dialogs).
 */
public final class ErrorEvent {
    public final String errorCode;

    public ErrorEvent(String errorCode) {
        this.errorCode = errorCode;
    }
}
