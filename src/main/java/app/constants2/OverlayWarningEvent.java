package app.constants2;

/**
 * Posted on the event bus by the overlay detector when a window is drawn over a protected app;
 * type says what was found (1 an overlay of a known app, 2 one of an unknown app).
 */
public final class OverlayWarningEvent {
    public final int type;

    public OverlayWarningEvent(int type) {
        this.type = type;
    }
}
