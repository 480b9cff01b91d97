/*
 * Runnable that holds an exception and, when run, hands it to an audio renderer event dispatcher
 * as either a sink error or a codec error, depending on type.
 */
package com.google.android.exoplayer2.audio;

public final class AudioErrorDispatch implements Runnable {
    public final int type;
    public final AudioRendererEventListener.EventDispatcher eventDispatcher;
    public final Exception error;

    /**
     * No null check is made on any argument; the exception reaches the dispatcher exactly as
     * given.
     */
    public AudioErrorDispatch(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception error, int type) {
        this.type = type;
        this.eventDispatcher = eventDispatcher;
        this.error = error;
    }

    @Override
    public final void run() {
        // Type 0 reports an audio sink error and any other value an audio codec error.
        switch (this.type) {
            case 0:
                this.eventDispatcher.audioSinkError(this.error);
                return;
            default:
                this.eventDispatcher.audioCodecError(this.error);
                return;
        }
    }
}
