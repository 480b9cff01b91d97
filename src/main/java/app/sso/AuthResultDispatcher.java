/*
 * Routes an authorization result, either content or an error description, to one two-argument
 * callback. When state is non-empty and AppAuth.refreshCallbacks contains it, the registered
 * refresh callback receives the result and the stored callback is skipped. Otherwise the stored
 * callback is invoked. Failure and success take the same routing decision and differ only in which
 * argument is null.
 */
package app.sso;

import kotlin.jvm.functions.Function2;

import net.openid.appauth.AuthorizationException;

public final class AuthResultDispatcher {
    public final String state;
    public final Function2 callback;

    /**
     * Exactly one of the two arguments passed on is non-null: the error text from ex.errorDescription on failure,
     * or the content on success.
     */
    public final void dispatch(String accessInfoContent, AuthorizationException ex) {
        Function2 cb = this.callback;

        String state = this.state;
        if (ex != null) {
            if (state != null) {
                boolean isEmpty = true;
                if (state.length() != 0) {
                    isEmpty = false;
                }

                if (!isEmpty) {
                    // containsKey is checked before get, so a key mapped to null still ends
                    // dispatch without invoking any callback.
                    if (AppAuth.refreshCallbacks.containsKey(state)) {
                        Function2 refreshCallback = (Function2) AppAuth.refreshCallbacks.get(state);
                        if (refreshCallback != null) {
                            refreshCallback.invoke((String) null, ex.errorDescription);
                        }

                        return;
                    }
                }
            }

            // Fallback for a null or empty state, or a state with no refresh entry.
            cb.invoke((String) null, ex.errorDescription);
            return;
        }
        // Success path: the routing is the same as above, with the content as the first argument
        // and null as the second.
        if (state != null) {
            boolean isEmpty = true;
            if (state.length() != 0) {
                isEmpty = false;
            }

            if (!isEmpty) {
                if (AppAuth.refreshCallbacks.containsKey(state)) {
                    Function2 refreshCallback = (Function2) AppAuth.refreshCallbacks.get(state);
                    if (refreshCallback != null) {
                        refreshCallback.invoke(accessInfoContent, (String) null);
                    }

                    return;
                }
            }
        }

        cb.invoke(accessInfoContent, (String) null);
    }

    public AuthResultDispatcher(String state, Function2 callback) {
        this.state = state;
        this.callback = callback;
    }
}
