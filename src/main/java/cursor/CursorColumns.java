package cursor;

/**
 * A place a stack trace is printed to, one line at a time: a print stream or a print writer.
 */
public abstract class CursorColumns {

    public abstract void printLine(String line);
}
