package uievent;

/**
 * Asks for the pre-install popup over another app to be shown (show true, with its title and
 * message) or taken away (show false); immediately means it should not wait for the next screen.
 */
public final class PopupEvent {
    public final String title;
    public final String message;
    public final boolean immediately;
    public final boolean show;

    public PopupEvent(String title, String message, boolean immediately, boolean show) {
        this.title = title;
        this.message = message;
        this.immediately = immediately;
        this.show = show;
    }

    @Override
    public String toString() {
        return "PopupEvent(show=" + show + ", immediately=" + immediately + ")";
    }
}
