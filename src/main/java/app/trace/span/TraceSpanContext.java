package app.trace.span;

/** The identity of a span: its trace id (32 hex digits), span id (16 hex digits) and trace state. */
public final class TraceSpanContext {
	public final String traceId;
	public final String spanId;
	public final TraceState traceState;

	public TraceSpanContext(String traceId, String spanId, TraceState traceState) {
		this.traceId = traceId;
		this.spanId = spanId;
		this.traceState = traceState;
	}
}
