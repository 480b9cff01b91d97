/*
 * Decompresses incoming buffers with a java.util.zip Inflater and forwards the inflated bytes
 * through NotificationScanner.drain. Each call consumes every buffer in the given holder and
 * inflates into output buffers that double in size whenever one fills. Errors end the inflater and
 * are reported, wrapped in DataRemainingException when compressed input was left unread.
 */
package http.filter;

import async.CallbackHolder;
import async.RequestConfig;
import async.RequestSource;

import app.logstore.NotificationScanner;

import com.koushikdutta.async.http.filter.DataRemainingException;

import java.nio.ByteBuffer;
import java.util.zip.Inflater;

// 解压缩数据的 Filter
public class InflaterFilter extends RequestConfig {
    public final Inflater inflater;
    public final CallbackHolder output = new CallbackHolder();

    public InflaterFilter(Inflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public void onDataAvailable(RequestSource requestSource, CallbackHolder output) {
        Inflater inflater = this.inflater;
        Exception error = null;
        ByteBuffer outputBuf;

        try {
            // The first output buffer requested is twice the input byte count. For example, 300
            // input bytes start with a 600-byte buffer.
            outputBuf = CallbackHolder.obtain(output.remaining * 2);
        }
        catch (Exception exception) {
            report(exception);
            return;
        }

        while (true) {
            try {
                CallbackHolder slot = this.output;
                // Once all input is consumed, the partly filled output buffer is flipped for
                // reading and queued after any full ones, then drained.
                if (output.buffers.size() <= 0) {
                    outputBuf.flip();
                    slot.add(outputBuf);
                    NotificationScanner.drain(this, slot);
                    return;
                }

                ByteBuffer input = output.remove();
                if (input.hasRemaining()) {
                    input.remaining();
                    // Inflater reads straight from the backing array, so the offset adds
                    // arrayOffset and position. This needs array-backed buffers.
                    inflater.setInput(input.array(), input.arrayOffset() + input.position(), input.remaining());
                    // Inflates until the inflater needs more input or the stream is finished. Each
                    // full output buffer is queued and replaced by one of double its capacity.
                    do {
                        int read = inflater.inflate(outputBuf.array(), outputBuf.arrayOffset() + outputBuf.position(), outputBuf.remaining());
                        outputBuf.position(outputBuf.position() + read);
                        if (!outputBuf.hasRemaining()) {
                            outputBuf.flip();
                            slot.add(outputBuf);
                            outputBuf = CallbackHolder.obtain(outputBuf.capacity() * 2);
                        }
                    }
                    while (!inflater.needsInput() && !inflater.finished());
                }
                // Each input buffer is passed to reclaim after use, including empty ones.
                CallbackHolder.reclaim(input);
            }
            catch (Exception exception) {
                // Any exception stops the loop and is reported. The normal path returns from
                // inside the loop and never reaches report.
                error = exception;
                break;
            }
        }

        report(error);
    }

    @Override
    public final void report(Exception exception) {
        Inflater inflater = this.inflater;
        if (exception != null) {
            // A positive getRemaining means compressed bytes were still unread when the error
            // happened.
            if (inflater.getRemaining() > 0) {
                exception = new DataRemainingException(exception);
            }
        }
        // Releases the inflater's native resources on every report, with or without an error.
        inflater.end();
        super.report(exception);
    }
}
