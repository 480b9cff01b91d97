package belroto;

/**
 * The base of the safe-install check's event handlers (AccessibilityWrapper): an EventProcessor
 * that the store's accessibility service hands its events to.
 */
public abstract class AccessibilityBase extends EventProcessor {
}
