package androidx.appcompat.app;

/** A small tag telling two kinds of the same value apart (kind 3 the first, 4 the second). */
public final class TypeTag {
    public final int kind;

    public TypeTag(int kind) {
        this.kind = kind;
    }
}
