package rx.scheduler;

/**
 * Type-only base with no members; T marks the element type.
 */
public abstract class Source<T> {
}
