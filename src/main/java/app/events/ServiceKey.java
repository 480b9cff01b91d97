package app.events;

/**
 * Marks a value that the component runtime hands out as a service (a listener registry, a set
 * of values).
 */
public interface ServiceKey {
}
