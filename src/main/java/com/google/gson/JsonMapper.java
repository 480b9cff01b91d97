package com.google.gson;

import java.lang.reflect.Type;

/**
 * The program's JSON mapper over a Gson instance.
 */
public class JsonMapper
{
	public final Gson gson;

	public JsonMapper() {
		this(new Gson());
	}

	public JsonMapper(Gson gson) {
		this.gson = gson;
	}

	/** Reads an object of the given class from JSON text (null text gives null). */
	public <T> T fromJson(Class<T> type, String json) {
		return gson.fromJson(json, type);
	}

	/** Reads an object of the given type from JSON text. */
	public <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/** Writes an object as JSON text. */
	public String toJson(Object value) {
		return gson.toJson(value);
	}
}
