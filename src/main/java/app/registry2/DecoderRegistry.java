/*
 * Holds one shared Decoder, created when the class first loads.
 */
package app.registry2;

public abstract class DecoderRegistry {

   public static final codec.Decoder instance = new codec.Decoder();
}
