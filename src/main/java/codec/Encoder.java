package codec;

/**
 * The shared encoder that app.registry2.EncoderRegistry holds. The program reads no member of it; it is
 * only created once and kept.
 */
public final class Encoder {
	public Encoder() {
	}
}
