package com.google.gson.internal;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * The program's parameterized type (Map<String, Integer>), built by CertHolder when it
 * canonicalizes or resolves types. A nested class needs its owner type.
 */
public final class ParameterizedTypeImpl implements ParameterizedType, Serializable {
	private static final long serialVersionUID = 0;
	private final Type ownerType;
	private final Type rawType;
	private final Type[] typeArguments;

	public ParameterizedTypeImpl(Type ownerType, Type rawType, Type[] typeArguments) {
		if (rawType == null) {
			throw new NullPointerException("rawType");
		}
		if (rawType instanceof Class) {
			Class<?> rawClass = (Class<?>) rawType;
			boolean isStaticOrTopLevel = java.lang.reflect.Modifier.isStatic(rawClass.getModifiers()) || rawClass.getEnclosingClass() == null;
			if (ownerType == null && !isStaticOrTopLevel) {
				throw new IllegalArgumentException("Must specify owner type for " + rawType);
			}
		}
		this.ownerType = ownerType;
		this.rawType = rawType;
		this.typeArguments = typeArguments.clone();
		for (int i = 0; i < this.typeArguments.length; i++) {
			if (this.typeArguments[i] == null) {
				throw new NullPointerException("typeArguments[" + i + "]");
			}
			if (this.typeArguments[i] instanceof Class && ((Class<?>) this.typeArguments[i]).isPrimitive()) {
				throw new IllegalArgumentException("Primitive type argument " + this.typeArguments[i]);
			}
		}
	}

	@Override
	public Type[] getActualTypeArguments() {
		return this.typeArguments.clone();
	}

	@Override
	public Type getRawType() {
		return this.rawType;
	}

	@Override
	public Type getOwnerType() {
		return this.ownerType;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ParameterizedType && WildcardTypeImpl.typesEqual(this, (ParameterizedType) other);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode() ^ (this.ownerType == null ? 0 : this.ownerType.hashCode());
	}

	@Override
	public String toString() {
		if (this.typeArguments.length == 0) {
			return WildcardTypeImpl.typeToString(this.rawType);
		}
		StringBuilder sb = new StringBuilder(30 * (this.typeArguments.length + 1));
		sb.append(WildcardTypeImpl.typeToString(this.rawType)).append("<").append(WildcardTypeImpl.typeToString(this.typeArguments[0]));
		for (int i = 1; i < this.typeArguments.length; i++) {
			sb.append(", ").append(WildcardTypeImpl.typeToString(this.typeArguments[i]));
		}
		return sb.append(">").toString();
	}
}
