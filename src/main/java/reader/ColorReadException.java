package reader;

import java.io.IOException;

/**
 * Thrown when a color cannot be read.
 */
public class ColorReadException extends IOException {
    public ColorReadException(String message) {
        super(message);
    }
}
