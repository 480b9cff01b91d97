package nettasks;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.callbacks.ErrorWithResultCallback;
import netcore.AsyncServer;
import netcore.ResultFuture;

/**
 * Opens a TCP connection to a resolved address on the network worker: the socket goes into the
 * future; on failure the error goes into the future and to the callback.
 */
public final class ConnectTask implements Runnable {
    private static final int CONNECT_TIMEOUT_MS = 30000;

    public final AsyncServer server;
    public final ResultFuture future;
    public final ErrorWithResultCallback callback;
    public final Object extra;
    public final InetSocketAddress address;
    public final int kind;

    public ConnectTask(AsyncServer server, ResultFuture future, ErrorWithResultCallback callback, Object extra,
            InetSocketAddress address, int kind) {
        this.server = server;
        this.future = future;
        this.callback = callback;
        this.extra = extra;
        this.address = address;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (future.isCancelled()) {
            return;
        }
        Socket socket = new Socket();
        try {
            socket.connect(address, CONNECT_TIMEOUT_MS);
            future.setResult(socket);
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            future.setError(e);
            if (callback != null) {
                callback.onError(e, null);
            }
        }
    }
}
