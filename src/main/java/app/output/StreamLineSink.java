/*
 * Lets one printLine call write a line to either a PrintStream or a PrintWriter, which is held as
 * a plain Object.
 */
package app.output;

import cursor.CursorColumns;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class StreamLineSink extends CursorColumns {
    public final Object sink;
    public final int kind;

    // kind 0 wraps a PrintStream, any other kind a PrintWriter
    public void printLine(String str) {
        switch (kind) {
            case 0:
                ((PrintStream) this.sink).println(str);
                break;
            default:
                ((PrintWriter) this.sink).println(str);
                break;
        }
    }

    /**
     * Nothing checks obj against kind; a mismatch shows up as a ClassCastException on the first
     * printLine.
     */
    public StreamLineSink(Object obj, int kind) {
        super();
        this.kind = kind;
        this.sink = obj;
    }
}
