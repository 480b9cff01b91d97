package app.trace.span;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The vendor entries (key=value) that travel with a trace. */
public final class TraceState {
	public static final List<String> EMPTY = Collections.emptyList();

	public final List<String> entries;

	public TraceState(List<String> entries) {
		this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
	}
}
