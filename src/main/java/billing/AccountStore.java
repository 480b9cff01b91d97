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

    public  AccountStore(Context context) {
        this.context = context;
        this.ecRecord = new EcPreferences();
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
}
