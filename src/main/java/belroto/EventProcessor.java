package belroto;

/**
 * What the safe-install check hands the store's accessibility events to: the service's wrapper
 * (AccessibilityWrapper, through AccessibilityBase), whose service parses the install page.
 */
public abstract class EventProcessor {
}
