package com.google.gson.internal;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

/**
 * The program's generic array type (T[] or List<String>[]), built by CertHolder when it
 * canonicalizes or resolves types.
 */
public final class a_2 implements GenericArrayType, Serializable {
	private static final long serialVersionUID = 0;
	private final Type componentType;

	public a_2(Type componentType) {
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
		return other instanceof GenericArrayType && c_2.typesEqual(this, (GenericArrayType) other);
	}

	@Override
	public int hashCode() {
		return this.componentType.hashCode();
	}

	@Override
	public String toString() {
		return c_2.typeToString(this.componentType) + "[]";
	}
}
