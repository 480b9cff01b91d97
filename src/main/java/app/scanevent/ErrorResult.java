/*
 * Mutable holder for an error message, whose text form prefixes it with "errorMsg:".
 */
package app.scanevent;

public final class ErrorResult {

    public String message = "";

    public ErrorResult(String message) {
        this.message = message;
    }

    @Override
    public final String toString() {
        return "errorMsg:" + this.message;
    }
}
