package encoding;

/**
 * Registers the encoders of a set of types into a registry.
 */
public interface EncoderConfigurator {
    void configure(EncoderRegistry builder);
}
