package codec;

/**
 * The shared transcoder that app.registry2.TranscoderRegistry holds. The program reads no member of it; it is
 * only created once and kept.
 */
public final class Transcoder {
	public Transcoder() {
	}
}
