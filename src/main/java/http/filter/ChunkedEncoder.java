/*
 * Frames outgoing data in HTTP chunked transfer encoding by wrapping each batch in a hexadecimal
 * length line and a trailing CRLF. end writes an empty holder while bufferLimit is raised, then
 * restores it to 0.
 */
package http.filter;

import async.CallbackHolder;
import async.SignInEvent;
import async.TrialEvent;

import java.nio.ByteBuffer;

public final class ChunkedEncoder extends TrialEvent {
    public ChunkedEncoder(SignInEvent signInEvent) {
        super(signInEvent);
        this.bufferLimit = 0;
    }

    @Override
    public final void filter(CallbackHolder callbackHolder) {
        int size = callbackHolder.remaining;
        // Example: 26 remaining bytes get the prefix 1a followed by CRLF.
        callbackHolder.addFirst(ByteBuffer.wrap((Integer.toString(size, 16) + "\r\n").getBytes()));
        callbackHolder.add(ByteBuffer.wrap("\r\n".getBytes()));
    }

    @Override
    public final void end() {
        this.bufferLimit = Integer.MAX_VALUE;
        write(new CallbackHolder());
        this.bufferLimit = 0;
    }
}
