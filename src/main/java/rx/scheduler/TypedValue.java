package rx.scheduler;

/**
 * Type-only base with no members; T is carried only for typing.
 */
public abstract class TypedValue<T> {
}
