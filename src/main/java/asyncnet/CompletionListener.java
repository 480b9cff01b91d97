package asyncnet;

/**
 * The pending side of a connect: complete hands on the future the connection arrives in, fail the
 * error that ended it.
 */
public interface CompletionListener {
    void complete(Object future, Object extra);

    void fail(Exception error, Object result, Object extra);
}
