package storage;

import java.security.MessageDigest;

/** A cache key: it feeds its identity into a digest, which names its file in the disk cache. */
public interface HashSink {

    void updateDigest(MessageDigest digest);
}
