package http.content;

import app.constants.ShortcutActionListener;

import connection.ConnectionInfo;

import transfer.TransferRequest;

/**
 * Request body that reports its size and type, then writes itself out.
 */
public interface BodyContent {
    int length();

    String getContentType();

    void writeTo(ConnectionInfo info, TransferRequest request,
                 ShortcutActionListener listener);
}
