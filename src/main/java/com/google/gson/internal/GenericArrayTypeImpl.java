package com.google.gson.internal;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

/**
 * The program's generic array type (T[] or List<String>[]), built by CertHolder when it
 * canonicalizes or resolves types.
 */
public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
	private static final long serialVersionUID = 0;
	private final Type componentType;

	public GenericArrayTypeImpl(Type componentType) {
		if (componentType == null) {
			throw new NullPointerException("componentType");
		}
		this.componentType = componentType;
	}

	@Override
	public Type getGenericComponentType() {
		return this.componentType;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof GenericArrayType && WildcardTypeImpl.typesEqual(this, (GenericArrayType) other);
	}

	@Override
	public int hashCode() {
		return this.componentType.hashCode();
	}

	@Override
	public String toString() {
		return WildcardTypeImpl.typeToString(this.componentType) + "[]";
	}
}
