package app.functions;

/** A piece of work with no argument and no result, run by a ScanThread. */
public interface Action {
    void invoke();
}
