/*
 * Holds one Encryptor and one Verifier together as two public final fields, set once by the
 * constructor.
 */
package crypto.pair;

import headers.Encryptor;
import headers.Verifier;

public final class Pair {
    public final Encryptor first;
    public final Verifier second;

    public Pair(Encryptor encryptor, Verifier verifier) {
        this.first = encryptor;
        this.second = verifier;
    }
}
