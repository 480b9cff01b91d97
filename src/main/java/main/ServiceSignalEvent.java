package main;

/**
 * Posted on the coroutine event bus when a licence update has been received, so that MainService
 * refreshes its notification ("license update receive").
 */
public final class ServiceSignalEvent {
	public final long time = System.currentTimeMillis();
}
