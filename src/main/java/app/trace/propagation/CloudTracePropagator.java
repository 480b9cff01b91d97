/*
 * Writes the X-Cloud-Trace-Context header for a span. The trace id is re-encoded as 32 hex
 * characters, the span id is converted from hex to unsigned decimal, and ";o=0" is appended.
 */
package app.trace.propagation;

import app.trace.format.HeaderSetter;
import app.trace.format.TraceTextFormat;
import app.trace.span.HexEncoding;
import app.trace.span.TraceSpanContext;
import app.trace.span.TraceState;

import com.pelsavio.tmmssuite.tracker.TrackerUtils;

import java.util.Collections;
import java.util.List;

public final class CloudTracePropagator extends TraceTextFormat {
	/**
	 * The only header this propagator writes.
	 */
	public static final List HEADER_FIELDS = Collections.singletonList("X-Cloud-Trace-Context");

	static {
		new TraceState(TraceState.EMPTY);
	}

	@Override
	public final void inject(final TraceSpanContext spanContext, final Object carrier, final HeaderSetter setter) {
		{
			//null check
			TrackerUtils.requireNonNull(spanContext, "spanContext");
			TrackerUtils.requireNonNull(setter, "setter");
			TrackerUtils.requireNonNull(carrier, "carrier");

			final StringBuilder stringBuilder;
			stringBuilder = new StringBuilder();
			// Header value is "<32 trace hex digits>/<span id in decimal>;o=0", both ids from the
			// span context.
			final char[] traceIdChars = new char[32];
			// traceId is expected to hold 32 hex digits. A traceId shorter than 16 characters
			// throws StringIndexOutOfBoundsException. More than 16 digits in either half, or any
			// non-hex character, makes parseUnsignedLong throw NumberFormatException.
			HexEncoding.writeHex(Long.parseUnsignedLong(spanContext.traceId.substring(0, 16), 16), traceIdChars, 0);
			HexEncoding.writeHex(Long.parseUnsignedLong(spanContext.traceId.substring(16), 16), traceIdChars, 16);
			stringBuilder.append(new String(traceIdChars)).append('/');

			{
				// A span id with its top bit set, such as "ffffffffffffffff", parses to a negative
				// long and takes the unsigned branch below.
				final long value = Long.parseUnsignedLong(spanContext.spanId, 16);

				final String string;
				if (value == 0L) {
					string = "0";
				} else {
					if (value > 0L) {
						string = Long.toString(value, 10);
					} else {
						// Unsigned decimal form of a negative long
						final char[] chars;
						chars = new char[64];
						final int i;
						i = 64;

						long l;
						// Shifting right by one and dividing by 5 gives the unsigned value divided
						// by 10. For value -1 (18446744073709551615), l = 1844674407370955161.
						// value - l*10 wraps to 5, which is the last digit.
						l = (value >>> 1) / 5;
						int j;
						j = i;

						chars[--j] = Character.forDigit((int) (value - l * 10L), 10);
						while (l > 0L) {
							chars[--j] = Character.forDigit((int) (l % 10L), 10);
							l /= 10L;
						}

						string = new String(chars, j, i - j);
					}
				}

				stringBuilder.append(string);
			}

			// The option field is always written as 0, whatever the span context holds.
			stringBuilder.append(';').append("o=").append("0");

			setter.put(carrier, "X-Cloud-Trace-Context", stringBuilder.toString());
		}
	}
}
