package codec;

/**
 * The shared decoder that app.registry2.DecoderRegistry holds. The program reads no member of it; it is
 * only created once and kept.
 */
public final class Decoder {
	public Decoder() {
	}
}
