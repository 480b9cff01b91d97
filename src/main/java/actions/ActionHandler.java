package actions;

/**
 * The owner a BackgroundTask of case 9 runs for; the task reads nothing from it.
 */
public final class ActionHandler {
}
