package netcore;

import java.util.concurrent.CompletableFuture;

/**
 * A result that arrives later (a connected socket, or the error that stopped it).
 */
public final class ResultFuture extends CompletableFuture<Object> {
    public boolean setResult(Object value) {
        return complete(value);
    }

    public boolean setError(Exception error) {
        return completeExceptionally(error);
    }
}
