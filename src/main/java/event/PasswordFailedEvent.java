package event;

/**
 * Posted when the device's lock screen password was entered wrongly (the device admin hears it),
 * so that lost-device protection counts the attempts and may take an intruder photo.
 */
public final class PasswordFailedEvent {
	public final long time = System.currentTimeMillis();
}
