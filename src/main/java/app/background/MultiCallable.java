/*
 * Runs one of several background jobs chosen by the integer kind given at construction, with
 * target and payload cast to whatever that kind needs. call() sends kinds 0 and 5 and up to
 * queryRows, which reads a Room query into a list of records. Kinds 1 and 3 go to runTask, which
 * runs a Runnable or sets a Crashlytics user id, and kinds 2 and 4 go to handleCrashReports, which
 * deletes or sends cached crash reports. Each helper switches on kind again, so kind, target and
 * payload must be built to match or a cast fails.
 */
package app.background;

import android.database.Cursor;
import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import androidx.collection.ArrayMap;

import crashlytics.CrashReportSender;
import crashlytics.DataCollectionController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import background.WorkSpecRecord;

public final class MultiCallable implements Callable {
    /**
     * Selects the job; it is fixed at construction and decides both the branch taken in every
     * helper and whether finalize releases the payload.
     */
    public final int kind;
    /**
     * Object the job works on, such as a DAO, a Crashlytics controller or context, or a report
     * sender; each branch casts it to its own type.
     */
    public final Object target;
    /**
     * Job input: a RoomSQLiteQuery for query kinds, a Runnable for kind 1, a user id string for
     * kind 3, a Boolean for kind 2 and a report object for kind 4.
     */
    public final Object payload;

    public MultiCallable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kinds 0 and 5 through 8, whose payload is a RoomSQLiteQuery, release it and return without
     * calling the superclass finalizer; every other kind defers to it. Release happens when the
     * object is collected, not when call() returns, so the query stays usable across repeated
     * calls.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (kind) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                ((RoomSQLiteQuery) payload).release();
                return;
            default:
                super.finalize();
        }
    }

    /**
     * The return type depends on kind: an ArrayList for query kinds, null for kinds 1 and 3, and a
     * Task for kinds 2 and 4, so a caller must know which kind it submitted before casting the
     * result.
     */
    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return queryRows();
            case 1:
                runTask();
                return null;
            case 2:
                return handleCrashReports();
            case 3:
                runTask();
                return null;
            case 4:
                return handleCrashReports();
            case 5:
                return queryRows();
            case 6:
                return queryRows();
            case 7:
                return queryRows();
            default:
                return queryRows();
        }
    }

    /**
     * Maps every row of the query payload into a typed record list, one branch per DAO kind. Each
     * branch resolves column indexes once, sizes the list to the cursor's row count, and closes
     * the cursor in finally even when reading throws.
     */
    public final ArrayList queryRows() {
        switch (kind) {
            case 0: {
                TrialEvent parent = (TrialEvent) target;
                RoomSQLiteQuery query = (RoomSQLiteQuery) payload;
                ((RoomDatabase) parent.database).beginTransaction();
                // The read runs inside a transaction so the two passes over the cursor, and
                // whatever the parent does with the maps between them, see one consistent state.
                try {
                    Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) ((TrialEvent) target).database, query, true);
                    try {
                        // Column indexes are looked up once by name so both loops below read by
                        // position.
                        int indexId = dbutil.CursorColumns.getColumnIndex(cursor, "id");
                        int indexState = dbutil.CursorColumns.getColumnIndex(cursor, "state");
                        int indexOutput = dbutil.CursorColumns.getColumnIndex(cursor, "output");
                        int indexAttempt = dbutil.CursorColumns.getColumnIndex(cursor, "run_attempt_count");
                        // Both maps are keyed by row id and hold one list per distinct id, so rows
                        // sharing an id share a list; rows with ids a, a, b give two keys, a and
                        // b.
                        ArrayMap<String, ArrayList<String>> tagMap = new ArrayMap<String, ArrayList<String>>();
                        ArrayMap<String, ArrayList<Object>> outputMap = new ArrayMap<String, ArrayList<Object>>();
                        while (cursor.moveToNext()) {
                            String key;
                            // The first pass only seeds each map with an empty list per non-null
                            // id; a row with a null id adds nothing.
                            if (!cursor.isNull(indexId)) {
                                key = cursor.getString(indexId);
                                if (tagMap.getOrDefault(key, null) == null) {
                                    tagMap.put(key, new ArrayList<>());
                                }
                            }
                            if (!cursor.isNull(indexId)) {
                                key = cursor.getString(indexId);
                                if (outputMap.getOrDefault(key, null) == null) {
                                    outputMap.put(key, new ArrayList<>());
                                }
                            }
                        }
                        // Rewinds to before the first row so the second pass starts at row zero;
                        // without it moveToNext would return false at once and the result would be
                        // empty.
                        cursor.moveToPosition(-1);
                        // The maps reach the parent before any record is built, and records later
                        // take the very list objects stored here, so anything the parent puts in
                        // them shows up in the records.
                        parent.setTags(tagMap);
                        parent.setOutputs(outputMap);
                        ArrayList<WorkSpecRecord> results = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            ArrayList<String> tags;
                            // Fetches the shared tag list for this row's id; a null id skips the
                            // lookup.
                            if (!cursor.isNull(indexId)) {
                                String key = cursor.getString(indexId);
                                tags = tagMap.getOrDefault(key, null);
                            } else {
                                tags = null;
                            }
                            // A row with a null id, or an id absent from the map, gets a fresh
                            // list not shared with the map or any other record.
                            if (tags == null) {
                                tags = new ArrayList<>();
                            }

                            ArrayList<Object> outputList;
                            if (!cursor.isNull(indexId)) {
                                String key = cursor.getString(indexId);
                                outputList = outputMap.getOrDefault(key, null);
                            } else {
                                outputList = null;
                            }
                            if (outputList == null) {
                                outputList = new ArrayList<>();
                            }

                            WorkSpecRecord record = new WorkSpecRecord();
                            // A null id column is stored as null in the record.
                            record.id = cursor.getString(indexId);
                            // State is stored as an integer and converted back with WorkManager's
                            // type converter; the output blob is rebuilt into a Data object.
                            record.state = androidx.work.impl.model.WorkTypeConverters.intToState(cursor.getInt(indexState));
                            record.output = androidx.work.Data.fromByteArray(cursor.getBlob(indexOutput));
                            record.attemptCount = cursor.getInt(indexAttempt);
                            record.tags = tags;
                            record.outputs = outputList;
                            results.add(record);
                        }
                        ((RoomDatabase) ((TrialEvent) target).database).setTransactionSuccessful();
                        // Reached only after every row is built and the transaction marked
                        // successful; an exception earlier skips that mark, so the outer finally
                        // ends the transaction uncommitted.
                        return results;
                    } finally {
                        cursor.close();
                    }
                } finally {
                    ((RoomDatabase) parent.database).endTransaction();
                }
            }

            // Call history rows: text columns become null on SQL NULL, while numeric columns are
            // read with getLong or getInt without a null check. Unlike kind 0, this branch reads
            // in one pass and opens no transaction.
            case 5: {
                app.migration.CallHistoryDaoImpl parent = (app.migration.CallHistoryDaoImpl) target;
                RoomSQLiteQuery query = (RoomSQLiteQuery) payload;
                Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) parent.database, query, false);
                try {
                    int indexUri = dbutil.CursorColumns.getColumnIndex(cursor, "URI");
                    int indexName = dbutil.CursorColumns.getColumnIndex(cursor, "Name");
                    int indexNumber = dbutil.CursorColumns.getColumnIndex(cursor, "Number");
                    int indexState = dbutil.CursorColumns.getColumnIndex(cursor, "State");
                    int indexDate = dbutil.CursorColumns.getColumnIndex(cursor, "Date");
                    int indexResult = dbutil.CursorColumns.getColumnIndex(cursor, "Result");
                    int indexDisplayTag = dbutil.CursorColumns.getColumnIndex(cursor, "DisplayTag");
                    int indexType = dbutil.CursorColumns.getColumnIndex(cursor, "Type");
                    int indexPurged = dbutil.CursorColumns.getColumnIndex(cursor, "Purged");
                    ArrayList<app.history.HistoryEntry> results = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String uri = cursor.isNull(indexUri) ? null : cursor.getString(indexUri);
                        String name = cursor.isNull(indexName) ? null : cursor.getString(indexName);
                        String number = cursor.isNull(indexNumber) ? null : cursor.getString(indexNumber);
                        String state = cursor.isNull(indexState) ? null : cursor.getString(indexState);
                        long date = cursor.getLong(indexDate);
                        int result = cursor.getInt(indexResult);
                        int displayTag = cursor.getInt(indexDisplayTag);
                        int type = cursor.getInt(indexType);
                        int purged = cursor.getInt(indexPurged);
                        // Constructor arguments follow the column order read above.
                        results.add(new app.history.HistoryEntry(uri, name, number, state, date, result, displayTag, type, purged));
                    }
                    return results;
                } finally {
                    cursor.close();
                }
            }

            // Scan history rows, fourteen columns, read the same way as kind 5.
            case 6: {
                app.scanhistory.ScanHistoryDaoImpl parent = (app.scanhistory.ScanHistoryDaoImpl) target;
                RoomSQLiteQuery query = (RoomSQLiteQuery) payload;
                Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) parent.database, query, false);
                try {
                    int indexId = dbutil.CursorColumns.getColumnIndex(cursor, "_id");
                    int indexPackage = dbutil.CursorColumns.getColumnIndex(cursor, "PackageName");
                    int indexApp = dbutil.CursorColumns.getColumnIndex(cursor, "AppName");
                    int indexFile = dbutil.CursorColumns.getColumnIndex(cursor, "FileLocate");
                    int indexTime = dbutil.CursorColumns.getColumnIndex(cursor, "ScanTime");
                    int indexAppType = dbutil.CursorColumns.getColumnIndex(cursor, "AppType");
                    int indexScanType = dbutil.CursorColumns.getColumnIndex(cursor, "ScanType");
                    int indexMars = dbutil.CursorColumns.getColumnIndex(cursor, "MarsLeak");
                    int indexRisk = dbutil.CursorColumns.getColumnIndex(cursor, "MarsPrivacyRiskLevel");
                    int indexVirus = dbutil.CursorColumns.getColumnIndex(cursor, "VirusName");
                    int indexNewAdd = dbutil.CursorColumns.getColumnIndex(cursor, "MarsNewAddLeak");
                    int indexNewPrivacy = dbutil.CursorColumns.getColumnIndex(cursor, "MarsNewAddPrivacyLevel");
                    int indexPurged = dbutil.CursorColumns.getColumnIndex(cursor, "Purged");
                    int indexBehavior = dbutil.CursorColumns.getColumnIndex(cursor, "BehaviorLeak");
                    ArrayList<app.scan.entry.ScanRecord> results = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(indexId) ? null : cursor.getString(indexId);
                        String packageName = cursor.isNull(indexPackage) ? null : cursor.getString(indexPackage);
                        String appName = cursor.isNull(indexApp) ? null : cursor.getString(indexApp);
                        String fileLocate = cursor.isNull(indexFile) ? null : cursor.getString(indexFile);
                        long scanTime = cursor.getLong(indexTime);
                        int appType = cursor.getInt(indexAppType);
                        int scanType = cursor.getInt(indexScanType);
                        String marsLeak = cursor.isNull(indexMars) ? null : cursor.getString(indexMars);
                        int riskLevel = cursor.getInt(indexRisk);
                        String virusName = cursor.isNull(indexVirus) ? null : cursor.getString(indexVirus);
                        String newAddLeak = cursor.isNull(indexNewAdd) ? null : cursor.getString(indexNewAdd);
                        int newAddPrivacyLevel = cursor.getInt(indexNewPrivacy);
                        int purged = cursor.getInt(indexPurged);
                        String behaviorLeak = cursor.isNull(indexBehavior) ? null : cursor.getString(indexBehavior);
                        // Several adjacent arguments share a type, so swapping two of them would
                        // still compile; order must match the ScanRecord constructor.
                        results.add(new app.scan.entry.ScanRecord(id, packageName, appName, fileLocate, scanTime, appType, scanType, marsLeak, riskLevel, virusName, newAddLeak, newAddPrivacyLevel, purged, behaviorLeak));
                    }
                    return results;
                } finally {
                    cursor.close();
                }
            }

            // Update log rows, four columns.
            case 7: {
                updatelog.UpdateLogRepository parent = (updatelog.UpdateLogRepository) target;
                RoomSQLiteQuery query = (RoomSQLiteQuery) payload;
                Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) parent.database, query, false);
                try {
                    int indexId = dbutil.CursorColumns.getColumnIndex(cursor, "_id");
                    int indexType = dbutil.CursorColumns.getColumnIndex(cursor, "Type");
                    int indexResult = dbutil.CursorColumns.getColumnIndex(cursor, "Result");
                    int indexDate = dbutil.CursorColumns.getColumnIndex(cursor, "DateCreated");
                    ArrayList<app.scan.entry.TimedEntry> results = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(indexId) ? null : cursor.getString(indexId);
                        int type = cursor.getInt(indexType);
                        String result = cursor.isNull(indexResult) ? null : cursor.getString(indexResult);
                        long date = cursor.getLong(indexDate);
                        // TimedEntry takes type and date before id and result, which differs from
                        // the column order.
                        results.add(new app.scan.entry.TimedEntry(type, date, id, result));
                    }
                    return results;
                } finally {
                    cursor.close();
                }
            }

            // Kind 8 and any other kind not matched above land here and treat the target as a
            // WifiDao.
            default: {
                telnotec.WifiDao parent = (telnotec.WifiDao) target;
                RoomSQLiteQuery query = (RoomSQLiteQuery) payload;
                Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) parent.database, query, false);
                try {
                    int indexId = dbutil.CursorColumns.getColumnIndex(cursor, "_id");
                    int indexBssid = dbutil.CursorColumns.getColumnIndex(cursor, "Bssid");
                    int indexName = dbutil.CursorColumns.getColumnIndex(cursor, "Name");
                    int indexDate = dbutil.CursorColumns.getColumnIndex(cursor, "DateCreated");
                    ArrayList<app.wifi3.Entry> results = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(indexId) ? null : cursor.getString(indexId);
                        String bssid = cursor.isNull(indexBssid) ? null : cursor.getString(indexBssid);
                        String name = cursor.isNull(indexName) ? null : cursor.getString(indexName);
                        long date = cursor.getLong(indexDate);
                        // Entry takes the date first, then id, BSSID and name.
                        results.add(new app.wifi3.Entry(date, id, bssid, name));
                    }
                    return results;
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Kind 1 runs the Runnable payload synchronously on the calling thread; every other kind
     * reaching here treats target as a Crashlytics controller and payload as the user id to set.
     */
    public final void runTask() {
        switch (kind) {
            case 1: {
                Runnable runnable = (Runnable) payload;
                runnable.run();
                return;
            }

            default: {
                crashlytics.CrashlyticsController controller = (crashlytics.CrashlyticsController) target;
                String userId = (String) payload;
                // The static setter receives the controller explicitly rather than being called on
                // it.
                crashlytics.CrashlyticsController.setUserId(controller, userId);
                return;
            }
        }
    }

    /**
     * Kind 2 either deletes or sends cached crash reports depending on the Boolean payload; other
     * kinds hand the payload to the report sender and return its Task.
     */
    public final Task handleCrashReports() {
        switch (kind) {
            case 2: {
                // Unboxing a null payload here throws NullPointerException before either branch
                // runs.
                Boolean sendingToken = (Boolean) payload;
                if (!sendingToken) {
                    // Priority 2 is Log.VERBOSE, so the message only appears when verbose logging
                    // is enabled for this tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }

                    tasks.CrashContext context = (tasks.CrashContext) target;
                    crashlytics.CrashlyticsController controller = (crashlytics.CrashlyticsController) context.controller;
                    crashlytics.ReportFileFilter filter = crashlytics.CrashlyticsController.fileFilter;
                    // Only files in the store directory that pass the controller's filter are
                    // removed here; listFiles returns null when a directory can't be listed, so
                    // each array goes through orEmpty before use.
                    File[] crashDir = ((File) controller.fileStore.directory).listFiles(filter);
                    List<File> crashFiles = filestore.CallblockIntroBinding.orEmpty(crashDir);
                    for (File f : crashFiles) {
                        // The boolean result of delete is ignored, so a file that can't be removed
                        // stays without any error.
                        f.delete();
                    }

                    context = (tasks.CrashContext) target;
                    filestore.CallblockIntroBinding paths = ((crashlytics.CrashlyticsController) context.controller).sessionStore.paths.paths;
                    // The reports, sessions and events directories are then emptied in turn.
                    filestore.FileUtils2.deleteAll(filestore.CallblockIntroBinding.orEmpty(((File) paths.reportsDir).listFiles()));
                    File sessionDir = (File) paths.sessionsDir;
                    File[] sessionFiles = sessionDir.listFiles();
                    filestore.FileUtils2.deleteAll(filestore.CallblockIntroBinding.orEmpty(sessionFiles));
                    File eventDir = (File) paths.eventsDir;
                    File[] eventFiles = eventDir.listFiles();
                    filestore.FileUtils2.deleteAll(filestore.CallblockIntroBinding.orEmpty(eventFiles));

                    // Once all files are removed, the controller's sessionCleared signal is
                    // completed with null, and the returned Task is already finished.
                    tasks.CrashContext ctx = (tasks.CrashContext) target;
                    ((crashlytics.CrashlyticsController) ctx.controller).sessionCleared.trySetResult(null);
                    return Tasks.forResult(null);
                }

                // Priority 3 is Log.DEBUG.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                }

                // The payload is read again; this point is only reached when it is true.
                boolean send = ((Boolean) payload).booleanValue();
                tasks.CrashContext context = (tasks.CrashContext) target;
                DataCollectionController dcc = ((crashlytics.CrashlyticsController) context.controller).dataCollectionController;
                if (!send) {
                    dcc.getClass();
                    throw new IllegalStateException("An invalid data collection token was used.");
                }

                // Completes the data collection controller's send signal before chaining the send
                // work.
                dcc.sendTask.trySetResult(null);
                Executor executor = (Executor) ((crashlytics.CrashlyticsController) context.controller).executorHolder.executor;
                // The continuation runs on the controller's executor only if context.task
                // succeeds; a failure of that task passes straight through to the returned Task
                // without running it.
                return ((Task) context.task).onSuccessTask(executor, new messaging.ParsedIniData(this, executor, 0));
            }

            // Kind 4, and any kind other than 2 that reaches this method.
            default: {
                CrashReportSender sender = (CrashReportSender) target;
                app.migration.CallHistoryDaoImpl report = (app.migration.CallHistoryDaoImpl) payload;
                // Delegates to the static send helper, passing the sender explicitly, and returns
                // its Task as is.
                return CrashReportSender.send(sender, report);
            }
        }
    }
}
