/*
 * Hands connections whose URI scheme begins with "http" to the chain's dispatcher and returns the
 * ResultBuffer given to that dispatch. The dispatch also receives a CrashContext callback bound to
 * this interceptor and the page event.
 */
package app.dorlenor;

import webcore.InterceptResult;
import webcore.PageEvent;

import webnet.ConnectionInfo;
import webnet.Dispatcher;
import webnet.ResultBuffer;

import webchain.RequestChain;

import common.CrashContext;

public final class HttpSchemeInterceptor extends HttpInterceptor {
    @Override
    public final InterceptResult intercept(RequestChain requestChain, ConnectionInfo conn, PageEvent event) {
        // Only kind 0 does any work; every other kind returns null without touching the
        // connection.
        switch (this.kind) {
            case 0:
                // startsWith matches both http and https; the null check comes first because a URI
                // with no scheme yields null.
                if ((conn.uri.getScheme() != null) && (conn.uri.getScheme().startsWith("http"))) {
                    CrashContext callback = new CrashContext(this, event, 11);
                    Dispatcher dispatcher = requestChain.dispatcher;
                    // getClass throws NullPointerException if the chain has no dispatcher, before
                    // any buffer is created.
                    dispatcher.getClass();
                    ResultBuffer resultBuffer = new ResultBuffer();
                    dispatcher.dispatch(conn, 0, resultBuffer, callback);
                    return resultBuffer;
                }
                return null;
            default:
                return null;
        }
    }

    public final int kind;

    public HttpSchemeInterceptor(int kind) {
        this.kind = kind;
    }
}
