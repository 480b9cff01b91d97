package ti;

/**
 * A value made on first use and kept (merged by the compiler under a short name): the program's
 * lazy values, read through {@code getValue()}.
 */
public interface j_2<T> extends kotlin.Lazy<T>
{
}
