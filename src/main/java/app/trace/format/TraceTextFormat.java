package app.trace.format;

import app.trace.span.TraceSpanContext;

/** Writes a trace context into text headers of an outgoing request. */
public abstract class TraceTextFormat {
	public abstract void inject(TraceSpanContext spanContext, Object carrier, HeaderSetter setter);
}
