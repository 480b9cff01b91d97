package actions;

/**
 * A request handed to an ActionHandler on a background task (BackgroundTask case 9); it carries
 * nothing the task reads.
 */
public final class ActionRequest {
}
