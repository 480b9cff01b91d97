package com.pelsavio.tmmssuite.core.base;

/**
 * A typed key of a DataMap: its name in the map and the value to use when the map has none.
 */
public class DataKey<T> {
	private final String name;
	private final T defaultValue;

	public DataKey(String name) {
		this(name, null);
	}

	public DataKey(String name, T defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public String name() {
		return name;
	}

	public T defaultValue() {
		return defaultValue;
	}

	/** The stored value as the key's type. */
	@SuppressWarnings("unchecked")
	public T convert(Object value) {
		return (T) value;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataKey && ((DataKey<?>) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
