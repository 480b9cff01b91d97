package notifications;

/** Marks a helper that takes part in setting up the app's notification channels. */
public interface NotificationChannelSetup {
}
