/*
 * Immutable pair of a numeric error code and its message, with a fixed prefix.
 */
package app.sso;

public final class ErrorCodeInfo {

    public final String prefix = "ERR_CODE: ";

    public final int code;

    public final String message;


    public ErrorCodeInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }


}
