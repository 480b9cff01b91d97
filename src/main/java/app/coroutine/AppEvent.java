package app.coroutine;

/**
 * Plain app events posted on the event bus: the in-app web page was closed, or a downloaded
 * resource (such as the product list) was updated. ExtendProtection asks for the product info again
 * on either.
 */
public enum AppEvent {
    WebViewCloseEvent,
    ResourceUpdatedEvent
}
