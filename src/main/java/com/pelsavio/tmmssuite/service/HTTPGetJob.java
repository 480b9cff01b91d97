/*
 * Runs an HTTP GET for the URL held in jobURL and turns each failure into a numbered error.
 * execute parses the URL, sends the request through HttpJobExecutor, and passes the body to the
 * subclass's processResponseBody. Each exception type is mapped to a recoverable or unrecoverable
 * error code, and successes, timeouts and service errors above 1099 can bump the per-action
 * execution counter. The finally block always runs afterExecution, then afterException if
 * something was caught, then releases the wake lock, including after an early return.
 */
package com.pelsavio.tmmssuite.service;

import okhttp3.Request;
import headers.HttpRequestBuilder;
import okhttp3.HttpUrl;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import app.core2.TmmsLogger2;

public abstract class HTTPGetJob extends NetworkBaseJob {
    public static final String TAG = ServiceConfig.makeLogTag(HTTPGetJob.class);
    /**
     * Passed as the timeout to HttpJobExecutor.execute; subclasses may change it.
     */
    protected long TIMEOUT = 20;

    /**
     * When false, no path in execute updates ServiceUtil's execution counter.
     */
    private boolean markRequestExecuteTimes = true;

    public HTTPGetJob(
            Boolean inBatch,
            Boolean mustSync,
            Boolean sendBroadcast,
            String actionBeforeExecute,
            String actionAfterSucc,
            String actionAfterError,
            String baseURL) {
        super(actionBeforeExecute, actionAfterSucc, actionAfterError,
                inBatch, mustSync, sendBroadcast, baseURL);
    }

    public HTTPGetJob(
            Boolean inBatch,
            Boolean mustSync,
            Boolean sendBroadcast,
            String actionBeforeExecute,
            String actionAfterSucc,
            String actionAfterError,
            String requestString,
            String baseURL) {
        this(inBatch, mustSync, sendBroadcast, actionBeforeExecute, actionAfterSucc, actionAfterError, baseURL);
        // setRequest is overridable, so a subclass override runs here before that subclass's
        // constructor body.
        setRequest(requestString);
    }

    public void setRequest(String string) {
        jobURL = string;
    }

    public void setMarkRequestExecuteTimes(boolean markRequestExecuteTimes) {
        this.markRequestExecuteTimes = markRequestExecuteTimes;
    }

    @Override
    public void execute() {
        Exception e = null;
        try {
            beforeExecution();

            HttpUrl url = HttpUrl.parse(jobURL);
            // An unparsable URL is reported as recoverable 98000004 without sending a request.
            // Since no exception is caught, afterException is not called.
            if (url == null) {
                handleRecoverableError(98000004);
                return;
            }

            HttpRequestBuilder builder = requestBuilder;
            builder.setMethod("GET", null);
            builder.url(url);
            Request req = builder.build();
            //Send request for API response.
            String responseBody = HttpJobExecutor.execute(TIMEOUT, req, jobID);

            processResponseBody(responseBody);
            // The backoff is reset only when processResponseBody returns without throwing.
            NetworkJobManager.resetBackoffMs();

            // increment the times for the same request
            if (markRequestExecuteTimes) {
                ServiceUtil.markRequestExecuteTimes(
                        serviceDelegate.getApplicationContext(), startJobIntentAction);
            }
        } catch (ResponseDecodingException exception) {
            e = exception;
            e.printStackTrace();
            TmmsLogger2.errorTagged(TAG, "parameter decoding error for " + jobID);
            handleRecoverableError(1009);
        } catch (UnknownHostException exception) {
            e = exception;
            e.printStackTrace();
            handleRecoverableError(1001);
        } catch (SocketTimeoutException | ConnectTimeoutException exception) {
            e = exception;
            e.printStackTrace();

            // increment the times for the same request
            if (markRequestExecuteTimes) {
                ServiceUtil.markRequestExecuteTimes(
                        serviceDelegate.getApplicationContext(), startJobIntentAction);
            }

            handleRecoverableError(1009);
        } catch (IOException | IllegalArgumentException exception) {
            // UnknownHostException and both timeout types are subclasses of IOException, so they
            // must be caught above this clause; Java rejects a subclass catch after its
            // superclass.
            e = exception;
            e.printStackTrace();
            handleRecoverableError(1009);
        } catch (ServiceErrorException exception) {
            e = exception;
            e.printStackTrace();

            // increment the times for the same request
            int errno = exception.errno();
            // Only service errors above 1099 count as an execution, so codes such as 1010 do not
            // increment it.
            if (errno > 1099) {
                if (markRequestExecuteTimes) {
                    ServiceUtil.markRequestExecuteTimes(
                            serviceDelegate.getApplicationContext(), startJobIntentAction);
                }
            }
            // The subclass's recoverableErrorSet decides whether a thrown service error can be
            // retried.
            if (recoverableErrorSet.contains(errno)) {
                handleRecoverableError(errno);
            } else {
                handleUnRecoverableError(errno);
            }
        }
        catch (Exception exception) {
            e = exception;
            TmmsLogger2.errorTagged(TAG, "!!Unknown exception happen in job " + jobID +
                    " url " + jobURL + " exception " + e.toString());
            e.printStackTrace();
            // Any exception not matched above, including runtime ones, ends the job as
            // unrecoverable 1008.
            handleUnRecoverableError(1008);
        } finally {
            TmmsLogger2.debugTagged(TAG, "Job finally for " + jobID);
            afterExecution();
            // afterException runs after afterExecution, and the wake lock is released last on
            // every path.
            if (e != null) {
                afterException(e);
            }
            unLockJobWake();
        }
    }

    /**
     * Subclasses report server-side failures by throwing ServiceErrorException, whose errno is
     * routed through the recoverable set; execute ignores the returned string.
     */
    public abstract String processResponseBody(String responseBody)
            throws ResponseDecodingException, ServiceErrorException;
}
