package com.google.gson.internal;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Objects;

/**
 * The program's wildcard type: "?" or "? extends X" (one upper bound) or "? super X" (upper bound
 * Object and one lower bound). Also holds the type equality used by GenericArrayTypeImpl and ParameterizedTypeImpl.
 */
public final class WildcardTypeImpl implements WildcardType, Serializable {
	private static final long serialVersionUID = 0;
	private final Type upperBound;
	private final Type lowerBound;

	public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
		if (lowerBounds.length > 1 || upperBounds.length != 1) {
			throw new IllegalArgumentException("one upper bound and at most one lower bound are supported");
		}
		if (lowerBounds.length == 1) {
			if (lowerBounds[0] == null) {
				throw new NullPointerException("lowerBound");
			}
			if (upperBounds[0] != Object.class) {
				throw new IllegalArgumentException("a lower bound needs the upper bound Object");
			}
			this.lowerBound = lowerBounds[0];
			this.upperBound = Object.class;
		} else {
			if (upperBounds[0] == null) {
				throw new NullPointerException("upperBound");
			}
			this.lowerBound = null;
			this.upperBound = upperBounds[0];
		}
	}

	@Override
	public Type[] getUpperBounds() {
		return new Type[] {this.upperBound};
	}

	@Override
	public Type[] getLowerBounds() {
		return this.lowerBound != null ? new Type[] {this.lowerBound} : new Type[0];
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof WildcardType && typesEqual(this, (WildcardType) other);
	}

	@Override
	public int hashCode() {
		return (this.lowerBound != null ? 31 + this.lowerBound.hashCode() : 1) ^ (31 + this.upperBound.hashCode());
	}

	@Override
	public String toString() {
		if (this.lowerBound != null) {
			return "? super " + typeToString(this.lowerBound);
		} else if (this.upperBound == Object.class) {
			return "?";
		}
		return "? extends " + typeToString(this.upperBound);
	}

	static String typeToString(Type type) {
		return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
	}

	/** Structural equality of two types, as reflection's own implementations do not share one. */
	static boolean typesEqual(Type a, Type b) {
		if (a == b) {
			return true;
		} else if (a instanceof Class) {
			return a.equals(b);
		} else if (a instanceof ParameterizedType) {
			if (!(b instanceof ParameterizedType)) {
				return false;
			}
			ParameterizedType pa = (ParameterizedType) a;
			ParameterizedType pb = (ParameterizedType) b;
			return Objects.equals(pa.getOwnerType(), pb.getOwnerType()) && pa.getRawType().equals(pb.getRawType())
					&& Arrays.equals(pa.getActualTypeArguments(), pb.getActualTypeArguments());
		} else if (a instanceof GenericArrayType) {
			if (!(b instanceof GenericArrayType)) {
				return false;
			}
			return typesEqual(((GenericArrayType) a).getGenericComponentType(), ((GenericArrayType) b).getGenericComponentType());
		} else if (a instanceof WildcardType) {
			if (!(b instanceof WildcardType)) {
				return false;
			}
			WildcardType wa = (WildcardType) a;
			WildcardType wb = (WildcardType) b;
			return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds()) && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
		} else if (a instanceof TypeVariable) {
			if (!(b instanceof TypeVariable)) {
				return false;
			}
			TypeVariable<?> va = (TypeVariable<?>) a;
			TypeVariable<?> vb = (TypeVariable<?>) b;
			return va.getGenericDeclaration() == vb.getGenericDeclaration() && va.getName().equals(vb.getName());
		}
		return false;
	}
}
