/*
 * Immutable pair of a command string and its transaction ID. It is Serializable, and both fields
 * are Strings, so Java serialization can carry it. The constructor hands both arguments, with
 * their names, to RuntimeHelpers.j before storing them.
 */
package com.pelsavio.tmmssuite.service2;

import com.google.gson.internal.bind.RuntimeHelpers;

import java.io.Serializable;

public final class RemoteCommand implements Serializable {
    private final String commandString;
    private final String transactionID;

    public RemoteCommand(String commandString, String transactionID) {
        RuntimeHelpers.j(commandString, "commandString");
        RuntimeHelpers.j(transactionID, "transactionID");
        this.commandString = commandString;
        this.transactionID = transactionID;
    }

    public final String getCommandString() {
        return this.commandString;
    }

    public final String getTransactionID() {
        return this.transactionID;
    }
}
