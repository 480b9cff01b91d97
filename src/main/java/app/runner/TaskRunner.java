package app.runner;

/** A task that a ScanThread (mode 1) runs on its own thread. */
public interface TaskRunner {
    void execute();
}
