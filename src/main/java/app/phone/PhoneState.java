/*
 * Holds a state and a message. Only state is passed to RuntimeHelpers.j; message is stored as
 * given.
 */
package app.phone;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class PhoneState {
    public final String state; public final String message;
    public PhoneState(String state, String message) {
        RuntimeHelpers.j(state, "state"); this.state = state; this.message = message;
    }
}
