/*
 * Wraps a reflective Type in canonical form, together with its raw class and a cached hash, so
 * tokens for equal types compare and hash alike.
 */
package app.typetoken;

import java.lang.reflect.Type;

import app.coroutine.CertHolder;

public final class TypeToken {
    public final Class rawType;
    public final Type type;
    public final int hash;

    public TypeToken(Type paramType) {
        // Acts as a null check: a null type throws NullPointerException here.
        paramType.getClass();
        this.type = CertHolder.canonicalize(paramType);
        this.rawType = CertHolder.getRawType(this.type);
        // The hash is computed once from the canonical type and reused by hashCode.
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TypeToken) && CertHolder.typeEquals(type,
                ((TypeToken) obj).type
        );
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return CertHolder.typeName(type);
    }
}
