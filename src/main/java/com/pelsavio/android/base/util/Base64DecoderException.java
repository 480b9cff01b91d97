/*
 * Checked exception that carries only a message supplied by the caller.
 */
package com.pelsavio.android.base.util;

public final class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
