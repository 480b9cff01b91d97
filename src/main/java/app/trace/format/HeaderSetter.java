package app.trace.format;

/** Puts one header into a request carrier when a trace context is injected. */
public interface HeaderSetter {
	void put(Object carrier, String key, String value);
}
