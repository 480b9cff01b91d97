/*
 * Checked exception that processResponseBody overrides declare for failures while decoding a
 * response; it can carry a message, a cause or nothing.
 */
package com.pelsavio.tmmssuite.service;

public class ResponseDecodingException extends Exception {

    private static final long serialVersionUID = -5980060537903921892L;

    public ResponseDecodingException(String error_str) {
        super(error_str);
    }

    public ResponseDecodingException(Throwable tr) {
        super(tr);
    }

    public ResponseDecodingException() {
        super();
    }
}
