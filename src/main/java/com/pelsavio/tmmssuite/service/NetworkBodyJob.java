package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import app.alarm.AlarmScheduler;
import app.core2.TmmsLogger2;
import app.http.HttpUtils;
import app.media.MediaTypeUtils;

import headers.HttpRequestBuilder;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Base class for the job jobs with job body (http based body)
 */
public abstract class NetworkBodyJob extends NetworkBaseJob {
    private final static String TAG = ServiceConfig.makeLogTag(NetworkBodyJob.class);

    /**
     * Generate the request string which is used to formate the request to be sent to service.
     *
     * @return request body to be sent for making requests (json object converted to string)
     */
    public abstract String genRequestString() throws JSONException, ServiceErrorException;

    /**
     * Process the response body by checking if response body has been received correctly. Throw corresponding
     * exception if some issues are detected
     *
     * @return The string for processed response
     */
    public abstract String processResponseBody(String responseString)
            throws JSONException, ResponseDecodingException, ServiceErrorException, IOException;

    /**
     * Try to decide whether current job could break from the execute loop. For single link, this function should
     * always be true.
     * Implement this function to decide whether continue current job according to the retrieving response string.
     *
     * @param responseString Get string from retrieving server response in string format.
     *
     * @return TRUE if job could stop, FALSE if need continue this job.
     *
     * @throws ServiceErrorException if service explicitly return error.
     */
    public abstract boolean couldBreakLoop(String responseString) throws ServiceErrorException;

    public RequestBody createPostBody(String jsonString) {
        TmmsLogger2.errorTagged(TAG,"createPostBody");
        MediaType mediaType = MediaTypeUtils.parse("application/json");
        return HttpUtils.createBody(jsonString, mediaType);
    }

    protected RequestBody requestBody = null;
    protected boolean happenException = true;
    /**
     * A value of -1 or 0 turns retry counting off; only a positive value enables the stored retry
     * limit.
     */
    protected int maxRetry = -1;
    // Allow at most break from loop for 2 times
    protected int breakMaxTry = 2;
    protected HttpMethod httpMethod = HttpMethod.POST;

    public NetworkBodyJob(String startJobIntentAction, String onSuccessIntentAction, String onErrorIntentAction,
            Boolean isRetryWhenPossible, Boolean isSendErrorIntent, Boolean isSendSuccessIntent, String jobID) {
        super(startJobIntentAction, onSuccessIntentAction, onErrorIntentAction,
                isRetryWhenPossible, isSendErrorIntent, isSendSuccessIntent, jobID);
    }

    /**
     * Function to execute the job.
     *
     * @param httpConnTimeoutSecs Http connection timeout.
     * @param needMarkRequest Flag for mark request execute times.
     */
    public void execute(long httpConnTimeoutSecs, boolean needMarkRequest) {
        // Holds the caught exception so the finally block can pass it to afterException; it stays
        // null on success.
        Exception exception = null;

        try {
            beforeExecution();
            internalExecute(httpConnTimeoutSecs);
            if (needMarkRequest) {
                ServiceUtil.markRequestExecuteTimes(serviceDelegate.getApplicationContext(), startJobIntentAction);
            }
        } catch (ServiceErrorException sse) {
            exception = sse;
            sse.printStackTrace();
            int errno = sse.errno();
            TmmsLogger2.errorTagged(TAG, "ServiceErrorException, errno: " + errno);
            // Error numbers above 1099, and 1008, still count as an executed request, as a success
            // does.
            if (errno > 1099 || errno == 1008) {
                if (needMarkRequest) {
                    ServiceUtil.markRequestExecuteTimes(serviceDelegate.getApplicationContext(), startJobIntentAction);
                }
            }

            // The remap happens before the recoverable-set check, so a 403 on these requests is
            // always treated as fatal.
            if (sse.statusCode() == 403) {
                // A 403 on DELETE, PUT or access token generation is mapped to a fixed error code
                if (httpMethod == HttpMethod.DELETE || httpMethod == HttpMethod.PUT
                        || (!TextUtils.isEmpty(startJobIntentAction) && startJobIntentAction.equals("com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest"))) {
                    errno = 95000505;
                }
            }

            // The recoverable set is checked first, so a code in both that set and the fatal list
            // below is retried.
            if (recoverableErrorSet.contains(errno)) {
                this.handleRecoverableError(errno);
            } else if (errno == 95000507 || errno == 95000506 ||
                    errno == 95000505 || errno == 93000007) {
                TmmsLogger2.warnTagged(TAG, "Meet error, delete authkey!");
                this.handleUnRecoverableError(errno);
            } else if (errno == 95000606) {
                TmmsLogger2.warnTagged(TAG, "Meet EOL error!");
                // The EOL flag is saved before the error broadcast, so listeners already see the
                // stored state.
                serviceDelegate.prefHelper.setEOL(true);
                this.handleUnRecoverableError(errno);
            } else if (errno == 95000518 ||
                    errno == 95000519) {
                TmmsLogger2.warnTagged(TAG, "Meet EOS error!");
                // The product update alarm is cancelled before the EOS flag is set and the job is
                // failed.
                AlarmScheduler.cancelProductUpdateAlarm(serviceDelegate.getApplicationContext());
                serviceDelegate.prefHelper.setEOS(true);
                this.handleUnRecoverableError(errno);
            } else {
                this.handleUnRecoverableError(errno);
            }
        } catch (JSONException jse) {
            exception = jse;
            jse.printStackTrace();
            TmmsLogger2.errorTagged(TAG, "parameter encoding error for " + jobID);
            this.handleUnRecoverableError(1010);
        } catch (UnknownHostException uhe) {
            exception = uhe;
            uhe.printStackTrace();
            this.handleRecoverableError(1001);
        } catch (SocketTimeoutException | ConnectTimeoutException cte) {
            exception = cte;
            cte.printStackTrace();
            // Timeouts count as an executed request; unknown host and other IO errors do not.
            if (needMarkRequest) {
                ServiceUtil.markRequestExecuteTimes(serviceDelegate.getApplicationContext(), startJobIntentAction);
            }
            this.handleRecoverableError(1009);
        } catch (ResponseDecodingException rde) {
            exception = rde;
            rde.printStackTrace();
            TmmsLogger2.errorTagged(TAG, "parameter decoding error for " + jobID);
            this.handleRecoverableError(1009);
        } catch (IOException ie) {
            exception = ie;
            ie.printStackTrace();
            this.handleRecoverableError(1009);
        } catch (Exception e) {
            exception = e;
            TmmsLogger2.errorTagged(TAG,
                    "!!Unknown exception happen in job " + jobID + " url " + jobURL + " exception " + e.toString());
            e.printStackTrace();
            this.handleUnRecoverableError(1008);
        } finally {
            TmmsLogger2.debugTagged(TAG, "Job finally for " + jobID);
            afterExecution();
            if (exception != null) {
                afterException(exception);
            }
            this.unLockJobWake();
        }
    }

    /**
     * The execution body of the job.
     */
    public void internalExecute() throws ServiceErrorException, JSONException, ResponseDecodingException, IOException {
        this.internalExecute(20L);
    }

    public void execute(boolean needMarkRequest) {
        execute(20L, needMarkRequest);
    }

    /**
     * The execution body for every job. After updating all the job information, execute job will be called by every
     * job execute function.
     *
     * @throws ServiceErrorException if service returns error response.
     * @throws JSONException if error occurs during json encoding.
     * @throws ResponseDecodingException if error happens when decoding response.
     * @throws IOException if IO exception happens.
     */
    public void internalExecute(long httpConnTimeoutSecs) throws ServiceErrorException, JSONException, ResponseDecodingException, IOException {
        TmmsLogger2.debugTagged(TAG, "Set request body for " + this.jobID);
        // Decide whether allowing retry for json parsing error, default never allow this case!
        if (maxRetry > 0) {
            int retryTimes = serviceDelegate.jobStore.getRetryTimes(jobID);
            TmmsLogger2.debugTagged(TAG, "Current retry times is " + retryTimes + " for job " + jobID);
            // With maxRetry 2, runs with stored counts 0, 1 and 2 go ahead and the fourth fails
            // with 1011; the count is raised before the request is sent.
            if (retryTimes > maxRetry) {
                TmmsLogger2.warnTagged(TAG, "Exceed max retry time!");
                // explicitly generate service error for failing in current job
                throw new ServiceErrorException(1011);
            }
            serviceDelegate.jobStore.addRetryTimes(jobID);
        }

        Request request = null;
        // Any failure while building the request is logged and rethrown, so no null request is
        // handed to the executor below.
        try {
            String requestString = genRequestString();
            // A null request string leaves any earlier body in place, so the request can reuse it.
            if (requestString != null) {
                requestBody = this.createPostBody(requestString);
            }
            request = buildRequest(this.httpMethod);
            if (request == null) {
                throw new JSONException("Unable to build request for " + jobID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // Break loop if get the response or failed
        for (int i = 1; i <= breakMaxTry; i++) {
            String responseString = HttpJobExecutor.execute(httpConnTimeoutSecs, request, jobID);
            // Decide whether could break when get success response
            responseString = processResponseBody(responseString);
            // Only a breakable response clears the exception flag and resets the shared backoff,
            // so later retries start from the base delay.
            if (couldBreakLoop(responseString)) {
                this.happenException = false;
                NetworkJobManager.resetBackoffMs();
                return;
            }
            TmmsLogger2.warnTagged(TAG, "Already try to recover, continue run job " + this.jobID);
        }
        TmmsLogger2.warnTagged(TAG, "Current job exceeds max recover retry times " + this.breakMaxTry);
        throw new ServiceErrorException(95000507);
    }

    public void setHttpMethod(HttpMethod method) {
        this.httpMethod = method;
    }

    private Request buildRequest(HttpMethod method) {
        Request request;
        HttpRequestBuilder rb = this.requestBuilder;
        // An unparsable job URL yields a null request instead of throwing.
        HttpUrl url = HttpUtils.parseUrl(this.jobURL);
        if (url == null) {
            return null;
        }
        rb.url = url;

        // Without a body the method switch is skipped, and the builder's default method is used.
        if (this.requestBody != null) {
            switch (method) {
                case POST:
                    rb.post(requestBody);
                    break;

                case PUT:
                    rb.method("PUT", requestBody);
                    break;

                case DELETE:
                    rb.method("DELETE", requestBody);
                    break;

                default:
                    break;
            }
        }

        request = rb.build();
        return request;
    }

}
