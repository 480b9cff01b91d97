package http.content;

import app.constants.ShortcutActionListener;

import okhttp3.Request;

import okio.BufferedSink;

/**
 * Request body that reports its size and type, then writes itself out: for the request given,
 * into the sink given, and reports completion to the listener.
 */
public interface BodyContent {
    int length();

    String getContentType();

    void writeTo(Request request, BufferedSink sink,
                 ShortcutActionListener listener);
}
