package app.registration;

import app.core2.AppLogger;

public final class DestinationId {
    public final int id;

    /**
     * The raw code is logged before parsing, so even unparseable input appears in the log.
     */
    public DestinationId(String str) {
        AppLogger.error("RegisterDestinationIdFailEvent_ERROR", "codeStr:".concat(str));
        // A code that is not a number is stored as -1
        int idInt;
        try {
            idInt = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            idInt = -1;
        }
        this.id = idInt;
    }
}
