/*
 * Holds one shared Encoder, created when the class first loads.
 */
package app.registry2;

import codec.Encoder;

public abstract class EncoderRegistry {

    public static final Encoder instance = new Encoder();
}
