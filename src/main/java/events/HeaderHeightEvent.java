package events;

/** Posted when the main screen's header background got its height (in pixels). */
public final class HeaderHeightEvent {
    public final int height;

    public HeaderHeightEvent(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "HeaderHeightEvent(height=" + height + ")";
    }
}
