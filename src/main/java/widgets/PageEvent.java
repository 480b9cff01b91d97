package widgets;

/** Marks a helper that handles a page's lifecycle events (onResume / onPause). */
public interface PageEvent {
}
