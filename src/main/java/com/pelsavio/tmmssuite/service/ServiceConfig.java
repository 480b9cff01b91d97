/*
 * Collects the constants a background job service works from: intent actions that start each job
 * and report its success or error, string keys, numeric error codes with lookup sets built from
 * them, and server URLs. The URL fields hold empty or partial strings when the class loads.
 * initString fills them from hard-coded hosts and string resources, so it has to run before any
 * job reads a URL. It ends by calling pointAtStandIn, which uses reflection to rewrite each public
 * static non-final String field holding an absolute URL so that it goes through one base URL, and
 * records that base for standInUrl. Both paths share a single rewriting rule in routeToStandIn.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.VidTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Every member is static. The non-final String fields and sets are shared by all callers of this
 * class, so changes made by initString or pointAtStandIn are what later readers get.
 */
public class ServiceConfig {

	// ------------------------------------//

	// for intent data

	public static final String INTENT_JOB_KEY = "job_result";

	/**
	 * These three are extra key names rather than actions. Their values differ, so one intent can
	 * carry all three extras without one overwriting another.
	 */
	public static final String INTENT_SYNC_INFO = "sync_info";

	public static final String INTENT_JOB_RUN = "job_run";

	// ------------------------------------//
	// job intent

	public static final String JOB_START_RETRIVE_SUPER_KEY_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.RetrieveSuperKeyRequest";
	/**
	 * Result actions drop the ".start" segment that the start action carries. The three strings
	 * therefore differ, and an intent filter for one does not match the others.
	 */
	public static final String JOB_RETRIVE_SUPER_KEY_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ";
	/**
	 * The error suffix is spelled ".erro", not ".error". A filter built from a hand-typed string
	 * must use the same spelling, so reuse the constant instead of retyping it.
	 */
	public static final String JOB_RETRIVE_SUPER_KEY_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro";

	public static final String JOB_START_CHANGE_SUPER_KEY_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ChangeSuperKeyRequest";
	/**
	 * Follows the same start, succ and erro pattern as the super key retrieval above. The strings
	 * differ only in the middle segment.
	 */
	public static final String JOB_CHANGE_SUPER_KEY_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ChangeSuperKeyRequest.succ";
	public static final String JOB_CHANGE_SUPER_KEY_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.ChangeSuperKeyRequest.erro";

	/**
	 * Only a success action exists for this job in this class; there is no start or error action
	 * for it here.
	 */
	public static final String JOB_CONFIRM_COMMAND_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ConfirmCommandRequest.succ";

	/**
	 * The start, success and error actions below follow the same naming pattern, and each trio
	 * shares the middle segment GetProductInfoListRequest.
	 */
	public static final String JOB_START_GET_PRODUCT_INFO_LIST_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetProductInfoListRequest";
	public static final String JOB_GET_PRODUCT_INFO_LIST_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetProductInfoListRequest.succ";
	public static final String JOB_GET_PRODUCT_INFO_LIST_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GetProductInfoListRequest.erro";

	/**
	 * The constant names say AK while the action strings say ExtendLicenseByACRequest. Matching
	 * uses the string, so pair the actions by constant, not by reading the names.
	 */
	public static final String JOB_START_EXTEND_LICENSE_BY_AK_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ExtendLicenseByACRequest";
	public static final String JOB_EXTEND_LICENSE_BY_AK_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ExtendLicenseByACRequest.succ";
	public static final String JOB_EXTEND_LICENSE_BY_AK_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.ExtendLicenseByACRequest.erro";

	public static final String JOB_START_TRANSFER_LICENSE_BY_AK_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.TransferLicenseByAKRequest";
	/**
	 * These constant names add GET_, which the start constant lacks, yet all three strings share
	 * TransferLicenseByAKRequest. Pair them by that segment.
	 */
	public static final String JOB_GET_TRANSFER_LICENSE_BY_AK_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.TransferLicenseByAKRequest.succ";
	public static final String JOB_GET_TRANSFER_LICENSE_BY_AK_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.TransferLicenseByAKRequest.erro";

	/**
	 * These action strings leave off the Request suffix that most other jobs in this class use.
	 */
	public static final String JOB_START_SET_CREDENTIAL_BY_APPLICATION_ID_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SetCredentialByApplicationID";
	public static final String JOB_SET_CREDENTIAL_BY_APPLICATION_ID_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SetCredentialByApplicationID.succ";
	public static final String JOB_SET_CREDENTIAL_BY_APPLICATION_ID_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.SetCredentialByApplicationID.erro";

	/**
	 * The set-license and get-license trios differ only in their verb. Of the two, only the
	 * get-license start action is listed in SINGLE_JOB_SET.
	 */
	public static final String JOB_START_SET_LICENSE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SetLicenseRequest";
	public static final String JOB_SET_LICENSE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SetLicenseRequest.succ";
	public static final String JOB_SET_LICENSE_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.SetLicenseRequest.erro";

	public static final String JOB_START_GET_LICENSE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetLicenseRequest";
	public static final String JOB_GET_LICENSE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetLicenseRequest.succ";
	public static final String JOB_GET_LICENSE_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GetLicenseRequest.erro";

	/**
	 * This job has a start action and a success action but no error action in this class.
	 */
	public static final String JOB_START_GET_POPUP_BY_DEVICE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest";
	public static final String JOB_GET_POPUP_BY_DEVICE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetPopupByDeviceRequest.succ";

	/**
	 * This auth key trio uses the long prefix, unlike the credential, access token and trial auth
	 * key groups just below it.
	 */
	public static final String JOB_START_GET_AUTHKEY_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetAuthKeyRequest";
	public static final String JOB_GET_AUTHKEY_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetAuthKeyRequest.succ";
	public static final String JOB_GET_AUTHKEY_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GetAuthKeyRequest.erro";

	/**
	 * These actions use the "com.pelsavio." prefix without "tmmssuite". Filters and senders must
	 * use the constants, not a rebuilt string.
	 */
	public static final String JOB_START_GET_AUTHKEY_BY_CREDENTIAL_REQUEST_INTENT = "com.pelsavio.start.GetAuthKeyByCredentialRequest";
	public static final String JOB_GET_AUTHKEY_BY_CREDENTIAL_REQUEST_SUCC_INTENT = "com.pelsavio.GetAuthKeyByCredentialRequest.succ";
	public static final String JOB_GET_AUTHKEY_BY_CREDENTIAL_REQUEST_ERRO_INTENT = "com.pelsavio.GetAuthKeyByCredentialRequest.erro";

	/**
	 * Like the credential group above, this group and the trial and main-UI groups below use the
	 * shorter prefix without the second package segment. A filter written with the longer prefix
	 * matches none of them.
	 */
	public static final String JOB_START_GET_AUTH_KEY_BY_ACCESS_TOKEN_REQUEST_INTENT = "com.pelsavio.start.GetAuthKeyByAccessTokenRequest";
	public static final String JOB_GET_AUTH_KEY_BY_ACCESS_TOKEN_REQUEST_SUCC_INTENT = "com.pelsavio.GetAuthKeyByAccessTokenRequest.succ";
	public static final String JOB_GET_AUTH_KEY_BY_ACCESS_TOKEN_REQUEST_ERRO_INTENT = "com.pelsavio.GetAuthKeyByAccessTokenRequest.erro";

	public static final String JOB_START_GET_AUTHKEY_FOR_DEVICE_TRAIL_REQUEST_INTENT = "com.pelsavio.start.GetAuthKeyForDeviceTrialRequest";
	public static final String JOB_GET_AUTHKEY_FOR_DEVICE_TRAIL_REQUEST_SUCC_INTENT = "com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ";
	public static final String JOB_GET_AUTHKEY_FOR_DEVICE_TRAIL_REQUEST_ERRO_INTENT = "com.pelsavio.GetAuthKeyForDeviceTrialRequest.erro";
	/**
	 * The "4SignOut" segment makes separate actions, so a receiver for the plain trial results
	 * does not get the sign-out results, and the reverse also holds.
	 */
	public static final String JOB_GET_AUTHKEY_FOR_DEVICE_TRAIL_REQUEST_SUCC_INTENT_FOR_SIGN_OUT = "com.pelsavio.GetAuthKeyForDeviceTrialRequest4SignOut.succ";
	public static final String JOB_GET_AUTHKEY_FOR_DEVICE_TRAIL_REQUEST_ERRO_INTENT_FOR_SIGN_OUT = "com.pelsavio.GetAuthKeyForDeviceTrialRequest4SignOut.erro";

	/**
	 * Only result actions exist for the main-UI variant. No start action with this middle segment
	 * is declared in this class.
	 */
	public static final String JOB_GET_AUTHKEY_BY_CREDENTIAL_MAINUI_REQUEST_SUCC_INTENT = "com.pelsavio.GetAuthKeyByCredentialMainUiRequest.succ";
	public static final String JOB_GET_AUTHKEY_BY_CREDENTIAL_MAINUI_REQUEST_ERRO_INTENT = "com.pelsavio.GetAuthKeyByCredentialMainUiRequest.erro";

	/**
	 * The DRS report and DRS token jobs have separate trios. Their URLs are built in initString
	 * from one shared DRS server value.
	 */
	public static final String JOB_START_DRSREPORT_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.DRSReportRequest";
	public static final String JOB_DRSREPORT_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.DRSReportRequest.succ";
	public static final String JOB_DRSREPORT_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.DRSReportRequest.erro";

	public static final String JOB_START_DRSTOKEN_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.DRSTokenRequest";
	public static final String JOB_DRSTOKEN_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.DRSTokenRequest.succ";
	public static final String JOB_DRSTOKEN_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.DRSTokenRequest.erro";

	/**
	 * Only a start action is declared here. Its results are the QueryCredentialWithClientToken
	 * succ and erro constants further down, which share this middle segment.
	 */
	public static final String JOB_START_QUERY_CREDENTIAL_WITH_CLIENTTOKEN_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.QueryCredentialWithClientToken";

	/**
	 * The constant names say GENERNATE while the strings say Generate. Anything matching on the
	 * text must use the string's spelling.
	 */
	public static final String JOB_START_GENERNATE_ACCESS_TOKEN_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest";
	public static final String JOB_GENERNATE_ACCESS_TOKEN_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ";
	public static final String JOB_GENERNATE_ACCESS_TOKEN_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro";

	/**
	 * There is only a start action here. This action is also one of the members of
	 * NO_TRAFFIC_LIMIT_ACTION_SET.
	 */
	public static final String JOB_START_GET_CLIENT_AUTHENTICATION_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest";

	public static final String JOB_START_GET_ACTIVATE_CODE_INFO_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetActivateCodeInfoRequest";
	public static final String JOB_GET_ACTIVATE_CODE_INFO_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.succ";
	public static final String JOB_GET_ACTIVATE_CODE_INFO_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.erro";

	/**
	 * Only a start action exists here. It is listed in SINGLE_JOB_SET.
	 */
	public static final String JOB_START_GET_VENDOR_LICENSE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetVendorLicenseRequest";

	/**
	 * Only a start action exists here, and it is listed in SINGLE_JOB_SET.
	 */
	public static final String JOB_START_REGISTER_WITH_EXIST_LICENSE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.RegisterWithExistLicenseRequest";

	/**
	 * Unlike the register-with-existing-license and register-with-existing-account starts, this
	 * one is not in SINGLE_JOB_SET.
	 */
	public static final String JOB_START_REGISTER_WITH_EXIST_DEVICE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.RegisterWithExistDeviceRequest";
	/**
	 * The ForSignOut suffix makes this a separate action from the plain
	 * register-with-existing-device start.
	 */
	public static final String JOB_START_REGISTER_WITH_EXIST_DEVICE_REQUEST_FOR_SIGN_OUT_INTENT = "com.pelsavio.tmmssuite.start.RegisterWithExistDeviceRequestForSignOut";

	/**
	 * Only a start action exists here. It is listed in SINGLE_JOB_SET.
	 */
	public static final String JOB_START_REGISTER_WITH_EXIST_ACCOUNT_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.RegisterWithExistAccountRequest";

	/**
	 * This start action is in SINGLE_JOB_SET. Its succ and erro actions drop the ".start" segment.
	 */
	public static final String JOB_START_UPDATE_DEVICE_INFO_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.UpdateDeviceInfoRequest";
	public static final String JOB_UPDATE_DEVICE_INFO_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.succ";
	public static final String JOB_UPDATE_DEVICE_INFO_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.erro";

	/**
	 * The "start4displayname" segment replaces "start" but keeps the UpdateDeviceInfoRequest tail.
	 * The result is a distinct action, and it is not in SINGLE_JOB_SET, while the plain update
	 * start is.
	 */
	public static final String JOB_START_UPDATE_DISPALY_NAME_REQUEST_INTENT = "com.pelsavio.tmmssuite.start4displayname.UpdateDeviceInfoRequest";

	/**
	 * The feedback and upgrade jobs each have only a start action in this class.
	 */
	public static final String JOB_START_PMAC_FEEDBACK_INTENT = "com.pelsavio.tmmssuite.start.PmacFeedback";

	public static final String JOB_START_PMAC_UPGRADE_INTENT = "com.pelsavio.tmmssuite.start.PmacUpgrade";

	/**
	 * Only a start action is declared for this job.
	 */
	public static final String JOB_START_GKIAPSUBSCRIPTION_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GKIAPSubscriptionRequest";

	/**
	 * Here and in several groups below, the result actions keep ".start" in the middle. They still
	 * differ from the start action, which has no ".succ" or ".erro" ending.
	 */
	public static final String JOB_START_REPORT_PHONE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ReportPhoneRequest";
	public static final String JOB_START_REPORT_PHONE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.ReportPhoneRequest.succ";
	public static final String JOB_START_REPORT_PHONE_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.ReportPhoneRequest.erro";

	/**
	 * The check-phone trio keeps ".start" in its result actions, like the report-phone trio.
	 */
	public static final String JOB_START_CHECK_PHONE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.CheckPhoneRequest";
	public static final String JOB_START_CHECK_PHONE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.CheckPhoneRequest.succ";
	public static final String JOB_START_CHECK_PHONE_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.CheckPhoneRequest.erro";

	/**
	 * The scan-SMS and report-SMS start strings are repeated as literals in
	 * NO_TRAFFIC_LIMIT_ACTION_SET. Changing either action string means changing that literal too.
	 */
	public static final String JOB_START_SCAN_SMS_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ScanSmsRequest";
	public static final String JOB_START_SCAN_SMS_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.ScanSmsRequest.succ";
	public static final String JOB_START_SCAN_SMS_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.ScanSmsRequest.erro";

	/**
	 * The report-SMS start is the second literal in NO_TRAFFIC_LIMIT_ACTION_SET. Its results keep
	 * ".start".
	 */
	public static final String JOB_START_REPORT_SMS_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ReportSmsRequest";
	public static final String JOB_START_REPORT_SMS_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.ReportSmsRequest.succ";
	public static final String JOB_START_REPORT_SMS_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.ReportSmsRequest.erro";

	/**
	 * The middle segment ends in Job rather than Request. The start action is listed in
	 * SINGLE_JOB_SET.
	 */
	public static final String JOB_START_GET_REGISTRATION_ID_INTENT = "com.pelsavio.tmmssuite.start.C2DMRegistrationJob";
	public static final String JOB_GET_REGISTRATION_ID_SUCC_INTENT = "com.pelsavio.tmmssuite.C2DMRegistrationJob.succ";
	public static final String JOB_GET_REGISTRATION_ID_ERRO_INTENT = "com.pelsavio.tmmssuite.C2DMRegistrationJob.erro";

	/**
	 * This start action is a member of NO_TRAFFIC_LIMIT_ACTION_SET; the feature-log start below is
	 * not.
	 */
	public static final String JOB_START_TELEMETRY_REPORT_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.TelemetryCollectionRequest";
	public static final String JOB_TELEMETRY_REPORT_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.TelemetryCollectionRequest.succ";
	public static final String JOB_TELEMETRY_REPORT_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.TelemetryCollectionRequest.erro";

	public static final String JOB_START_TELEMETRY_FEATURE_LOG_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.TelemetryFeatureLogRequest";
	public static final String JOB_TELEMETRY_FEATURE_LOG_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.TelemetryFeatureLogRequest.succ";
	public static final String JOB_TELEMETRY_FEATURE_LOG_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.TelemetryFeatureLogRequest.erro";

	/**
	 * The tracking-install job's URL comes from HTTPS_TRACKING_INSTALL_URL, which initString sets.
	 */
	public static final String JOB_START_TRACKING_INSTALL_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.TrackingInstallRequest";
	public static final String JOB_TRACKING_INSTALL_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.TrackingInstallRequest.succ";
	public static final String JOB_TRACKING_INSTALL_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.TrackingInstallRequest.erro";

	/**
	 * Both dark web groups keep ".start" in their result actions. Their URLs share one server
	 * value in initString.
	 */
	public static final String JOB_START_GET_DWM_RESOURCE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.DarkWebMonitorRequest";
	public static final String JOB_START_GET_DWM_RESOURCE_SUCC_INTENT = "com.pelsavio.tmmssuite.start.DarkWebMonitorRequest.succ";
	public static final String JOB_START_GET_DWM_RESOURCE_ERRO_INTENT = "com.pelsavio.tmmssuite.start.DarkWebMonitorRequest.erro";

	public static final String JOB_START_GET_DWM_CROSS_RES_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.DarkWebMonitorCrossResRequest";
	public static final String JOB_START_GET_DWM_CROSS_RES_SUCC_INTENT = "com.pelsavio.tmmssuite.start.DarkWebMonitorCrossResRequest.succ";
	public static final String JOB_START_GET_DWM_CROSS_RES_ERRO_INTENT = "com.pelsavio.tmmssuite.start.DarkWebMonitorCrossResRequest.erro";
	
	/**
	 * The PUM report URL is HTTPS_PUM_UBM_URL, built in initString from the PUM server value.
	 */
	public static final String JOB_START_PUM_REPORT_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.PUMReportRequest";
	public static final String JOB_PUM_REPORT_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.PUMReportRequest.succ";
	public static final String JOB_PUM_REPORT_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.PUMReportRequest.erro";

	// FMA Start
	public static final String JOB_START_GET_FMA_TOKEN_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetFmaAccessTokenRequest";
	/**
	 * The FMA token results keep ".start", while the snap-email results below drop it.
	 */
	public static final String JOB_START_GET_FMA_TOKEN_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.GetFmaAccessTokenRequest.succ";
	public static final String JOB_START_GET_FMA_TOKEN_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.GetFmaAccessTokenRequest.erro";

	/**
	 * The constant names say SECRET_SNAP while the strings say SendEmailOfSnoopCameraRequest.
	 * Match on the constants.
	 */
	public static final String JOB_START_SEND_SECRET_SNAP_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SendEmailOfSnoopCameraRequest";
	public static final String JOB_SEND_SECRET_SNAP_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SendEmailOfSnoopCameraRequest.succ";
	public static final String JOB_SEND_SECRET_SNAP_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.SendEmailOfSnoopCameraRequest.erro";
	// FMA End
	
	
	// DEVICE UNLOCK Start 
	public static final String JOB_START_DEVICE_UNLOCK_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.DeviceUnlockRequest";
	// no succ /err intent for this job 
	// DEVICE UNLOCK End 

	// Saga Start
	public static final String JOB_START_SAGA_REGISTER_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SagaRegisterRequest";
	/**
	 * All three Saga groups keep ".start" in their result actions.
	 */
	public static final String JOB_START_SAGA_REGISTER_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.SagaRegisterRequest.succ";
	public static final String JOB_START_SAGA_REGISTER_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.SagaRegisterRequest.erro";

	/**
	 * This is the update-contacts trio. The get-contacts trio below has its own URL field, while
	 * no separate update URL is declared here.
	 */
	public static final String JOB_START_SAGA_UPDATE_CONTACTS_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SagaUpdateContactsRequest";
	public static final String JOB_START_SAGA_UPDATE_CONTACTS_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.SagaUpdateContactsRequest.succ";
	public static final String JOB_START_SAGA_UPDATE_CONTACTS_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.SagaUpdateContactsRequest.erro";

	public static final String JOB_START_SAGA_GET_CONTACTS_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SagaGetContactsRequest";
	public static final String JOB_START_SAGA_GET_CONTACTS_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.SagaGetContactsRequest.succ";
	public static final String JOB_START_SAGA_GET_CONTACTS_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.SagaGetContactsRequest.erro";
	// Saga End

	// Get PhonePattern Start
	public static final String JOB_START_GET_PHONE_PATTERN_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetPhonePatternInfoRequest";
	/**
	 * The phone pattern results keep ".start". The URL comes from the mustcheck server value.
	 */
	public static final String JOB_START_GET_PHONE_PATTERN_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.GetPhonePatternInfoRequest.succ";
	public static final String JOB_START_GET_PHONE_PATTERN_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.GetPhonePatternInfoRequest.erro";
	// Get PhonePattern End

	// UpdateLocation Start
	public static final String JOB_START_UPDATE_LOCATION_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.UpdateLocationRequest";
	/**
	 * The location results drop ".start". In initString the location URL is built from the Saga
	 * server, not from a server of its own.
	 */
	public static final String JOB_UPDATE_LOCATION_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.UpdateLocationRequest.succ";
	public static final String JOB_UPDATE_LOCATION_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.UpdateLocationRequest.erro";
	// UpdateLocation End

	// Yellow Book Start
	public static final String JOB_START_GET_YELLOW_BOOK_INFO_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.GetYellowBookInfoRequest";
	/**
	 * The yellow book results keep ".start".
	 */
	public static final String JOB_START_GET_YELLOW_BOOK_INFO_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.GetYellowBookInfoRequest.succ";
	public static final String JOB_START_GET_YELLOW_BOOK_INFO_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.GetYellowBookInfoRequest.erro";
	// Yellow Book End


	// Upgrade App
	public static final String JOB_START_UPGRADE_APP_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.UpgradeAppRequest";
	/**
	 * The upgrade-app results keep ".start".
	 */
	public static final String JOB_START_UPGRADE_APP_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.UpgradeAppRequest.succ";
	public static final String JOB_START_UPGRADE_APP_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.UpgradeAppRequest.erro";


	// ExtGetTransferLicenseList Start
	public static final String JOB_EXTGET_TRANSFER_LICENSE_LIST_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ExtGetTransferLicenseListRequest";
	/**
	 * The start constant above lacks START_ in its name, though its string has ".start". These
	 * results drop ".start".
	 */
	public static final String JOB_EXTGET_TRANSFER_LICENSE_LIST_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ExtGetTransferLicenseListRequest.succ";
	public static final String JOB_EXTGET_TRANSFER_LICENSE_LIST_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.ExtGetTransferLicenseListRequest.erro";
	//ExtGetTransferLicenseList End

	// Ext Account Setup Start
	public static final String JOB_CHECK_ACCOUNT_EXISTS_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest";
	/**
	 * The start constant lacks START_ in its name. Both result strings keep ".start", and this
	 * start is in SINGLE_JOB_SET.
	 */
	public static final String JOB_CHECK_ACCOUNT_EXISTS_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest.succ";
	public static final String JOB_CHECK_ACCOUNT_EXISTS_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest.erro";

	public static final String JOB_EXT_REGISTER_WITH_NEW_ACCOUNT_INTENT = "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest";
	public static final String JOB_EXT_REGISTER_WITH_NEW_ACCOUNT_SUCC_INTENT = "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.succ";
	/**
	 * The constant name ends in ERROR_INTENT, but the string ends in ".erro" like every other
	 * error action here.
	 */
	public static final String JOB_EXT_REGISTER_WITH_NEW_ACCOUNT_ERROR_INTENT  = "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.erro";
	// Ext Account Setup End

	// Ext Transfer License Start
	public static final String JOB_EXT_TRANSFER_LICENSE_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.ExtTransferLicenseRequest";
	/**
	 * The results drop ".start", while the new-account results just above keep it.
	 */
	public static final String JOB_EXT_TRANSFER_LICENSE_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.ExtTransferLicenseRequest.succ";
	public static final String JOB_EXT_TRANSFER_LICENSE_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.ExtTransferLicenseRequest.erro";
	// Ext Transfer License End

	// query account info / credential
	public static final String JOB_FEATURE_QUERY_ACCOUNT_INFO_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.QueryAccountInfo";
	/**
	 * These results pair with the QueryAccountInfo start declared just above. The start constant
	 * uses REQUEST_INTENT, the results do not.
	 */
	public static final String JOB_FEATURE_QUERY_ACCOUNT_INFO_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryAccountInfo.succ";
	public static final String JOB_FEATURE_QUERY_ACCOUNT_INFO_ERRO_INTENT = "com.pelsavio.tmmssuite.QueryAccountInfo.erro";
	/**
	 * Each credential-query source below has its own success action, so receivers can tell the
	 * sources apart by action alone. None of them has its own error action in this class.
	 */
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_PC_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromPC.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_SETTINGS_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromSettings.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_INPUTAK_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromInputAK.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_START_TRIAL_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromStartTrial.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_EXTENT_PROTECTION_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromExtentProtection.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_WELCOME_ACTIVITY_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromWelcomeActivity.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_SETUPACCOUNT_ACTIVITY_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromSetupAccountActivity.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_SETUPACCOUNT_DIALOG_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromSetupAccountDialog.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_LDP_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromLdp.succ";

	/**
	 * The constant name says THINGS_TO_FIX_DIALOG while the string says
	 * QueryCredentialFromMitaRixDialog.
	 */
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_THINGS_TO_FIX_DIALOG_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromMitaRixDialog.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_FROM_MAINUI_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialFromMainUI.succ";

	/**
	 * These are the results for JOB_START_QUERY_CREDENTIAL_WITH_CLIENTTOKEN_REQUEST_INTENT. Unlike
	 * the per-source group above, this one has an error action.
	 */
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_WITH_CLIENTTOKEN_SUCC_INTENT = "com.pelsavio.tmmssuite.QueryCredentialWithClientToken.succ";
	public static final String JOB_FEATURE_QUERY_CREDENTIAL_WITH_CLIENTTOKEN_ERRO_INTENT = "com.pelsavio.tmmssuite.QueryCredentialWithClientToken.erro";

	/**
	 * These are plain key strings; each value equals its constant's name.
	 */
	public static final String AUTORENEW = "AUTORENEW";
	public static final String AUTH_KEY = "AUTH_KEY";
	public static final String TMMS_UPGRADE_VERSION = "TMMS_UPGRADE_VERSION";
	
	/**
	 * Five distinct status strings. Being Strings, they compare by equals.
	 */
	public static final String STATUS_INITIAL = "status_initial";
	public static final String STATUS_RUN = "status_run";
	public static final String STATUS_WAITCOOKIE = "status_waitcookie";
	public static final String STATUS_WAITRETRY = "status_waitretry";
	public static final String STATUS_WAITNETWORK = "status_waitnetwork";

	/**
	 * These four actions use other prefixes than the job actions above, so filters for job results
	 * do not match them.
	 */
	public static final String JOB_SYNC_INFO_BETWEEN_APP_INTENT = "com.pelsavio.tmms.syncInfo";
	public static final String JOB_RECOVERY_NETWORK_INTENT = "com.pelsavio.job.recovery.network";
	public static final String JOB_RETRY_INTENT = "com.pelsavio.job.retry";
	public static final String JOB_TELLUS_COOKIE_READY_INTENT = "com.pelsavio.job.mup.cookie.ready";
	
	/**
	 * This start action is in SINGLE_JOB_SET.
	 */
	public static final String JOB_START_SYNC_PASSWORD_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.SyncPasswordRequest";
	public static final String JOB_SYNC_PASSWORD_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.SyncPasswordRequest.succ";
	public static final String JOB_SYNC_PASSWORD_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.SyncPasswordRequest.erro";

	/**
	 * The create-credential and delete-credential trios are the last job actions in the class.
	 */
	public static final String JOB_START_CREATE_CREDENTIAL_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.CreateCredentialRequest";
	public static final String JOB_CREATE_CREDENTIAL_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.CreateCredentialRequest.succ";
	public static final String JOB_CREATE_CREDENTIAL_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.CreateCredentialRequest.erro";

	/**
	 * The strings say DeleteAccountCredentials while the constant names say DELETE_CREDENTIAL.
	 */
	public static final String JOB_START_DELETE_CREDENTIAL_REQUEST_INTENT = "com.pelsavio.tmmssuite.start.DeleteAccountCredentials";
	public static final String JOB_DELETE_CREDENTIAL_REQUEST_SUCC_INTENT = "com.pelsavio.tmmssuite.DeleteAccountCredentials.succ";
	public static final String JOB_DELETE_CREDENTIAL_REQUEST_ERRO_INTENT = "com.pelsavio.tmmssuite.DeleteAccountCredentials.erro";

	public static final String JOB_CLEAR = "job_clear";

	/**
	 * The database file name carries the ".db" extension; the table name has none and is a
	 * separate string.
	 */
	public static final String JOB_STORE_DB = "jobStore.db";

	public static final String STORE_TABLE = "jobStore";

	/**
	 * These suffixes start with an underscore. REGISTRATION_JOB_ID ends in the same "_UI" text as
	 * UIJOB.
	 */
	public static final String PUSHJOB = "_PUSH";

	public static final String UIJOB = "_UI";

	public static final String SHOW_SSS_LICENSE_FOUND = "SHOW_SSS_LICENSE_FOUND";

	/**
	 * These key strings are case-sensitive. Several differ in form from their constant names, such
	 * as BRCONTROL for "BackAndRestoreControl".
	 */
	public static final String BRCONTROL = "BackAndRestoreControl";
	public static final String CALLANDTEXTBLOCKINGCONTROL = "CallAndTextBlockingControl";
	public static final String DATATHEFTSCANNERCONTROL = "DataTheftScannerControl";
	public static final String LDPCONTROL = "LDPControl";
	public static final String APPMANAGERCONTROL = "AppManagerControl";
	public static final String FPSACONTROL = "FpsaControl";
	public static final String PREFILLEMAIL = "PreFillEmail";
	public static final String SAFESURFINGCONTROL = "SafeSurfingControl";
	public static final String WEBVIEWTITLECONTROL = "WebviewTitleControl";
	public static final String OPTIMIZERCONTROL = "OptimizerControl";
	public static final String CONSUMERACCOUNTID = "ConsumerAccountId";
	public static final String ORICONSUMERACCOUNTID = "OriConsumerAccountId";
	public static final String BIZ_TYPE = "BIZ_TYPE";
	/**
	 * The two business type values are single capital letters, so a lowercase "f" or "t" does not
	 * equal either.
	 */
	public static final String BIZTYPE_FULL = "F";
	public static final String BIZTYPE_TRIAL = "T";
	public static final String IAPNOTIFICATIONTYPE = "IAPNotificationType";
	public static final String INAPPPURCHASE = "InAppPurchase";
	public static final String MBREMAIL = "MbrEmail";
	public static final String PLATFORMVER = "PlatformVer";
	public static final String UPLOADAPPVER = "UploadAppVer";
	public static final String VERSION = "VERSION";
	public static final String ANDROID_OS_VERSION = "ANDROID_OS_VERSION";
	public static final String LATESTAK = "LatestAK";
	public static final String LATESTSERIAL = "LatestSerial";

	public static final String DISPLAYNAME = "DisplayName";

	/**
	 * These two key strings are short uppercase names, just as their constants are.
	 */
	public static final String UID = "UID";
	public static final String PID = "PID";

	public static final String EXPIREDATE = "EXPIREDATE";
	public static final String CHANNEL = "Channel";

	/**
	 * The four referrer keys all end in REFERRER but differ in their first segment, so none
	 * collides with CONSUMERACCOUNTID or the token keys.
	 */
	public static final String CAID_BY_REFERRER = "CAID_BY_REFERRER";
	public static final String ACCESS_TOKEN_BY_REFERRER = "ACCESS_TOKEN_BY_REFERRER";
	public static final String REFRESH_TOKEN_BY_REFERRER = "REFRESH_TOKEN_BY_REFERRER";
	public static final String CONSUMER_ACCOUNT_ID_REFERRER = "CONSUMER_ACCOUNT_ID_REFERRER";

	public static final String ISTRANSFERABLE = "isTransferable";
	//EOS & EOL
	public static final String EOSKEY = "EOSKEY";
	/**
	 * EOSKEY and EOLKEY are separate keys, matching the separate EOS and EOL error codes declared
	 * below.
	 */
	public static final String EOLKEY = "EOLKEY";

	/**
	 * SUPERKEY and ENCRYPT_PASSWORD are separate keys from SUPERKEY_EX and ENCRYPT_PASSWORD_EX
	 * below, so writing one pair leaves the other untouched.
	 */
	public static final String SUPERKEY = "SUPERKEY";
	public static final String ENCRYPT_PASSWORD = "ENCRYPT_PASSWORD";

	//credential
	public static final String ACTIVATECODETYPE = "ActivateCodeType";
	/**
	 * The values here are mixed-case words that match their constant names apart from case.
	 */
	public static final String CREDENTIAL = "Credential";
	public static final String MEETNOREGINFOERROR = "MeetNoRegInfoError";
	public static final String NOLICENSESELECTPOPUP = "NoLicenseSelectPopup";
	public static final String DONTASKFINDSEATAGAIN = "DontAskFindSeatAgain";

	public static final String AVAILABLETILICENSE = "AvailableTiLicense";
	public static final String AVAILABLETMMSLICENSE = "AvailableTMMSLicense";
	public static final String TRANSACTIONTYPE = "transactionType";
	public static final String TRANSACTIONCATEGORY = "transactionCategory";
	public static final String RECEIPTDATA = "receiptData";
	public static final String PRODUCTID = "productID";
	public static final String SUBSCRIPTIONPLANID = "SubscriptionPlanID";
	public static final String PURCHASETRANSACTIONID = "PURCHASETRANSACTIONID";
	public static final String PURCHASESUBKEY = "PurchaseSubkey";

	public static final String ORIGINAL_ACCOUNT = "ORIGINAL_ACCOUNT";

	/**
	 * The stored text is "isSetupAccountCompleted", which is longer than the constant name.
	 */
	public static final String ISSETUPACCOUNT = "isSetupAccountCompleted";
	public static final String FINISHREGISTER = "FinishRegister";
	public static final String GRACEPERIODENDDATE = "GracePeriodEndDate";
	public static final String LASTPOPUPDATE = "LastPopupDate";
	public static final String LASTPOPUPNAME = "LastPopupName";
	public static final String LASTREMOTELOCATETIME = "LastRemoteLocateTime";
	public static final String EULAACCEPTED = "EulaAccepted";
	public static final String LICENSE_STATUS = "LICENSE_STATUS";

	/**
	 * These two flag keys differ only after "Is".
	 */
	public static final String IS_TELSTRA = "IsTelstra";
	public static final String IS_LEGAL_SHIELD = "IsLegalShield";

	// CallFeature
	public static final String LASTCALLFEATURESETPIDANDVID = "LastCallFeatureSetPidAndVid";

	/**
	 * These keys are written without spaces around "=", but they are ordinary constants like the
	 * rest.
	 */
	public static final String HASHED_ACCOUNT_ID="HASHED_ACCOUNT_ID";
	public static final String HASHED_PASSWORD="HASHED_PASSWORD";
	public static final String IAP_SKU="IAP_SKU";

	/**
	 * REGISTRATION_ID and GCM_REGISTRATION_ID are two distinct keys.
	 */
	public static final String REGISTRATION_ID = "REGISTRATION_ID";
	public static final String GCM_REGISTRATION_ID = "GCM_REGISTRATION_ID";

	public static final String OEM_TYPE = "OEM_TYPE";

	public static final String NETWORK_PREF = "NETWORK_PREF";

	public static final String OPENHSCMETHODCONTROL = "OpenHscMethodControl";
	
	/**
	 * These are separate key names from ENCRYPT_PASSWORD and SUPERKEY above.
	 */
	public static final String ENCRYPT_PASSWORD_EX = "ENCRYPT_PASSWORD_EX";
	public static final String SUPERKEY_EX = "SUPERKEY_EX";

	/**
	 * The DRS secret key and token keys are plain names; no value is stored here.
	 */
	public static final String DRS_SECRET_KEY = "DRS_SECRET_KEY";
	public static final String DRS_TOKEN = "DRS_TOKEN";
	
	public static final String MODEL = "MODEL";
	
	/**
	 * These action strings and the package name are the platform's C2DM names and must match them
	 * exactly. RECEIVE and REGISTRATION are delivered to the app; REGISTER and UNREGISTER are sent
	 * by it.
	 */
	public static final String C2DM_MESSAGE_CALLBACK_INTENT = "com.google.android.c2dm.intent.RECEIVE"; 
	public static final String C2DM_REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTER";
	public static final String REQUEST_UNREGISTRATION_INTENT = "com.google.android.c2dm.intent.UNREGISTER";
	/**
	 * This is the system services package that C2DM register and unregister requests go to.
	 */
	public static final String GSF_PACKAGE = "com.google.android.gsf";

	/**
	 * The local codes 1001 to 1011, here and in the C2DM block, are all distinct and sit below
	 * ERROR_SERVER_ERROR_BEGIN. Every eight-digit code in this class is at least 90000000.
	 */
	public static final int ERROR_NETWORK_UNVAILABLE = 1001;
	public static final int ERROR_PARAMETER_JSON_ENCODING_ERROR = 1010;
	public static final int ERROR_SERVER_RESPONSE_ERROR = 1009;
	public static final int ERROR_FAIL_TO_FLUSH_SN = 95000601;
	public static final int ERROR_NOT_SUPPORT_REGION = 95000602;
	public static final int ERROR_SKU_NOT_SUPPORT = 95000603;
	public static final int ERROR_CLIENT_SIGN_IN_FAIL = 91000001;
	public static final int ERROR_ENCRYPT_CLIENT_TOKEN_FAIL = 91000002;
	public static final int ERROR_INVALID_CLIENT_TOKEN = 91000003;
	public static final int ERROR_INVALID_CLIENTID_OR_TOKED = 91000004;
	public static final int ERROR_STD_CLIENT_EXPIRE = 91000005;
	public static final int ERROR_CLIENT_HAS_NO_PERMISSION = 91000006;
	/**
	 * Of the int constants here, only the 1001 to 1011 codes, 403, the pool sizes and the small
	 * request numbers fall below this value.
	 */
	public static final int ERROR_SERVER_ERROR_BEGIN = 90000000;
	public static final int ERROR_UNDER_MAINTENANCE = 98000007;
	public static final int ERROR_UNKOWN_EXCPETION = 98000001;
	public static final int ERROR_SOA_ERROR = 98000006;
	public static final int ERROR_FAIL_BASE64 = 98000008;
	public static final int ERROR_SOA_CONNECT_EXCEPTION = 98000033;
	public static final int ERROR_CLIENT_EOS = 95000518;
	public static final int ERROR_SERVER_EOS = 95000519;
	public static final int ERROR_INVALID_ACCOUNT_OR_PASSWORD = 95000505;
	public static final int ERROR_ACCOUNT_INFO_IS_NULL = 95000506;
	public static final int ERROR_INVALID_AUTHKEY = 95000507;
	public static final int ERROR_NO_LICENSE = 95000515;
	/**
	 * This code has no ERROR_ prefix, yet it lies in the same 950005xx block as the account and
	 * license errors around it.
	 */
	public static final int LICENSE_SOFT_CANCEL = 95000516;
	public static final int ERROR_SERVER_EOL = 95000606;

	public static final int ERROR_IAP_NOT_SUPPORTED = 98000015;
	/**
	 * Three separate codes carry the duplicate-order meaning, from two blocks. A check that treats
	 * all of them as duplicates has to test every one.
	 */
	public static final int ERROR_DUPLICATE_GOOGLE_ORDER_1 = 98000009;
	public static final int ERROR_DUPLICATE_GOOGLE_ORDER_2 = 98000023;
	public static final int ERROR_DUPLICATE_GOOGLE_ORDER_3 = 95000626;

	/**
	 * The 950006xx licensing codes are not in numeric order here (625 comes before 620 and 622),
	 * so do not rely on their position when scanning.
	 */
	public static final int ERROR_LICENSING_WRONG_DEDUCT = 95000609;
	public static final int ERROR_SERIAL_NOT_SAME_ACCOUNT = 95000610;
	public static final int ERROR_PURCHASE_HISTORY_DUPLICATE = 95000611;
	public static final int ERROR_REG_INFO_NOT_FOUND = 95000612;
	public static final int ERROR_AK_ALREADY_USED = 95000613;
	public static final int ERROR_WRONG_AK = 95000614;
	public static final int ERROR_AK_SAME_AS_SN = 95000615;
	public static final int ERROR_VID_NOT_VALIDATE = 95000616;
	public static final int ERROR_SN_CANT_USE_LICENSE_NOT_ALLOW = 95000623;
	public static final int ERROR_SN_CANT_USE_WRONG_APP_VERSION = 95000624;
	public static final int ERROR_SN_CANT_USE_GEOIP_FENCING = 95000625;
	public static final int ERROR_EXPIRED_AK = 95000620;
	public static final int ERROR_NO_REGINFO = 95000622;

	public static final int ERROR_NOT_SUPPORT_VOA_ACCOUNT = 95000630;

	/**
	 * Only the first two PMAC codes are in PMAC_RECOVERABLE_ERROR_SET. The account-not-found and
	 * registration-not-found codes are not.
	 */
	public static final int ERROR_PMAC_CANNOT_DOWNLOAD_RULESET = 99000001;
	public static final int ERROR_PMAC_CANNOT_DOWNLOAD_TEMPLATE = 99000002;
	public static final int ERROR_PMAC_ACCOUNT_INFO_NOT_FOUND = 99000003;
	public static final int ERROR_PMAC_REGISTRATION_INFO_NOT_FOUND = 99000004;

	/**
	 * This is 120,000 ms. The product is computed as an int and then widened to long, so a much
	 * larger value (over about 24.8 days) would overflow unless one factor were written as a long.
	 */
	public static final long INITIAL_BACKOFF = 2 * 60 * 1000;// 2min

	/**
	 * This is 3,600,000 ms, thirty times INITIAL_BACKOFF, and still far within int range before
	 * widening.
	 */
	public static final long MAXIUM_BACKOFF = 60 * 60 * 1000;// 60min

	/**
	 * Three distinct small request numbers, starting at 1.
	 */
	public static final int REQUEST_RETRIEVE_SUPER_KEY = 1;
	public static final int REQUEST_CHECK_ACCOUNT_EXIST = 2;
	public static final int REQUEST_REGISTER_WITH_NEW_ACCOUNT = 3;

	/**
	 *  Error Code defined by C2DM SERVER
	 */

	public static final int ERROR_C2DM_SERVICE_NOT_AVAILABLE 	= 1002 ;
	/**
	 * Codes 1002 to 1007 are the values in C2DM_ERROR_MAP. ERROR_UNKNOWN (1008) and
	 * ERROR_EXCEED_RETRY (1011) have no string key there.
	 */
	public static final int ERROR_C2DM_ACCOUNT_MISSING       	= 1003 ;
	public static final int ERROR_C2DM_AUTHENTICATION_FAILED 	= 1004 ;
	public static final int ERROR_C2DM_TOO_MANY_REGISTRATIONS 	= 1005 ;
	public static final int ERROR_C2DM_INVALID_SENDER        	= 1006 ;
	public static final int ERROR_C2DM_PHONE_REGISTRATION_ERROR = 1007 ;
	public static final int ERROR_UNKNOWN						= 1008 ;
	public static final int ERROR_EXCEED_RETRY					= 1011 ;

	/**
	 *  Error Code defined by TMPN SERVER
	 */

	public static final int ERROR_TMPN_UNKNOWN_ERROR						= 93000000 ;
	/**
	 * The TMPN codes run 93000000 to 93000019. Only some of them are in
	 * NORMAL_RECOVERABLE_ERROR_SET.
	 */
	public static final int ERROR_TMPN_INTERNAL_NOT_CONNECT_TO_C2DM_ERROR	= 93000001 ;
	public static final int ERROR_TMPN_GOOGLE_C2DM_ERROR					= 93000002 ;
	public static final int ERROR_TMPN_MONGODB								= 93000003 ;
	public static final int ERROR_TMPN_TIMEOUT								= 93000004 ;
	public static final int ERROR_TMPN_INVALID_SERVER_COMMAND				= 93000005 ;
	public static final int ERROR_TMPN_WRONG_PARAMETER						= 93000006 ;
	public static final int ERROR_TMPN_DATA_NOT_FOUND_BY_UID_OR_PID			= 93000007 ;
	public static final int ERROR_TMPN_TRANSACTION_ID_NOT_FOUND				= 93000008 ;
	public static final int ERROR_TMPN_TRANSACTION_ID_IS_EXPIRED			= 93000009 ;
	public static final int ERROR_TMPN_REGISTRATION_ID_NOT_FOUND_IN_DB		= 93000010 ;
	public static final int ERROR_TMPN_REGISTRATION_ID_IS_INVALID			= 93000011 ;
	public static final int ERROR_TMPN_NOT_CONNECT_TO_INTERNAL_TMPN			= 93000012 ;
	public static final int ERROR_TMPN_NOT_CONNECT_TO_TMMS_SERVICE			= 93000013 ;
	public static final int ERROR_TMPN_EXCEED_RETRY_MAX						= 93000014 ;
	public static final int ERROR_TMPN_CANNOT_GET_DEVICE_INFO				= 93000015 ;
	public static final int ERROR_TMPN_CANNOT_CONNECT_TO_SOA				= 93000016 ;
	public static final int ERROR_TMPN_INVALID_AUTH_TOKEN					= 93000017 ;
	public static final int ERROR_TMPN_DATA_NOT_FOUND_REQUEST				= 93000018 ;
	public static final int ERROR_TMPN_ERROR_RESPONSE_FROM_INTERNAL_TMPN	= 93000019 ;

	/**
	 * The TMMS codes run 93001000 to 93001011, one block above TMPN.
	 */
	public static final int ERROR_TMMS_UNKONWN_ERROR						= 93001000 ;
	public static final int ERROR_TMMS_CANNOT_CONNECT_TO_MONGODB			= 93001001 ;
	public static final int ERROR_TMMS_CANNOT_CONNECT_TO_INTERNAL_TMMS		= 93001002 ;
	public static final int ERROR_TMMS_WRONG_PARAMETER						= 93001003 ;
	public static final int ERROR_TMMS_TRANSACTION_ID_NOT_FOUND				= 93001004 ;
	public static final int ERROR_TMMS_TRANSACTION_ID_EXPIRED				= 93001005 ;
	public static final int ERROR_TMMS_DEVICE_STATUS_NOT_FOUND				= 93001006 ;
	public static final int ERROR_TMMS_GPS_LOCATION_NOT_FOUND				= 93001007 ;
	public static final int ERROR_TMMS_RESPONSE_TIMEOUT						= 93001008 ;
	public static final int ERROR_TMMS_MONGODB_ACCESS_ERROR					= 93001009 ;
	public static final int ERROR_TMMS_CONNECT_TO_TMPN_FAIL					= 93001010 ;
	public static final int ERROR_TMMS_INVALID_TRANSACTION_ID				= 93001011 ;

	// EC error
	public static final int ERROR_WRONG_ACTIVATE_CODE_INCOMM = 91000038 ;
	/**
	 * Only this timeout code is in EC_RECOVERABLE_ERROR_SET; the wrong-activation-code code above
	 * it is not.
	 */
	public static final int ERROR_SOA_INVOKE_INCOMM_TIME_OUT = 91000039 ;




	//GCM parameter
	/**
	 * GCM conf
	 */
	public static final int MAXIMUM_POOL_SIZE = 10;
	/**
	 * The core size 1 and maximum size 10 keep the core below the maximum. No unit for KEEP_ALIVE
	 * is shown here.
	 */
	public static final int CORE_POOL_SIZE = 1;
	public static final int KEEP_ALIVE = 10;
	/**
	 * The value ends in "_UI", the same text as UIJOB.
	 */
	public static final String REGISTRATION_JOB_ID = "registration_id_job_UI";
	public static final int JOB_ID_LEN = 6;
	public static final int MAX_CALL_PER_HOUR = 10;

	/**
	 * An anonymous HashSet subclass fills the set once when the class loads. The final reference
	 * cannot be reassigned, but the set itself can still be changed. It holds 18 codes: 1009, 11
	 * TMPN codes and 6 TMMS codes. Codes such as 93000006 (wrong parameter), 93000017 and 93001003
	 * to 93001007 are left out. OMEGA_RECOVERALBE_ERROR_SET is copied from this set at load, so a
	 * later change to either set does not reach the other.
	 */
	public static final Set<Integer> NORMAL_RECOVERABLE_ERROR_SET = new HashSet<Integer>(){{
		add(ServiceConfig.ERROR_SERVER_RESPONSE_ERROR);

		add(ServiceConfig.ERROR_TMPN_UNKNOWN_ERROR); // 93000000
		add(ServiceConfig.ERROR_TMPN_INTERNAL_NOT_CONNECT_TO_C2DM_ERROR); // 93000001
		add(ServiceConfig.ERROR_TMPN_MONGODB); // 93000003
		add(ServiceConfig.ERROR_TMPN_TIMEOUT); // 93000004
		add(ServiceConfig.ERROR_TMPN_INVALID_SERVER_COMMAND); // 93000005
		add(ServiceConfig.ERROR_TMPN_NOT_CONNECT_TO_INTERNAL_TMPN); // 93000012
		add(ServiceConfig.ERROR_TMPN_NOT_CONNECT_TO_TMMS_SERVICE); // 93000013
		add(ServiceConfig.ERROR_TMPN_CANNOT_GET_DEVICE_INFO); // 93000015
		add(ServiceConfig.ERROR_TMPN_CANNOT_CONNECT_TO_SOA); // 93000016
		add(ServiceConfig.ERROR_TMPN_DATA_NOT_FOUND_REQUEST); // 93000018
		add(ServiceConfig.ERROR_TMPN_ERROR_RESPONSE_FROM_INTERNAL_TMPN); // 93000019

		add(ServiceConfig.ERROR_TMMS_UNKONWN_ERROR); // 93001000
		add(ServiceConfig.ERROR_TMMS_CANNOT_CONNECT_TO_MONGODB); // 93001001
		add(ServiceConfig.ERROR_TMMS_CANNOT_CONNECT_TO_INTERNAL_TMMS); // 93001002
		add(ServiceConfig.ERROR_TMMS_RESPONSE_TIMEOUT); // 93001008
		add(ServiceConfig.ERROR_TMMS_MONGODB_ACCESS_ERROR); // 93001009
		add(ServiceConfig.ERROR_TMMS_CONNECT_TO_TMPN_FAIL); // 93001010
	}};
	
	// these errors should recover for OMEGA
	public static Set<Integer> OMEGA_RECOVERALBE_ERROR_SET = new HashSet<Integer>(NORMAL_RECOVERABLE_ERROR_SET);

	/**
	 * This set holds four codes and, unlike NORMAL_RECOVERABLE_ERROR_SET, its reference is not
	 * final. ERROR_STD_CLIENT_EXPIRE and ERROR_UNDER_MAINTENANCE are also in
	 * NEW_IAP_ERROR_CODE_SET.
	 */
	public static Set<Integer> EC_RECOVERABLE_ERROR_SET = new HashSet<Integer>(){{
		add(ServiceConfig.ERROR_SOA_INVOKE_INCOMM_TIME_OUT);
		add(ServiceConfig.ERROR_STD_CLIENT_EXPIRE);
		add(ServiceConfig.ERROR_UNDER_MAINTENANCE);
		add(ServiceConfig.ERROR_SOA_CONNECT_EXCEPTION);
	}};
	
	/**
	 * This set holds five codes. ERROR_SERVER_RESPONSE_ERROR (1009) is also in
	 * NORMAL_RECOVERABLE_ERROR_SET, so a 1009 code is found in both.
	 */
	public static final Set<Integer> PMAC_RECOVERABLE_ERROR_SET = new HashSet<Integer>(){{
		add(ERROR_SERVER_RESPONSE_ERROR);
		add(ERROR_UNKOWN_EXCPETION);
		add(ERROR_SOA_ERROR);
		add(ServiceConfig.ERROR_PMAC_CANNOT_DOWNLOAD_RULESET);
		add(ServiceConfig.ERROR_PMAC_CANNOT_DOWNLOAD_TEMPLATE);
	}};

	/**
	 * This set holds fifteen codes drawn from the client, SOA, EOS/EOL, SKU, VOA and maintenance
	 * errors.
	 */
	public static final Set<Integer> NEW_IAP_ERROR_CODE_SET = new HashSet<Integer>(){{

		add(ServiceConfig.ERROR_CLIENT_SIGN_IN_FAIL);
		add(ServiceConfig.ERROR_ENCRYPT_CLIENT_TOKEN_FAIL);
		add(ServiceConfig.ERROR_INVALID_CLIENT_TOKEN);
		// ERROR_WRONG_PARAMETER is declared below this set, but as a compile-time constant its
		// value 98000004 is inlined, so the set gets that value rather than 0.
		add(ServiceConfig.ERROR_WRONG_PARAMETER);
		add(ServiceConfig.ERROR_INVALID_CLIENTID_OR_TOKED);

		add(ServiceConfig.ERROR_STD_CLIENT_EXPIRE);
		add(ServiceConfig.ERROR_CLIENT_HAS_NO_PERMISSION);
		add(ServiceConfig.ERROR_SOA_ERROR);
		add(ServiceConfig.ERROR_CLIENT_EOS);
		add(ServiceConfig.ERROR_SERVER_EOS);

		add(ServiceConfig.ERROR_SERVER_EOL);
		add(ServiceConfig.ERROR_SKU_NOT_SUPPORT);
		add(ServiceConfig.ERROR_NOT_SUPPORT_VOA_ACCOUNT);
		add(ServiceConfig.ERROR_UNDER_MAINTENANCE);
		add(ServiceConfig.ERROR_UNKOWN_EXCPETION);
	}};

	/**
	 * This code (98000004) is separate from the TMPN and TMMS wrong-parameter codes 93000006 and
	 * 93001003.
	 */
	public static final int ERROR_WRONG_PARAMETER = 98000004 ;

	// maps C2DM registration error strings to error codes
	public static final HashMap<String, Integer> C2DM_ERROR_MAP = new HashMap<String, Integer>(){{
		// The keys are exact uppercase error strings. get on any other string returns null, so a
		// result unboxed to int without a null check throws NullPointerException.
		put("SERVICE_NOT_AVAILABLE", ERROR_C2DM_SERVICE_NOT_AVAILABLE);
		put("ACCOUNT_MISSING", ERROR_C2DM_ACCOUNT_MISSING);
		put("AUTHENTICATION_FAILED", ERROR_C2DM_AUTHENTICATION_FAILED);
		put("TOO_MANY_REGISTRATIONS", ERROR_C2DM_TOO_MANY_REGISTRATIONS);
		put("INVALID_SENDER", ERROR_C2DM_INVALID_SENDER);
		put("PHONE_REGISTRATION_ERROR", ERROR_C2DM_PHONE_REGISTRATION_ERROR);
	}};

	// error code for Omega
	public static final int OMEGA_ERROR_INVALID_ACCOUNT_OR_PASSWORD = 403;

	/**
	 * The command names are uppercase and compare case-sensitively when matched with equals.
	 */
	public static final String COMMAND_LOCATE = "LOCATE";

	public static final String COMMAND_UPGRADE = "UPGRADE";

	public static final String COMMAND_SCREAM = "SCREAM";

	public static final String COMMAND_LOCK = "LOCK";
	
	public static final String COMMAND_WIPE = "WIPE";

	public static final String COMMAND_PASSWORD = "PASSWORD";

	public static final String COMMAND_RESET_PASSWORD = "RESET_PASSWORD";

	public static final String COMMAND_LICENSE = "LICENSE";

	public static final String COMMAND_TURNONWIFI = "TURNONWIFI";
	
	public static final String COMMAND_FREEZE_APP = "FREEZE_APP";

	public static final String COMMAND_PMAC = "PMAC";

	public static final String ISLDPPREMIUMSERVICE = "IsLDPPremiumService";

	// server addresses, filled in by initString
	public static String HTTP_EMAIL_SERVER = "";
	public static String PROTOCOL_PREFX = "https://";
	public static String HTTP_UNI_SERVER = "";
	public static String URL_UNI_PATH = "";

	public static String HTTP_UNI_URL = PROTOCOL_PREFX + HTTP_UNI_SERVER
			+ URL_UNI_PATH;

	public static String PMAC_SERVER = "";
	
	public static String HTTP_OMEGA_SERVER = "";
	public static String HTTP_CYCLOPS_SERVER = "";
	public static String MA_SERVER = "";
	public static String URL_OMEGA_PATH = "";
	public static String URL_CYCLOPS_PATH = "";
	public static String HTTP_OMEGA_URL = PROTOCOL_PREFX + HTTP_OMEGA_SERVER
			+ URL_OMEGA_PATH;
	/**
	 * No protocol is prepended here, unlike the Omega URL. In initString the cyclops server value
	 * carries its own scheme, so the joined URL is absolute.
	 */
	public static String HTTP_CYCLOPS_URL = HTTP_CYCLOPS_SERVER + URL_CYCLOPS_PATH;
	
	public static String HTTP_TMPN_SERVER = "";
	public static String HTTP_TMMS_SERVER = "";
	/**
	 * "/TMPN/" and "/TMMS/" are load-time defaults; initString overwrites both from resources.
	 */
	public static String URL_TMPN_PATH = "/TMPN/";
	public static String URL_TMMS_PATH = "/TMMS/";
	public static String HTTP_TMPN_URL = PROTOCOL_PREFX + HTTP_TMPN_SERVER
			+ URL_TMPN_PATH;
	public static String HTTP_TMMS_URL = PROTOCOL_PREFX + HTTP_TMMS_SERVER
			+ URL_TMMS_PATH;

	/**
	 * This becomes a host followed by a format path from resources. Whatever fills in the format
	 * is not in this class.
	 */
	public static String PMAC_URL_FORMAT = "";
	public static String PMAC_CID = "";

	public static String SERVICE_SENDER_ID = "";
	
	public static String HTTPS_DRS_SERVER = "";
	
	public static String HTTPS_PUM_SERVER = "";
	
	public static String HTTPS_FBN_SERVER = "";
	
	public static String HTTPS_SAGA_SERVER = "";
	
	public static String HTTPS_MUSTCHECK_SERVER = "";
	
	public static String HTTPS_KESTREL_SERVER = "";
	
	public static String HTTPS_TRACKING_INSTALL_SERVER = "";

	public static String HTTPS_DARK_WEB_MONITOR_SERVER = "";
	
	/**
	 * The HTTPS_* URL fields stay empty until initString runs. An empty value has no "://", so
	 * routing leaves it empty.
	 */
	public static String HTTPS_DRS_TOKEN_URL = "";
	
	public static String HTTPS_DRS_REPORT_URL = "";

	public static String HTTPS_PUM_UBM_URL = "";

	public static String HTTPS_FBN_TOKEN_URL = "";

	public static String HTTPS_FBN_SCAN_SMS_URL = "";
	
	public static String HTTPS_FBN_REPORT_SMS_URL = "";
	
	public static String HTTPS_TRACKING_INSTALL_URL = "";

	public static String HTTPS_REGISTER_SAGA_URL = "";
	
	public static String HTTPS_GET_SAGA_CONTACTS_URL = "";
	
	public static String HTTPS_GET_PHONE_PATTERN_URL = "";

	public static String HTTPS_CHECK_PHONE_URL = "";
	
	public static String HTTPS_FEEDBACK_PHONE_URL = "";

	public static String HTTPS_DWM_RESOURCE_URL = "";

	public static String HTTPS_DWM_CROSS_RES_URL = "";
	
	public static String HTTPS_GET_LOCATION_URL = "";

	public static String HTTPS_FEATURE_VERSION_CONTROL_URL = "";

	/**
	 * The scan and report SMS entries are string literals equal to
	 * JOB_START_SCAN_SMS_REQUEST_INTENT and JOB_START_REPORT_SMS_REQUEST_INTENT, so membership
	 * holds only while those strings stay identical. The reference is not final.
	 */
	public static Set<String> NO_TRAFFIC_LIMIT_ACTION_SET  = new HashSet<String>(){{
		add("com.pelsavio.tmmssuite.start.ScanSmsRequest");
		add("com.pelsavio.tmmssuite.start.ReportSmsRequest");
		add(JOB_START_GET_CLIENT_AUTHENTICATION_REQUEST_INTENT);
		add(JOB_START_TELEMETRY_REPORT_REQUEST_INTENT);
	}};

	/**
	 * Ten start actions are listed. The plain UpdateDeviceInfo start is included, while the
	 * display-name and sign-out variants are not.
	 */
	public static Set<String> SINGLE_JOB_SET  = new HashSet<String>(){{
		add(JOB_START_GET_VENDOR_LICENSE_REQUEST_INTENT);
		add(ServiceConfig.JOB_START_GET_LICENSE_REQUEST_INTENT);
		add(ServiceConfig.JOB_START_REGISTER_WITH_EXIST_LICENSE_REQUEST_INTENT);
		add(ServiceConfig.JOB_START_REGISTER_WITH_EXIST_ACCOUNT_REQUEST_INTENT);
		add(ServiceConfig.JOB_START_CHANGE_SUPER_KEY_REQUEST_INTENT);
		add(ServiceConfig.JOB_START_UPDATE_DEVICE_INFO_REQUEST_INTENT);
		add(ServiceConfig.JOB_START_GET_REGISTRATION_ID_INTENT);
		add(ServiceConfig.JOB_START_SYNC_PASSWORD_REQUEST_INTENT);
		add(ServiceConfig.JOB_CHECK_ACCOUNT_EXISTS_REQUEST_INTENT);

		add(ServiceConfig.JOB_EXT_REGISTER_WITH_NEW_ACCOUNT_INTENT);
	}};

	/**
	 * The context is not used; the VID comes from VidTracker.getVid().
	 */
	public static String getVID(Context context) {
		return VidTracker.getVid();
	}

	// fills in the server hosts and the paths from resources
	public static void initString(Context context) {
		// Each URL below is joined from fields set on earlier lines, so a host or path must be
		// assigned before the URL that uses it. Reordering would join a stale or empty value.
		SERVICE_SENDER_ID = "YOUR_GCM_SENDER_ID";
		HTTP_EMAIL_SERVER = "https://mobilesecurity.vendor.example/utility/snoop_camera";
		PROTOCOL_PREFX = context.getString(R.string.server_protocol);
		HTTP_UNI_SERVER = "vbmreg.vendor.example";
		URL_UNI_PATH = context.getString(R.string.uniservice_path);
		// Protocol, host and path are joined with nothing in between. With protocol P, host H and
		// path Q the result is P+H+Q, so any slash has to come from the path resource.
		HTTP_UNI_URL = PROTOCOL_PREFX + HTTP_UNI_SERVER + URL_UNI_PATH;
		HTTP_OMEGA_SERVER = "m-omega.tmok.example";
		URL_OMEGA_PATH = context.getString(R.string.omegaservice_path);
		HTTP_OMEGA_URL = PROTOCOL_PREFX + HTTP_OMEGA_SERVER + URL_OMEGA_PATH;
		HTTP_CYCLOPS_SERVER = "https://cyclops.tmok.example";
		URL_CYCLOPS_PATH = context.getString(R.string.cyclops_path);
		// The cyclops path resource is appended straight to a value that already has a scheme.
		HTTP_CYCLOPS_URL = HTTP_CYCLOPS_SERVER + URL_CYCLOPS_PATH;
		MA_SERVER = "https://account.vendor.example";
		HTTP_TMPN_SERVER = "tmpn.vendor.example";
		HTTP_TMMS_SERVER = "tmmsapi.vendor.example";
		URL_TMPN_PATH = context.getString(R.string.tmpn_path);
		URL_TMMS_PATH = context.getString(R.string.tmms_path);
		HTTP_TMPN_URL = PROTOCOL_PREFX + HTTP_TMPN_SERVER + URL_TMPN_PATH;
		HTTP_TMMS_URL = PROTOCOL_PREFX + HTTP_TMMS_SERVER + URL_TMMS_PATH;
		// The PMAC format path comes from a resource, while PMAC_SERVER is a complete literal.
		PMAC_URL_FORMAT = "https://pmac.vendor.example" + context.getString(R.string.pmac_url_path_format);
		PMAC_SERVER = "https://pmacservice.vendor.example/PMACService/PMAC/";
		PMAC_CID = context.getString(R.string.pmac_CID);
		HTTPS_DRS_SERVER = "https://drs.vendor.example";
		// The token and report URLs share one DRS server prefix, so changing that host moves both.
		HTTPS_DRS_TOKEN_URL = HTTPS_DRS_SERVER + context.getString(R.string.drs_token_path);
		HTTPS_DRS_REPORT_URL = HTTPS_DRS_SERVER + context.getString(R.string.drs_report_path);
		HTTPS_PUM_SERVER = "https://Carcharodon.vendor.example";
		HTTPS_PUM_UBM_URL = HTTPS_PUM_SERVER + context.getString(R.string.pum_ubm_path);
		HTTPS_FBN_SERVER = "https://tmms.fb.vendor.example";
		// The three fraud-buster URLs differ only in their resource path.
		HTTPS_FBN_TOKEN_URL = HTTPS_FBN_SERVER + context.getString(R.string.fraud_buster_token_path);
		HTTPS_FBN_SCAN_SMS_URL = HTTPS_FBN_SERVER + context.getString(R.string.fraud_buster_sms_scan_path);
		HTTPS_FBN_REPORT_SMS_URL = HTTPS_FBN_SERVER + context.getString(R.string.fraud_buster_sms_report_path);
		HTTPS_SAGA_SERVER = "https://facade.mob.vendor.example";
		HTTPS_REGISTER_SAGA_URL = HTTPS_SAGA_SERVER + context.getString(R.string.saga_register_path);
		HTTPS_GET_SAGA_CONTACTS_URL = HTTPS_SAGA_SERVER + context.getString(R.string.saga_get_contacts_path);
		// The location URL uses the Saga server, as do the register, contacts and feature-version
		// URLs.
		HTTPS_GET_LOCATION_URL = HTTPS_SAGA_SERVER + context.getString(R.string.saga_get_location_path);
		HTTPS_MUSTCHECK_SERVER = "https://stork.mob.vendor.example";
		HTTPS_GET_PHONE_PATTERN_URL = HTTPS_MUSTCHECK_SERVER + context.getString(R.string.mustcheck_phone_info_path);
		HTTPS_KESTREL_SERVER = "https://fb.vendor.example";
		// The check-phone and feedback-phone URLs share one server value.
		HTTPS_CHECK_PHONE_URL = HTTPS_KESTREL_SERVER + context.getString(R.string.kestrel_check_phone_path);
		HTTPS_FEEDBACK_PHONE_URL = HTTPS_KESTREL_SERVER + context.getString(R.string.kestrel_feedback_phone_path);
		HTTPS_TRACKING_INSTALL_SERVER = "https://api.link.vendor.example";
		HTTPS_TRACKING_INSTALL_URL = HTTPS_TRACKING_INSTALL_SERVER
				+ context.getString(R.string.tracking_install_path);
		HTTPS_DARK_WEB_MONITOR_SERVER = "https://api.idsafe.vendor.example";
		HTTPS_DWM_RESOURCE_URL = HTTPS_DARK_WEB_MONITOR_SERVER + context.getString(R.string.dwm_resource_path);
		HTTPS_DWM_CROSS_RES_URL = HTTPS_DARK_WEB_MONITOR_SERVER + context.getString(R.string.dwm_cross_res_path);
		// This path is a literal, not a resource. It is the last URL set before routing runs, so a
		// URL added after the routing call would keep its original host.
		HTTPS_FEATURE_VERSION_CONTROL_URL = HTTPS_SAGA_SERVER + "/feature/version_control";
		// a stand-in already in force (standInBase) holds when the servers are set up again
		pointAtStandIn(System.getProperty("tmms.server.standin", standInBase != null ? standInBase : context.getString(R.string.server_stand_in)));
	}

	/**
	 * With a stand-in base URL (the setting server_stand_in, or the system property
	 * tmms.server.standin), every server URL above goes to it, keeping the original host as the first
	 * path segment: "https://drs.vendor.example/drs/token" becomes "BASE/drs.vendor.example/drs/token".
	 * An empty base leaves the hosts as they are.
	 */
	public static void pointAtStandIn(String base) {
		// A null, empty or all-whitespace base returns at once, leaving every field and any
		// earlier standInBase unchanged.
		if (base == null || base.trim().isEmpty()) {
			return;
		}
		// Trimming, then dropping one trailing slash, turns "BASE/" into "BASE", so the "/" added
		// in routeToStandIn does not double. "BASE//" would become "BASE/".
		base = base.trim();
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		// The base is recorded before the loop. standInBase is itself one of the fields scanned,
		// but its value starts with base, so routeToStandIn returns null and the field is left as
		// it is.
		standInBase = base;
		// getFields returns only public fields, so a private or package-private URL field would
		// not be rewritten.
		for (java.lang.reflect.Field field : ServiceConfig.class.getFields()) {
			// Only static, non-final String fields pass. The final intent actions and keys are
			// never touched, and sets and ints are skipped by type.
			if (field.getType() != String.class || !java.lang.reflect.Modifier.isStatic(field.getModifiers())
					|| java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			try {
				// A null receiver is enough because every field reaching this line is static.
				String value = (String) field.get(null);
				// Host-only values such as HTTP_UNI_SERVER and paths such as URL_TMPN_PATH have no
				// scheme and come back null, so only the joined URL fields and complete literals
				// change.
				String routed = routeToStandIn(base, value);
				if (routed != null) {
					field.set(null, routed);
				}
			} catch (IllegalAccessException e) {
				// The exception is printed and the loop goes on, so one failing field does not
				// stop the others from being rewritten.
				e.printStackTrace();
			}
		}
	}

	/**
	 * The stand-in's base URL once pointAtStandIn has set one, else null.
	 */
	public static String standInBase = null;

	/**
	 * A URL as the jobs must call it: rerouted to the stand-in when one is set (for URLs that come
	 * from elsewhere than the fields here, such as resource templates), unchanged otherwise.
	 */
	public static String standInUrl(String url) {
		// A null standInBase means pointAtStandIn has not yet accepted a base, so the URL is
		// returned as given.
		if (standInBase == null) {
			return url;
		}
		// A null from routeToStandIn falls back to the input. Calling this twice gives the same
		// result as once, because a routed URL starts with the base.
		String routed = routeToStandIn(standInBase, url);
		return routed != null ? routed : url;
	}

	/**
	 * The stand-in form of one absolute URL, or null when the value is not an absolute URL with a
	 * host (or already points at the stand-in).
	 */
	static String routeToStandIn(String base, String url) {
		// The startsWith test keeps routing from being applied twice. A null URL also returns
		// null, which pointAtStandIn treats as "leave the field".
		if (url == null || url.startsWith(base)) {
			return null;
		}
		int scheme = url.indexOf("://");
		if (scheme <= 0 || !url.substring(0, scheme).matches("[a-zA-Z]+") || url.length() == scheme + 3) {
			return null;
		}
		return base + "/" + url.substring(scheme + 3);
	}

	// log tags are limited to 23 characters
	public static String makeLogTag(Class<?> c) {
		// The prefix adds five characters before the simple name. An anonymous class has an empty
		// simple name, which leaves just "TMMS.".
		String s = "TMMS.".concat(c.getSimpleName());
		// "ServiceConfig" gives "TMMS.ServiceConfig", 18 characters, which is kept. A 20-character
		// name gives 25, cut to the first 23. Two classes sharing their first 18 name characters
		// therefore get the same tag.
		return s.length() > 23 ? s.substring(0, 23) : s;
	}

}
