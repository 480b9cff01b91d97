package com.pelsavio.tmmssuite.broadcast;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the broadcast receivers an app declares, with their intent filters, from its package file.
 */
public interface IReceiverParser {

    /** The receivers of the package (app.lifecycle.ReceiverInfo items). */
    ArrayList parse(File packageFile) throws ParseException;

    /** The package's manifest could not be read. */
    class ParseException extends Exception {
        public ParseException(String message) {
            super(message);
        }

        public ParseException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
