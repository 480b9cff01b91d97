package ziptask;

import java.util.concurrent.ExecutorService;

import net.lingala.zip4j.exception.ZipException;

import zipprogress.ZipProgress;

/**
 * A zip job that runs on its own executor (BackgroundTask case 10 runs executeTask and then shuts
 * the executor down); subclasses do the work, reporting it to the progress monitor.
 */
public abstract class ZipTask {
    public final ZipProgress progressMonitor;
    public final ExecutorService executorService;

    protected ZipTask(ZipProgress progressMonitor, ExecutorService executorService) {
        this.progressMonitor = progressMonitor;
        this.executorService = executorService;
    }

    /** Does the job with the given parameters; the monitor ends as succeeded or failed. */
    public final void executeTask(Object parameters, ZipProgress monitor) throws ZipException {
        monitor.startTask(calculateTotalWork(parameters));
        try {
            run(parameters, monitor);
            monitor.endSuccessfully();
        } catch (ZipException e) {
            monitor.endWithError(e);
            throw e;
        } catch (Exception e) {
            monitor.endWithError(e);
            throw new ZipException(e);
        }
    }

    protected abstract long calculateTotalWork(Object parameters) throws ZipException;

    protected abstract void run(Object parameters, ZipProgress monitor) throws Exception;
}
