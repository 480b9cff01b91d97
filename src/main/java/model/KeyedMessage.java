/*
 * Pairs a key with a message, and only the message is passed to RuntimeHelpers.j when the object
 * is built.
 */
package model;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class KeyedMessage {
    public final String key;
    public final String message;

    public KeyedMessage(String key, String message) {
        RuntimeHelpers.j(message, "message");
        this.key = key;
        this.message = message;
    }
}
