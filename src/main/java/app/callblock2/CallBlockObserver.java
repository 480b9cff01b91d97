/*
 * Answers phone-number checks and other call-blocking events posted on the event bus, all on
 * background threads. For a check request it either hands the numbers to an online check through
 * the network job manager when the network is up, or resolves each number offline from the
 * contacts, then a block pattern file, then a yellow page file, and posts a PhoneCheckResult per
 * number. Those results are the same events onCheckPhoneResultEvent subscribes to. That handler
 * passes each result to the incoming-call receiver, then writes it into every stored call history
 * row for the number. The remaining handlers only forward their event's fields to the network job
 * manager, and the only state kept is the context given to the constructor.
 */
package app.callblock2;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.room.BoundQuery;

import app.calldb.CallHistoryDao;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.history.HistoryEntry;
import app.icon.AesCipherHelper;
import app.migration.CallHistoryDaoImpl;
import app.phone.GetContactsEvent;
import app.phone.GetYellowBookInfoEvent;
import app.phone.NumberInfo;
import app.phone.NumbersRequest;
import app.phone.PhoneCheckResult;
import app.phone.PhoneState;
import app.phone.RegisterEvent;
import app.phone.UpdateContactsEvent;

import callblock.CallBlockStore;

import com.pelsavio.callblock.database.CallDataBase;
import com.pelsavio.callblock.receiver.CallIncomingReceiver;
import com.pelsavio.tmmssuite.service.CheckPhoneRequest;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import dbutil.CursorColumns;

import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CallBlockObserver {
    /**
     * Used only for the network test and to reach the network job manager; the offline file
     * lookups go through AppGlobals.appContext instead.
     */
    public final Context appContext;

    public CallBlockObserver(Context context) {
        this.appContext = context;
    }

    /**
     * BACKGROUND mode keeps this handler off the main thread, which matters because the offline
     * path reads whole pattern files line by line.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onCheckPhoneEvent(NumbersRequest numbersRequest) {
        TmmsLogger2.debugTagged("_CallblockObserver", "onCheckPhoneEvent, event = " + numbersRequest);
        // With a network, the whole list and its type go to one online check, and this method
        // posts nothing itself.
        if (app.icon.AppUtils.isNetworkAvailable(appContext)) {
            TmmsLogger2.errorTagged("_CallblockObserver", "onCheckPhoneEvent network available, use online check");
            NetworkJobManager.getInstance(appContext).checkPhone(numbersRequest.numbers, numbersRequest.type);
        } else {
            TmmsLogger2.errorTagged("_CallblockObserver", "onCheckPhoneEvent network unavailable, use pattern");
            // Offline, each number is resolved on its own, in this order: a contact name gives
            // safe, a block pattern match gives scam, a yellow page match gives safe, and anything
            // else gives no_result.
            Iterator iterator = numbersRequest.numbers.iterator();
            while (iterator.hasNext()) {
                String number = (String) iterator.next();
                String contactName = CallBlockUtils.getContactName(number);
                // A known contact wins over both pattern files: the number is reported safe under
                // the contact's name and no file is read.
                if (!TextUtils.isEmpty(contactName)) {
                    TmmsLogger2.errorTagged("_CallblockObserver", "onCheckPhoneEvent offline check result : contact");
                    EventBus.getDefault().post(new PhoneCheckResult(new CheckPhoneRequest.Result(number, number, "safe", "", contactName, new CheckPhoneRequest.Result.Category("", ""), new ArrayList())));
                } else {
                    // The '+' is dropped before encryption, so a normalized '+15551234567' is
                    // encrypted and matched as '15551234567'.
                    String plainNumber = CallBlockUtils.getNormalizedNumber(number).replace("+", "");
                    // The block file's name comes from preferences; if it does not name a regular
                    // file in the app's files directory, the lookup is skipped and no scam match
                    // is possible.
                    String patternFileName = CallBlockStore.prefs.getString("pattern_file_" + "BLOCK_block", "");
                    File patternFile = new File(AppGlobals.appContext.getFilesDir().toString() + "/" + patternFileName);
                    // Null against non-null, not the text, decides whether a scam result is
                    // posted; an empty string still counts as a match.
                    String scamName = null;
                    if (!patternFile.exists() || !patternFile.isFile()) {
                        TmmsLogger2.errorTagged("b", "no pattern file, abort");
                    } else {
                        try {
                            // The number is encrypted with the same fixed arguments the yellow
                            // page lookup uses, and each line is only tested for containing that
                            // ciphertext, so the file is never decrypted as a whole.
                            String encryptedNumber = AesCipherHelper.instance.encrypt(plainNumber, "!CRYPT!523063D171DA64D2A3AD00E3B4675EEF8F710BFD40219F2759969E112DE8357979B5827E67F4B16CF104C66213B", "!CRYPT!523D5698279B5B4FAEB3D77C83F96A8BA3FEE3A88227AA69B79D1E055D253DD1A29F82B7B85F1F2A2E64D6E7A6E");
                            TmmsLogger2.debugTagged("b", "encryptedNumber = " + encryptedNumber);
                            InputStream patternStream = AppGlobals.appContext.openFileInput(patternFileName);
                            if (patternStream != null) {
                                BufferedReader patternReader = new BufferedReader(new InputStreamReader(patternStream));
                                while (true) {
                                    String line = patternReader.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    // The first line that contains the ciphertext ends the scan;
                                    // later lines are not read.
                                    if (line.contains(encryptedNumber)) {
                                        // a matching entry that fails to parse still counts, with an empty name
                                        scamName = "";
                                        // Braces and quotes are stripped and the line is split on
                                        // commas, then colons, so {"x":"a","n":"b"} gives the
                                        // pairs x:a and n:b; only the value under key n, in any
                                        // case, is decrypted as the name.
                                        String[] fields = line.replace("{", "").replace("}", "").replace("\"", "").split(",");
                                        String decryptedName = "";
                                        for (int i = 0; i < fields.length; i++) {
                                            String[] pair = fields[i].split(":");
                                            String key = pair[0];
                                            String value = pair[1];
                                            if ("n".equalsIgnoreCase(key)) {
                                                decryptedName = AesCipherHelper.instance.decrypt(value);
                                            }
                                        }
                                        // With no n key, the name stays empty but the match still
                                        // counts.
                                        scamName = decryptedName;
                                        break;
                                    }
                                }
                                patternStream.close();
                            }
                        } catch (Exception e) {
                            // A failure is only logged; scamName keeps the value it had, so a line
                            // that matched before the failure still gives a scam result.
                            TmmsLogger2.errorTagged("b", e.getMessage());
                        }
                    }
                    // The yellow page file is consulted only when the block file gave no match.
                    if (scamName != null) {
                        TmmsLogger2.errorTagged("_CallblockObserver", "onCheckPhoneEvent offline check result : scam");
                        EventBus.getDefault().post(new PhoneCheckResult(new CheckPhoneRequest.Result(number, number, "scam", "", scamName, new CheckPhoneRequest.Result.Category("", ""), new ArrayList())));
                    } else {
                        // Repeats the block lookup step for step, with its own preference key and
                        // file; a match here reports the number as safe rather than scam.
                        String yellowPageNumber = CallBlockUtils.getNormalizedNumber(number).replace("+", "");
                        String yellowPageFileName = CallBlockStore.prefs.getString("yellow_page_pattern_file_name", "");
                        File yellowPageFile = new File(AppGlobals.appContext.getFilesDir().toString() + "/" + yellowPageFileName);
                        String safeName = null;
                        if (!yellowPageFile.exists() || !yellowPageFile.isFile()) {
                            TmmsLogger2.errorTagged("b", "no pattern file, abort");
                        } else {
                            try {
                                String encryptedNumber = AesCipherHelper.instance.encrypt(yellowPageNumber, "!CRYPT!523063D171DA64D2A3AD00E3B4675EEF8F710BFD40219F2759969E112DE8357979B5827E67F4B16CF104C66213B", "!CRYPT!523D5698279B5B4FAEB3D77C83F96A8BA3FEE3A88227AA69B79D1E055D253DD1A29F82B7B85F1F2A2E64D6E7A6E");
                                TmmsLogger2.debugTagged("b", "encryptedNumber = " + encryptedNumber);
                                InputStream yellowPageStream = AppGlobals.appContext.openFileInput(yellowPageFileName);
                                if (yellowPageStream != null) {
                                    BufferedReader yellowPageReader = new BufferedReader(new InputStreamReader(yellowPageStream));
                                    while (true) {
                                        String line = yellowPageReader.readLine();
                                        if (line == null) {
                                            break;
                                        }
                                        if (line.contains(encryptedNumber)) {
                                            // a matching entry that fails to parse still counts, with an empty name
                                            safeName = "";
                                            String[] fields = line.replace("{", "").replace("}", "").replace("\"", "").split(",");
                                            String decryptedName = "";
                                            for (int i = 0; i < fields.length; i++) {
                                                String[] pair = fields[i].split(":");
                                                String key = pair[0];
                                                String value = pair[1];
                                                if ("n".equalsIgnoreCase(key)) {
                                                    decryptedName = AesCipherHelper.instance.decrypt(value);
                                                }
                                            }
                                            safeName = decryptedName;
                                            break;
                                        }
                                    }
                                    yellowPageStream.close();
                                }
                            } catch (Exception e) {
                                TmmsLogger2.errorTagged("b", e.getMessage());
                            }
                        }
                        if (safeName != null) {
                            TmmsLogger2.errorTagged("_CallblockObserver", "onCheckPhoneEvent offline check result : ");
                            EventBus.getDefault().post(new PhoneCheckResult(new CheckPhoneRequest.Result(number, number, "safe", "", safeName, new CheckPhoneRequest.Result.Category("", ""), new ArrayList())));
                        } else {
                            // No contact and no match in either file (or neither file present)
                            // gives no_result with an empty name.
                            TmmsLogger2.errorTagged("_CallblockObserver", "onCheckPhoneEvent offline check result : no_result");
                            EventBus.getDefault().post(new PhoneCheckResult(new CheckPhoneRequest.Result(number, number, "no_result", "", "", new CheckPhoneRequest.Result.Category("", ""), new ArrayList())));
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives every PhoneCheckResult on the bus, including the offline ones posted by
     * onCheckPhoneEvent.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onCheckPhoneResultEvent(PhoneCheckResult phoneCheckResult) {
        CheckPhoneRequest.Result result = phoneCheckResult.result;
        TmmsLogger2.debugTagged("_CallblockObserver", "onCheckPhoneResultEvent, event = " + phoneCheckResult);
        try {
            CallIncomingReceiver.handleCheckResult(result);
        } catch (Exception ignored) {
            // the call history is updated even when the receiver fails
        }
        // The DAO is cast to its implementation so its Room database can be queried directly for
        // all rows whose Number equals the result's raw number.
        CallHistoryDao callDao = CallDataBase.getInstance(AppGlobals.appContext).getCallDao();
        String rawNumber = result.rawNumber;
        CallHistoryDaoImpl callDaoImpl = (CallHistoryDaoImpl) callDao;
        BoundQuery query = BoundQuery.acquire(1, "SELECT * FROM CallHistory WHERE Number = ?");
        // A null raw number binds SQL NULL, and since NULL = NULL is never true in SQL, that query
        // returns no rows and nothing is written.
        if (rawNumber == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, rawNumber);
        }
        RoomDatabase database = (RoomDatabase) callDaoImpl.database;
        // Room's check that this blocking query is not run inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(database, query, false);
        ArrayList<HistoryEntry> entries;
        try {
            // Columns are looked up by name once, before the loop; a missing column throws, and
            // the finally block still closes the cursor and releases the query.
            int uriIndex = CursorColumns.getColumnIndexOrThrow(cursor, "URI");
            int nameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Name");
            int numberIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Number");
            int stateIndex = CursorColumns.getColumnIndexOrThrow(cursor, "State");
            int dateIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Date");
            int resultIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Result");
            int displayTagIndex = CursorColumns.getColumnIndexOrThrow(cursor, "DisplayTag");
            int typeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Type");
            int purgedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Purged");
            // All rows are copied out first, so the cursor and query are released before any
            // history is written.
            entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String uri = cursor.isNull(uriIndex) ? null : cursor.getString(uriIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String number = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                String state = cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex);
                entries.add(new HistoryEntry(uri, name, number, state, cursor.getLong(dateIndex), cursor.getInt(resultIndex), cursor.getInt(displayTagIndex), cursor.getInt(typeIndex), cursor.getInt(purgedIndex)));
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Each row keeps its own URI, number, type and date but takes the display name, country,
        // result code and international tag from the result, so every past row for the number
        // carries the new verdict. The code and tag come from the same result each time, so they
        // are equal for all rows.
        for (HistoryEntry historyEntry : entries) {
            String uri = historyEntry.uri;
            String displayName = result.displayName;
            String country = result.country;
            int callResultCode = CallBlockUtils.getCallResultCode(result);
            int internationalTag = CallBlockUtils.hasInternationalTag(result.tags);
            int type = historyEntry.type;
            long date = historyEntry.date;
            ((CallManagerSingleton) CallManagerProvider.companion.getInstance()).getClass();

            String number = historyEntry.number;
            CallHistoryStore.insertHistory(uri, displayName, number, country, callResultCode, internationalTag, type, date);
        }
    }

    /**
     * This and the handlers below only log the event and forward its fields to the network job
     * manager; what each job does is up to that manager.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onDownloadPatternEvent(PhoneState phoneState) {
        TmmsLogger2.debugTagged("_CallblockObserver", "onDownloadPatternEvent, event = " + phoneState);
        NetworkJobManager.getInstance(appContext).downloadPhonePattern(phoneState.state, phoneState.message);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onGetContactsEvent(GetContactsEvent getContactsEvent) {
        TmmsLogger2.debugTagged("_CallblockObserver", "onGetContactsEvent, event = " + getContactsEvent);
        NetworkJobManager.getInstance(appContext).getSagaContacts();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onGetYellowBookInfoEvent(GetYellowBookInfoEvent getYellowBookInfoEvent) {
        TmmsLogger2.debugTagged("_CallblockObserver", "onGetYellowBookInfoEvent, event = " + getYellowBookInfoEvent);
        NetworkJobManager.getInstance(appContext).downloadYellowBook();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onRegisterEvent(RegisterEvent registerEvent) {
        TmmsLogger2.debugTagged("_CallblockObserver", "onRegisterEvent, event = " + registerEvent);
        NetworkJobManager.getInstance(appContext).registerSaga();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onReportPhoneEvent(NumberInfo numberInfo) {
        TmmsLogger2.debugTagged("_CallblockObserver", "onReportPhoneEvent, event = " + numberInfo);
        // Number, type and category are passed through unchanged.
        NetworkJobManager.getInstance(appContext).reportPhone(numberInfo.number, numberInfo.type, numberInfo.category);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onUpdateContactsEvent(UpdateContactsEvent updateContactsEvent) {
        TmmsLogger2.debugTagged("_CallblockObserver", "onUpdateContactsEvent, event = " + updateContactsEvent);
        NetworkJobManager.getInstance(appContext).updateSagaContacts();
    }
}
