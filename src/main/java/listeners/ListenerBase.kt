package listeners

/** Marks a class that is registered as a listener of the scan engine's events. */
interface ListenerBase
