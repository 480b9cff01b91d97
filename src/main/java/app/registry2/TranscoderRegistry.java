/*
 * Holds one shared Transcoder, created when the class first loads.
 */
package app.registry2;

import codec.Transcoder;

public abstract class TranscoderRegistry {

    public static final Transcoder instance = new Transcoder();

}
