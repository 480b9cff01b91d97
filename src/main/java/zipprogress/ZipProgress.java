package zipprogress;

/**
 * Progress of one zip task: total and completed work (bytes), the file being worked on, and
 * whether the task is busy, finished or failed.
 */
public final class ZipProgress {
    public static final int STATE_READY = 0;
    public static final int STATE_BUSY = 1;

    public volatile int state = STATE_READY;
    public volatile long totalWork;
    public volatile long workCompleted;
    public volatile String fileName;
    public volatile Exception exception;
    public volatile boolean success;

    public void startTask(long totalWork) {
        this.totalWork = totalWork;
        this.workCompleted = 0L;
        this.exception = null;
        this.success = false;
        this.state = STATE_BUSY;
    }

    public void updateWorkCompleted(long done) {
        workCompleted += done;
    }

    public int getPercentDone() {
        return totalWork > 0 ? (int) (workCompleted * 100L / totalWork) : 0;
    }

    public void endSuccessfully() {
        success = true;
        fileName = null;
        state = STATE_READY;
    }

    public void endWithError(Exception e) {
        exception = e;
        fileName = null;
        state = STATE_READY;
    }
}
