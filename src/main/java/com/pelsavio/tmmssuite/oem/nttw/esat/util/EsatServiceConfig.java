/*
 * Holds the fixed strings and numbers shared by the ESAT job and network code: broadcast actions
 * for the start, success and failure of each server request, job-control actions and extra keys,
 * job store names and status values, retry backoff bounds, result codes, request identifiers,
 * endpoint URIs and the request character set. Every member is a static final constant, so the
 * class has no state and needs no call order.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

/**
 * The class which have the ESAT service config values.
 */
public final class EsatServiceConfig {
    // Intent definition request result processing.
    public static final String JOB_CONNECTIVITY_CHECK_TO_NGN_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.succ";
    /**
     * Each request has a success and an error action sharing one base and differing only in the
     * .succ or .erro suffix; intent filters match actions by exact string, so a receiver must
     * register both to hear every outcome.
     */
    public static final String JOB_CONNECTIVITY_CHECK_TO_NGN_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.ConnectivityCheckToNgnRequest.erro";
    public static final String JOB_GET_ALL_SERIAL_NUMBER_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetAllSerialNumber.succ";
    public static final String JOB_GET_ALL_SERIAL_NUMBER_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GetAllSerialNumber.erro";
    public static final String JOB_SEND_DEVICE_INFO_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SendDeviceInfoRequest.succ";
    public static final String JOB_SEND_DEVICE_INFO_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.SendDeviceInfoRequest.erro";
    public static final String JOB_SET_STATUS_INSTALLING_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SetStatusInstallingRequest.succ";
    public static final String JOB_SET_STATUS_INSTALLING_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.SetStatusInstallingRequest.erro";
    public static final String JOB_SET_STATUS_RE_INSTALLING_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SetStatusReInstallingRequest.succ";
    public static final String JOB_SET_STATUS_RE_INSTALLING_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.SetStatusReInstallingRequest.erro";
    public static final String JOB_CHANGE_EMAIL_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ChangeEmailRequest.succ";
    public static final String JOB_CHANGE_EMAIL_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.ChangeEmailRequest.erro";

    // Intent definition request start.
    public static final String JOB_START_CONNECTIVITY_CHECK_TO_NGN_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ConnectivityCheckToNgnRequest";
    /**
     * Start actions put start. before the request name, so they never match the result actions
     * above, even for the same request.
     */
    public static final String JOB_START_GET_ALL_SERIAL_NUMBER_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetAllSerialNumberRequest";
    public static final String JOB_START_SEND_DEVICE_INFO_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SendDeviceInfoRequest";
    public static final String JOB_START_SET_STATUS_INSTALLING_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SetStatusInstallingRequest";
    public static final String JOB_START_SET_STATUS_RE_INSTALLING_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SetStatusReinstallingRequest";
    public static final String JOB_START_CHANGE_EMAIL_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ChangeEmailRequest";


    // Intent definition for Job Control Service.
    public static final String JOB_RECOVERY_NETWORK_INTENT = "com.pelsavio.job.recovery.network";
    /**
     * Job-control actions use a shorter prefix than the request actions, so a filter for one group
     * does not match the other.
     */
    public static final String JOB_RETRY_INTENT = "com.pelsavio.job.retry";

    public static final String STOP_ESAT_NETWORK_COMM_SERVICE_INTENT = "com.pelsavio.tmmssuite.StopEsatNetworkCommService";
    /**
     * Keys for intent extras; sender and receiver must use these exact strings, since extras are
     * looked up by key.
     */
    public static final String INTENT_JOB_RUN = "job_run";
    public static final String INTENT_JOB_KEY = "job_result";


    // Job database table definitions.
    public static final String STORE_TABLE = "EsatJobStore";
    /**
     * STORE_TABLE names the table inside the database file named by JOB_STORE_DB; the two are
     * separate names.
     */
    public static final String JOB_STORE_DB = "EsatJobStore.db";
    /**
     * Job states kept as plain strings for the job store.
     */
    public static final String STATUS_INITIAL = "status_initial";
    public static final String STATUS_RUN = "status_run";
    public static final String STATUS_WAITRETRY = "status_waitretry";
    public static final String STATUS_WAITNETWORK = "status_waitnetwork";
    /**
     * Retry backoff bounds in milliseconds: 30000 is 30 seconds and 1800000 is 30 minutes.
     */
    public static final long INITIAL_BACKOFF = 30000;
    public static final long MAXIMUM_BACKOFF = 1800000;//min:30

    public static final int JOB_ID_LEN = 6;

    // HTTP response status: No-error.
    public static final int ERROR_ESAT_SUCCESS = 0;

    // HTTP response status: Error
    public static final int ERROR_UNKNOWN = 1008;
    /**
     * Local failure codes are four-digit and never overlap the eight-digit server codes below.
     */
    public static final int ERROR_NETWORK_UNAVAILABLE = 1001;
    public static final int ERROR_SERVER_RESPONSE_ERROR = 1009;
    public static final int ERROR_INVALID_ESAT_RESPONSE_XML_DATA = 1011;

    // HTTP response status: Realtime application error.
    public static final int ERROR_ESAT_AUTHENTICATION_FAIL = 93010001;
    /**
     * Server application codes run from 93010000, the fatal case, to 93010009, all distinct, so
     * one int can hold any of them alongside 0 and the local codes.
     */
    public static final int ERROR_ESAT_ACCESS_SERVICE_IS_VANISHING = 93010002;
    public static final int ERROR_ESAT_CONTRACT_STATUS_INVALID = 93010003;
    public static final int ERROR_ESAT_SERIAL_STATUS_INVALID = 93010004;
    public static final int ERROR_ESAT_NICK_NAME_INVALID = 93010005;
    public static final int ERROR_ESAT_SYSTEM_MAINTENANCE = 93010006;
    public static final int ERROR_ESAT_FORMAT_INVALID = 93010007;
    public static final int ERROR_ESAT_NOT_PROVIDED = 93010008;
    public static final int ERROR_ESAT_ACCESS_SERVICE_CONTRACT_NOT_EXISTS = 93010009;
    public static final int ERROR_ESAT_FATAL_ERROR = 93010000;

    // HTTP request identifier
    public static final String ESAT_REQUEST_ID_GET_ALL_SERIAL_NUMBER = "1002";
    /**
     * Request identifiers are strings, not ints, and are not declared in ascending order; compare
     * them with equals.
     */
    public static final String ESAT_REQUEST_ID_SET_STATUS_INSTALLING = "1005";
    public static final String ESAT_REQUEST_ID_SET_STATUS_RE_INSTALLING = "1006";
    public static final String ESAT_REQUEST_ID_SEND_DEVICE_INFO = "1011";
    public static final String ESAT_REQUEST_ID_CHANGE_EMAIL = "1010";

    // Company id.
    public static final String ESAT_NTT_COMPANY_ID_NTT_WEST = "";

    /**
     * The connectivity check URI is joined from scheme, host and path; as all parts are constants,
     * the joined value is itself a compile-time constant, and classes using it must be rebuilt
     * after a change.
     */
    private static final String URL_PROTOCOL_CONNECTIVITY_CHECK = "http://";
    private static final String ESAT_CONNECTIVITY_CHECK_HOST = "files.provider.example";
    private static final String ESAT_CONNECTIVITY_CHECK_PATH = "/contents/security/android/ipv6/connect_w.html";
    public static final String ESAT_CONNECTIVITY_CHECK_URI = URL_PROTOCOL_CONNECTIVITY_CHECK +
            ESAT_CONNECTIVITY_CHECK_HOST + ESAT_CONNECTIVITY_CHECK_PATH;

    private static final String HTTP = "http://";

    private static final String HTTPS = "https://";

    /**
     * URL_PROTOCOL_FUTURE picks the scheme for the request URI; it is HTTPS here, while the
     * connectivity check uses plain http.
     */
    private static final String URL_PROTOCOL_FUTURE = HTTPS;
    private static final String ESAT_FUTURE_HOST = "www.provider.example";
    private static final String ESAT_FUTURE_PATH = "";
    /**
     * A literal path follows the host in the request URI.
     */
    public static final String ESAT_FUTURE_REQUEST_URI = URL_PROTOCOL_FUTURE +
            ESAT_FUTURE_HOST + "/wso/direct.jsp";

    // Character set used for ESAT data format.
    public static final String ESAT_REQUEST_CHARACTER_SET = "Shift_JIS";
}
