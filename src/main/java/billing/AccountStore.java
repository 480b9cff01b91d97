package billing;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import app.coroutine.AppScope;
import ec.EcPreferences;
import tutorial.TaskRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are written with "yyyy-MM-dd'T'HH:mm:ssZ" and Locale.US, the same pattern parseDate tries
 * first.
 */
public final class AccountStore {
    public static final String TAG = AppScope.logTag(AccountStore.class);
    public final Context context;
    public final EcPreferences ecRecord;
    /** The same entitlement-check record, under the names other callers use. */
    public final EcPreferences ecPrefs;
    public final EcPreferences ecPreferences;

    /** The licence information this store reads, when made from it; null otherwise. */
    public final com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation licenseData;

    public  AccountStore(Context context) {
        this.context = context;
        this.ecRecord = new EcPreferences();
        this.ecPrefs = this.ecRecord;
        this.ecPreferences = this.ecRecord;
        this.licenseData = null;
    }

    /** A store over the given licence information (status and expiry read from it). */
    public AccountStore(com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation data) {
        this.context = app.core2.AppGlobals.appContext;
        this.ecRecord = new EcPreferences();
        this.ecPrefs = this.ecRecord;
        this.ecPreferences = this.ecRecord;
        this.licenseData = data;
    }

    /** The account the device is signed in with, "" when none. */
    public final String getAccount() {
        String account = com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(context).account();
        return account == null ? "" : account;
    }

    /**
     * The identities this device is registered with: the carrier serial number and the signed-in
     * account, those that are stored.
     */
    public final java.util.List<String> getAccounts() {
        java.util.ArrayList<String> accounts = new java.util.ArrayList<>();
        String serial = this.ecRecord.getSerialNumber();
        if (serial != null && !serial.isEmpty()) {
            accounts.add(serial);
        }
        String account = getAccount();
        if (!account.isEmpty()) {
            accounts.add(account);
        }
        return accounts;
    }

    /** No identity is stored. */
    public final boolean isEmpty() {
        return getAccounts().isEmpty();
    }

    /**
     * The licence status (from the licence information this store was made from; -1 when it is
     * missing or not a number), else the status code of the last entitlement check.
     */
    public final int getStatus() {
        if (licenseData == null) {
            return context == null ? -1 : getEcStatusCode();
        }
        try {
            return Integer.parseInt(licenseData.licenseStatus.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The licence's expiry in ms (0 when unknown). */
    public final long getExpiry() {
        String expireDate = licenseData != null ? licenseData.expireDate : null;
        if (expireDate == null && context != null) {
            com.pelsavio.tmmssuite.service.NetworkJobManager.LicenseInformation info =
                    com.pelsavio.tmmssuite.service.NetworkJobManager.getInstance(context).getLicenseStatus();
            expireDate = info != null ? info.expireDate : null;
        }
        return expireDate == null ? 0L : parseDate(expireDate).getTime();
    }

    /** An entitlement check is due once the stored expiry has passed (or is unknown). */
    public static boolean isCheckDue(long expiry, int status) {
        return expiry <= System.currentTimeMillis();
    }

    /** The expiry date as the main screen shows it ("" when unknown). */
    public final String getExpireDateText() {
        long expiry = getExpiry();
        if (expiry <= 0L) {
            return "";
        }
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(new Date(expiry));
    }

    public static boolean matchesStatus(int status, int expected) {
        return status == expected;
    }

    /**
     * A null date never counts as expired. Field 5 is Calendar.DAY_OF_MONTH. With after = 32, the
     * date is expired only once now is strictly past d plus 32 days.
     */
    public static boolean isDateExpired(Date d, int after) {

        if (d == null) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(5, after);
        Date date = cal.getTime();

        return new Date().after(date);
    }

    /**
     * Throws NullPointerException on null. An empty string or a date neither format can parse
     * gives epoch 0, which isDateExpired treats as long past.
     */
    public static Date parseDate(String date) {
        if (date.isEmpty()) {
            Log.d(TAG, "date is empty, probably EC has never been performed");
            return new Date(0L);
        }

        String dateFormatPattern = "yyyy-MM-dd'T'HH:mm:ssZ";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatPattern, Locale.US);
        try {
            Date date1 = simpleDateFormat.parse(date);
            return date1;
        } catch (ParseException ignored) {
            Log.d(TAG, "failed to parse by dateFormatPattern, so try with default ");
            try {
                Date date1 = new SimpleDateFormat().parse(date);
                return date1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date(0L);
    }

    public final synchronized String getEcDateString() {
        return this.ecRecord.getGuid();
    }

    public final synchronized int getEcInterval() {
        return this.ecRecord.getEcInterval();
    }


    public final synchronized int getEcStatusCode() {
        return this.ecRecord.getLastRetCode();
    }

    public final synchronized Date getLastEcDate() {
        String date = this.ecRecord.getLastEcDate();
        return parseDate(date);
    }


    public final synchronized  Date getEcExpireDate() {
        String date = this.ecRecord.getLastEcSuccessDate();
        return parseDate(date);
    }

    public final synchronized String getEcMessage()    {
        return this.ecRecord.getSerialNumber();
    }

    /**
     * Unlisted codes keep "working". Code 200 shows "stop" only past the grace period.
     */
    public final int getEcStatusResource() {
        int ec_status = this.getEcStatusCode();
        int status_string_id = R.string.nttw_ec_status_working;

        switch (ec_status) {
            case 404:
            case 410:
            case 411:
            case 999:
            case 211:
                status_string_id = R.string.nttw_ec_status_no_registered;
                break;
            case 204:
            case 214:
                status_string_id = R.string.nttw_ec_status_stop;
                break;
            case 200:
                if (isPastGracePeriod()) {
                    status_string_id = R.string.nttw_ec_status_stop;
                }
                break;
            case 210:
                status_string_id = R.string.nttw_ec_status_unavailable;
                break;
        }

        return status_string_id;
    }

    public final synchronized boolean isExpired() {
        // Returns the stored flag without waiting for the background task started here.
        AsyncTask.execute(new TaskRunner(this, 8));
        Log.d(TAG, "isExpired from pref : " + this.ecRecord.isExpired());
        return this.ecRecord.isExpired();
    }

    public final boolean isEcExpired() {
        Date lastECDate = getLastEcDate();
        int interval = this.getEcInterval();
        // An interval of -1 counts as expired without looking at the date.
        if (interval == -1) {
            return true;
        }
        return (isDateExpired(lastECDate, interval));
    }

    /**
     * Unregistered counts as past grace. Otherwise grace ends 32 days after the last EC date.
     */
    public final boolean isPastGracePeriod() {

        boolean isFinishRegister = PreferenceHelper.getInstance(context).isFinishRegister();
        if (!isFinishRegister) {
            Log.e(TAG, "TMMS is not registered. So license status is as past grace period.");
            return true;
        }

        Date lastECDate = getLastEcDate();
        int graceDays = 32;
        if (isDateExpired(lastECDate, graceDays)) {
            Log.d(TAG, "After grace period! lastECDate = " + lastECDate);
            return true;
        } else {
            Log.d(TAG, "In grace period! lastECDate = " + lastECDate + " grace period : " + graceDays);
        }
        return false;
    }

    /**
     * Status code and interval are stored before the date. Always returns true.
     */
    public final synchronized boolean setAndSaveLastEcResult(Date date, int statusCode, int interval) {

        this.ecRecord.setLastRetCode(statusCode);
        this.ecRecord.setEcInterval(interval);
        Log.i(TAG, "setAndSaveLastECResult() - set last EC date: " + date + ", intervalEC: " + interval);

        String dateFormatPattern = "yyyy-MM-dd'T'HH:mm:ssZ";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatPattern, Locale.US);
        String ecDate  = simpleDateFormat.format(date);
        this.ecRecord.setLastEcDate(ecDate);
        return true;
    }

    /**
     * Keeps the current status code and interval and records only the new date.
     */
    public final synchronized void saveEcResult(Date currentDate) {
        setAndSaveLastEcResult(currentDate, this.getEcStatusCode(), this.getEcInterval() );
    }


    /**
     * getEcExpireDate reads this value back.
     */
    public final synchronized void saveEcExpireDate(Date expireDate) {
        String dateFormatPattern = "yyyy-MM-dd'T'HH:mm:ssZ";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatPattern, Locale.US);
        String ecDate = simpleDateFormat.format(expireDate);
        ecRecord.setLastEcSuccessDate(ecDate);
    }

    // ---- the entitlement check's record, under the names the carrier requests use

    public final synchronized String getGuid() {
        return this.ecRecord.getGuid();
    }

    public final synchronized String getSerialNumber() {
        String serial = this.ecRecord.getSerialNumber();
        return serial == null ? "" : serial;
    }

    /** The RET code of the last entitlement check. */
    public final synchronized int getRetCode() {
        return this.ecRecord.getLastRetCode();
    }

    public final boolean isGracePeriodExpired() {
        return isPastGracePeriod();
    }

    /** No check succeeded within the interval: the licence state rests on the last good answer. */
    public final boolean isNetworkErrorActive() {
        return isEcExpired();
    }

    /** The stored licence state must be checked again (the last check is too old). */
    public final boolean isLicenseCheckNeeded() {
        return isEcExpired();
    }

    /** The server asked to keep the previous result: only the date of this check is recorded. */
    public final synchronized void recordKeepPrevious(Date date) {
        saveEcResult(date);
    }

    /** The check succeeded (RET 200): its date is the last success (the expired flag is TaskRunner 8's). */
    public final synchronized void recordSuccess(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        this.ecRecord.setLastEcSuccessDate(simpleDateFormat.format(date));
    }

    /** The check's answer: its RET code and the interval (days) until the next one; -1 means none. */
    public final synchronized void recordResult(Date date, int retCode, int interval) {
        setAndSaveLastEcResult(date, retCode, interval);
    }

    public final boolean isLicenseExpired() {
        return isExpired();
    }

    /** The status code of the last entitlement check. */
    public final int getCode() {
        return getEcStatusCode();
    }

    public final int getStatusCode() {
        return getEcStatusCode();
    }

    /** The last good check is older than its interval (the answer may be out of date). */
    public final boolean hasError() {
        return isEcExpired();
    }
}
