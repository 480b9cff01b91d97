package listeners;

/**
 * The receiver kind BackgroundTask case 8 delivers to; subclasses say what an event does.
 */
public abstract class DefaultEventReceiver implements EventReceiver {
}
