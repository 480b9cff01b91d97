/*
 * Passes at most contentLength bytes downstream and counts how many the downstream consumer
 * actually takes. It reports completion once that count reaches contentLength. Ending early
 * without an error becomes a PrematureDataEndException that carries the bytes read, the expected
 * length and the paused state.
 */
package http.filter;

import async.CallbackHolder;
import async.RequestConfig;
import async.RequestSource;

import com.koushikdutta.async.http.filter.PrematureDataEndException;

public final class ContentLengthFilter extends RequestConfig {
    public final long contentLength;
    public long bytesRead;
    public final CallbackHolder pending = new CallbackHolder();

    @Override
    public final void onDataAvailable(RequestSource requestSource, CallbackHolder output) {
        int remaining = output.remaining;
        // Example: contentLength 100, bytesRead 90 and 50 remaining give need 10, which leaves 40
        // bytes in output.
        int need = (int) Math.min(contentLength - bytesRead, remaining);
        CallbackHolder pendingBuffer = pending;
        output.transferTo(pendingBuffer, need);
        int before = pendingBuffer.remaining;
        super.onDataAvailable(requestSource, pendingBuffer);
        // Only bytes the consumer removed from pending count. Whatever it leaves is moved back
        // into output.
        bytesRead += before - pendingBuffer.remaining;
        pendingBuffer.transferAllTo(output);

        if (bytesRead == contentLength) {
            report(null);
        }
    }

    public ContentLengthFilter(long useContentLength) {
        this.contentLength = useContentLength;
    }

    @Override
    public final void report(Exception exception) {
        if (exception != null || bytesRead == contentLength) {
            super.report(exception);
            return;
        }

        exception = new PrematureDataEndException("End of data reached before content length was read: " + bytesRead + "/" + contentLength + " Paused: " + isPaused());
        super.report(exception);
    }
}
