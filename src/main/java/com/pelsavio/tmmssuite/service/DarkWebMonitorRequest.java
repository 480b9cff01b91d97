/*
 * Fetches dark web monitoring status for email and telephone with a bearer-token GET. The reply
 * becomes two flags and two alert counts in PelriMex.store. processResponseBody decodes first and
 * only then posts DwmStatusChangedEvent, so listeners see the freshly written values. A decode
 * failure, or any job exception reported through afterException, resets both monitors to false
 * with zero alerts.
 */
package com.pelsavio.tmmssuite.service;

import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.EventBus;
import app.core2.TmmsLogger2;
import pelrimex.PelriMex;
import events.DwmStatusChangedEvent;
import app.util.LogHelper;

public class DarkWebMonitorRequest extends HTTPGetJob {

        private static final String DWM_TMMS_PID = "T0PXGR";
        private static final String DWM_WSE_PID = "T0EMFZ";


        public DarkWebMonitorRequest(Boolean isHighPriority, String OZSSO_login_token,String jobID) {
            super(isHighPriority,
                    !isHighPriority,
                    true,
                    "com.pelsavio.tmmssuite.start.DarkWebMonitorRequest",
                    "com.pelsavio.tmmssuite.start.DarkWebMonitorRequest.succ",
                    "com.pelsavio.tmmssuite.start.DarkWebMonitorRequest.erro",
                    String.format(ServiceConfig.HTTPS_DWM_RESOURCE_URL,DWM_WSE_PID), jobID);
            requestBuilder.c("Content-Type", "application/json");
            requestBuilder.c("dk-product", DWM_TMMS_PID);
            requestBuilder.c("Authorization","Bearer " + OZSSO_login_token);
        }

		@Override
		public String processResponseBody(String response) throws ResponseDecodingException, ServiceErrorException {
			LogHelper.logWithTag("response = ", response,"hub");

            decodeDwmResponse(response);
            EventBus.getInstance().post(new DwmStatusChangedEvent());

			return null;
		}

    /**
     * The flag and count are written back to back under fixed keys; the phone variant below
     * follows the same pattern with its own keys.
     */
    private void syncDwmEmailStatus(boolean result, int amount) {
        boolean status = result;
        MMKV preference = PelriMex.store;
        preference.putBoolean("email_monitoring", status);
        preference.putInt("email_alert_count", amount);
    }

    private void syncDwmPhoneStatus(boolean result, int amount) {
        boolean status = result;
        MMKV preference = PelriMex.store;
        preference.putBoolean("phone_monitoring", status);
        preference.putInt("phone_alert_count", amount);
    }

    /**
     * Expects a "data" object holding "email" and "telephone" arrays and sums each element's
     * alert_count. For example, email entries with 2 and 3 store true and 5, while an empty array
     * stores false and 0. Both arrays are fetched before anything is written. Any missing key or
     * bad count lands in the catch, which leaves both sides false and 0 even if email was already
     * saved.
     */
    private void decodeDwmResponse(String response) {

            try {
                JSONObject json = new JSONObject(response);
                json = json.getJSONObject("data");
                int totalAlertEmail = 0;
                int totalAlertPhone = 0;

                if (json == null) {
                    syncDwmEmailStatus(false, totalAlertEmail);
                    syncDwmPhoneStatus(false, totalAlertPhone);
                }

                JSONArray jsonArrayEmail = json.getJSONArray("email");
                JSONArray jsonArrayPhone = json.getJSONArray("telephone");
                if (jsonArrayEmail == null || jsonArrayEmail.length() == 0) {
                    syncDwmEmailStatus(false, totalAlertEmail);
                } else {
                    for (int i = 0; i < jsonArrayEmail.length(); i++) {
                        JSONObject object = jsonArrayEmail.getJSONObject(i);
                        totalAlertEmail += object.getInt("alert_count");
                    }
                    syncDwmEmailStatus(true, totalAlertEmail);
                }
                if (jsonArrayPhone == null || jsonArrayPhone.length() == 0) {
                    syncDwmPhoneStatus(false, totalAlertPhone);
                } else {
                    for (int i = 0; i < jsonArrayPhone.length(); i++) {
                        JSONObject object = jsonArrayPhone.getJSONObject(i);
                        totalAlertPhone += object.getInt("alert_count");
                    }
                    syncDwmPhoneStatus(true, totalAlertPhone);
                }
            } catch (Exception e) {
                TmmsLogger2.debugTagged("hub","decode dwm response fail");
                syncDwmEmailStatus(false, 0);
                syncDwmPhoneStatus(false, 0);
                e.printStackTrace();
            }
    }

    /**
     * After a job exception the stored status is cleared and the change event is still posted, so
     * listeners observe the reset.
     */
    @Override
    public void afterException(Exception e) {
        TmmsLogger2.debugTagged("hub","dark web monitor service exception");
        syncDwmEmailStatus(false, 0);
        syncDwmPhoneStatus(false, 0);
        EventBus.getInstance().post(new DwmStatusChangedEvent());
    }
}
