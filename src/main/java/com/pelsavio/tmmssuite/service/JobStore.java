/*
 * Keeps a registry of network jobs keyed by job id, held in a HashMap of JobContext objects and
 * mirrored into the jobStore table of the app-private SQLite file jobStore.db. Job arguments are
 * stored in the table as Java-serialized blobs. Callers get one shared instance from getInstance,
 * which opens the database and prepares an InsertHelper. After that, storeJob writes a job to both
 * layers and lookups such as getJob fall back to the table when the map misses. retore2MemoryJob
 * reloads stored rows into memory and requests scheduling. Every public method is synchronized on
 * the instance, so the map and the database handle are only touched under that one lock.
 */
package com.pelsavio.tmmssuite.service;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.LogHelper;
import app.core2.TmmsLogger2;

public class JobStore {

    /**
     * Plain row holder for one jobStore record, used to pass data between the cursor readers and
     * the inserter; the argument field holds the decoded object, not the blob.
     */
    public static class DatabaseJobResult {
        public String jobID;
        public String jobStatus;
        public String jobType;
        public NetworkJobManager.JobArguments jobArguments;

        public DatabaseJobResult() {
            jobID = null;
            jobStatus = null;
            jobType = null;
            jobArguments = null;
        }

        public DatabaseJobResult(String jobID, String status, String type, NetworkJobManager.JobArguments jobArgs) {
            this.jobID = jobID;
            jobStatus = status;
            jobType = type;
            jobArguments = jobArgs;
        }

        @Override
        public String toString() {
            StringBuilder append = new StringBuilder("DatabaseJobResult [jobID=").append(jobID)
                    .append(", jobStatus=").append(jobStatus)
                    .append(", jobType=");

            return LogHelper.appendTail(append, jobType, "]");
        }
    }

    /**
     * Per-job state that lives only in memory: the cancel flag, the retry counter and the attached
     * NetworkBaseJob are never written to the table, so a job reloaded from the database starts
     * with all three reset.
     */
    public static class JobContext {
        public NetworkBaseJob job = null;
        /**
         * Package-private, while cancelJob and addMemoryJob reach it through setCancel and
         * isCancel.
         */
        boolean isCancel = false;
        private int runTimes = 0;
        public NetworkJobManager.JobArguments arguments;
        public String jobType;
        public String jobStatus;

        public JobContext(NetworkJobManager.JobArguments arguments, String jobType, String jobStatus) {
            this.arguments = arguments;
            this.jobType = jobType;
            this.jobStatus = jobStatus;
        }

        public void addRunTimes() {
            // The pre-increment runs before the modulo, so the counter cycles through 0 to 9: from
            // 9 it becomes (9+1)%10 = 0.
            runTimes = ++runTimes % 10;
        }

        public NetworkBaseJob getJob() {
            return this.job;
        }

        public String getJobStatus() {
            return this.jobStatus;
        }

        public String getJobType() {
            return this.jobType;
        }

        public int getRunTimes() {
            return this.runTimes;
        }

        public boolean isCancel() {
            return this.isCancel;
        }

        public void setCancel(boolean isCancel) {
            this.isCancel = isCancel;
        }

        public void setJob(NetworkBaseJob job) {
            this.job = job;
        }

        public void setJobStatus(String jobStatus) {
            this.jobStatus = jobStatus;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }
    }

    public static final String TAG = ServiceConfig.makeLogTag(JobStore.class);
    /**
     * Any file whose stored version differs from this value has its table dropped and rebuilt in
     * init, discarding saved jobs.
     */
    private static final int JOBSTORE_DATABASE_VERSION = 2;
    private static final String JOB_ID_COL = "job_id";
    private static final String JOB_PARA1_COL = "job_para1";
    private static final String JOB_STATUS_COL = "job_status";
    private static final String JOB_TYPE_COL = "job_type";
    private static final String PK_COL = "_id";
    /**
     * Lazily created singleton guarded by the static synchronized getInstance.
     */
    private static JobStore mInstance = null;

    /**
     * Serializes the arguments with ObjectOutputStream into an in-memory buffer; any IOException,
     * for example from an argument that isn't serializable, yields null after the error is logged.
     */
    public static byte[] JobArguments2byte(NetworkJobManager.JobArguments jargs) {
        byte[] bytes = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(jargs);
            bytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            bytes = null;
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (null == bytes)
            TmmsLogger2.errorTagged(TAG, "write object to byte array error!");

        return bytes;
    }

    /**
     * Reverses JobArguments2byte; a null blob returns null at once, and a corrupt stream, an I/O
     * error or an unknown class also yields null, so callers can treat null as "unreadable row".
     */
    public static NetworkJobManager.JobArguments byte2JobArguments(byte[] jargs) {
        NetworkJobManager.JobArguments jas = null;
        boolean failed = false;

        if (null == jargs)
            return null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(jargs);
            ois = new ObjectInputStream(bais);
            // The cast throws ClassCastException, which none of the catches handles, if the blob
            // holds an object of a different type.
            jas = (NetworkJobManager.JobArguments) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            failed = true;
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            try {
                if (ois != null)
                    ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (failed) {
            TmmsLogger2.errorTagged(TAG, "Read object from byte array error!");
            return null;
        }
        return jas;
    }

    /**
     * Stores the application context, so the singleton does not keep the caller's Activity or
     * Service alive.
     */
    public synchronized static JobStore getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new JobStore(context.getApplicationContext());
        }
        return mInstance;
    }

    private SQLiteDatabase jobStoreDatabase = null;
    /**
     * Built once per open database handle and tied to that handle, which is why sureOpen rebuilds
     * it after reopening.
     */
    private DatabaseUtils.InsertHelper jobInserter = null;
    /**
     * Column positions inside jobInserter, resolved by init or sureOpen; they are meaningless
     * until the inserter exists.
     */
    private int JOB_ID_INDEX;
    private int JOB_STATUS_INDEX;
    private int JOB_TYPE_INDEX;
    private int JOB_PARA1_INDEX;

    /**
     * In-memory cache keyed by job id; it can hold jobs that were never written to the table, via
     * storeJobJustToMem.
     */
    private Map<String, JobContext> map = new HashMap<String, JobContext>();
    /**
     * Replaces any existing entry with a fresh JobContext and carries over only the cancel flag;
     * the retry count and attached job are dropped. For example, storing again a job that was
     * cancelled and had run 3 times gives a context that is still cancelled but has run 0 times.
     */
    private void addMemoryJob(String jobId, NetworkJobManager.JobArguments arguments, String jobType, String jobStatus) {
        boolean isCancelJob = false;
        if (hasMemoryJob(jobId)) {
            TmmsLogger2.debugTagged(TAG, "update memory store for " + jobId);
            // hasMemoryJob was true just above, so getJob returns the existing entry without
            // touching the database.
            JobContext context = getJob(jobId);
            isCancelJob = context.isCancel();
        }

        JobContext context = new JobContext(arguments, jobType, jobStatus);
        context.setCancel(isCancelJob);
        LogHelper.logTagged("add memory job ", jobId, TAG);
        map.put(jobId, context);
    }

    private void deleteMemoryJob(String jobId) {
        LogHelper.logTagged("delete memory job ", jobId, TAG);
        map.remove(jobId);
    }

    private boolean hasMemoryJob(String jobId) {
        LogHelper.logTagged("query memory job ", jobId, TAG);
        return map.containsKey(jobId);
    }

    private JobStore(Context context) {
        init(context);
    }

    /**
     * The UNIQUE(job_id) ON CONFLICT REPLACE clause in the schema makes this an upsert: inserting
     * an id that already exists replaces its row.
     */
    private void addDatabaseJob(DatabaseJobResult jobResult) {
        TmmsLogger2.debugTagged(TAG, "store job to database");

        jobInserter.prepareForInsert();
        jobInserter.bind(JOB_ID_INDEX, jobResult.jobID);
        jobInserter.bind(JOB_STATUS_INDEX, jobResult.jobStatus);
        jobInserter.bind(JOB_TYPE_INDEX, jobResult.jobType);
        // If serialization fails, the row is still inserted, but its blob can't be decoded later,
        // so both database readers skip it.
        jobInserter.bind(JOB_PARA1_INDEX, JobArguments2byte(jobResult.jobArguments));
        jobInserter.execute();
    }

    /**
     * Called only from init after upgradeCacheDatabase has dropped any old table, so CREATE TABLE
     * without IF NOT EXISTS does not collide.
     */
    private void bootstrapCacheDatabase() {
        if (null != jobStoreDatabase)
            jobStoreDatabase
                    .execSQL("CREATE TABLE jobStore (_id INTEGER PRIMARY KEY, job_id TEXT NOT NULL, job_status TEXT, job_type TEXT, job_para1 BLOB,  UNIQUE (job_id) ON CONFLICT REPLACE);");
    }

    /**
     * Does nothing when the handle is null or closed, so deleteJob still clears memory in that
     * case.
     */
    private void deleteDatabaseJob(String jobId) {
        if (null != jobStoreDatabase && jobStoreDatabase.isOpen()) {
            jobStoreDatabase.execSQL("DELETE FROM jobStore WHERE job_id = ?",
                    new String[] {
                        jobId
                    });
        }
    }

    /**
     * Returns an empty list when there is no database; rows whose arguments fail to decode are
     * logged and left out, so one bad row does not stop the rest from loading.
     */
    private List<DatabaseJobResult> getAllDatabaseJob() {
        List<DatabaseJobResult> results = new ArrayList<DatabaseJobResult>();
        Cursor cursor = null;
        if (null != jobStoreDatabase) {
            try {
                cursor = jobStoreDatabase
                        .rawQuery(
                                "SELECT job_id, job_status, job_type, job_para1 FROM jobStore",
                                null);

                // Column indexes 0 to 3 follow the SELECT column order, not the table layout.
                while (cursor.moveToNext()) {
                    DatabaseJobResult result = new DatabaseJobResult();
                    result.jobID = cursor.getString(0);
                    result.jobStatus = cursor.getString(1);
                    result.jobType = cursor.getString(2);
                    result.jobArguments = byte2JobArguments(cursor.getBlob(3));
                    if (null != result.jobArguments) {
                        results.add(result);
                    } else
                        TmmsLogger2.errorTagged(TAG,
                                "read job arguments error in get all jobs " + result.jobID);
                }
            } catch (IllegalStateException e) {
                TmmsLogger2.errorTagged(TAG, "get job from database " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return results;
    }

    /**
     * Reads only the first match; the unique constraint on job_id means there is at most one.
     * Returns null both for "no row" and for "row with unreadable arguments".
     */
    private DatabaseJobResult getDatabaseJobResult(String jobId) {
        if (null != jobStoreDatabase) {
            Cursor cursor = null;
            DatabaseJobResult result;
            try {
                cursor = jobStoreDatabase.rawQuery(
                        "SELECT job_id, job_status, job_type, job_para1 FROM jobStore WHERE job_id = ?",
                        new String[] {
                            jobId
                        });
                if (cursor.moveToFirst()) {
                    result = new DatabaseJobResult();
                    result.jobID = cursor.getString(0);
                    result.jobStatus = cursor.getString(1);
                    result.jobType = cursor.getString(2);
                    result.jobArguments = byte2JobArguments(cursor.getBlob(3));
                    if (null != result.jobArguments)
                        return result;
                    TmmsLogger2.errorTagged(TAG, "read job arguments error " + result.jobID);
                    return null;
                }
            } catch (IllegalStateException e) {
                TmmsLogger2.errorTagged(TAG, "get job from database " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private JobContext getMemoryJob(String jobId) {
        return map.get(jobId);
    }

    /**
     * Checks only whether an id row exists, without decoding the blob.
     */
    private boolean hasDatabaseJob(String jobId) {
        boolean ret = false;
        if (null != jobStoreDatabase) {
            Cursor cursor = null;
            try {
                cursor = jobStoreDatabase.query("jobStore", new String[] {
                    JOB_ID_COL
                }, "job_id=?", new String[] {
                    jobId
                }, null, null, null);

                if (cursor.moveToFirst()) {
                    ret = true;
                }
            } catch (IllegalStateException e) {
                TmmsLogger2.warnTagged(TAG, "hasJob " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    /**
     * Opens the file, deletes and recreates it once if opening throws, and leaves jobStoreDatabase
     * null if the delete fails; every database helper checks for null, so the store then works
     * from memory alone.
     */
    private void init(Context context) {
        try {
            jobStoreDatabase = context.openOrCreateDatabase("jobStore.db",
                    Context.MODE_PRIVATE, null);
        } catch (SQLiteException e) {
            TmmsLogger2.errorWithThrowable(TAG, "init: jobStore.db open error ", e);
            if (context.deleteDatabase("jobStore.db")) {
                jobStoreDatabase = context.openOrCreateDatabase("jobStore.db",
                        Context.MODE_PRIVATE, null);
            }
        }
        // A freshly created file reports version 0, so it also goes through this path and gets its
        // table created.
        if (null != jobStoreDatabase
                && jobStoreDatabase.getVersion() != JOBSTORE_DATABASE_VERSION) {
            // Dropping, setting the version and creating run in one transaction, so a failure
            // leaves neither a missing table nor a new version number on the old table.
            jobStoreDatabase.beginTransaction();
            try {
                upgradeCacheDatabase();
                bootstrapCacheDatabase();
                jobStoreDatabase.setTransactionSuccessful();
            } finally {
                jobStoreDatabase.endTransaction();
            }
        }

        // The inserter must be built after the table exists, because InsertHelper looks up the
        // table's columns when asked for indexes.
        if (null != jobStoreDatabase) {
            jobInserter = new DatabaseUtils.InsertHelper(jobStoreDatabase, "jobStore");
            JOB_ID_INDEX = jobInserter.getColumnIndex(JOB_ID_COL);
            JOB_STATUS_INDEX = jobInserter.getColumnIndex(JOB_STATUS_COL);
            JOB_TYPE_INDEX = jobInserter.getColumnIndex(JOB_TYPE_COL);
            JOB_PARA1_INDEX = jobInserter.getColumnIndex(JOB_PARA1_COL);
        }
    }

    private void upgradeCacheDatabase() {
        jobStoreDatabase.execSQL("DROP TABLE IF EXISTS jobStore");
        jobStoreDatabase.setVersion(JOBSTORE_DATABASE_VERSION);
    }

    /**
     * Uses getJob, so a job known only to the database is first copied into memory and then
     * counted.
     */
    public synchronized void addRetryTimes(String jobId) {
        JobContext context = getJob(jobId);
        if (null == context) {
            TmmsLogger2.debugTagged(TAG, "No job for adding retry times " + jobId);
            return;
        }
        context.addRunTimes();
    }

    /**
     * The flag is set only in memory; a job reloaded from the table later comes back uncancelled.
     */
    public synchronized void cancelJob(String jobId) {
        JobContext context = getJob(jobId);
        if (null == context) {
            TmmsLogger2.debugTagged(TAG, "No job for cancel " + jobId);
            return;
        }
        TmmsLogger2.debugTagged(TAG, "Cancel job for " + jobId);
        context.setCancel(true);
    }

    /**
     * Empties both layers; the empty Object array binds no arguments.
     */
    public synchronized void clearJobs() {
        map.clear();
        jobStoreDatabase.execSQL("DELETE FROM jobStore", new Object[0]);
    }

    /**
     * Setting the field to null makes the database helpers skip work and lets sureOpen reopen
     * through init.
     */
    public synchronized void close() {
        if (null != jobStoreDatabase) {
            jobStoreDatabase.close();
            jobStoreDatabase = null;
        }
    }

    /**
     * Removes the table row before the map entry; when the database is closed only the map entry
     * goes.
     */
    public synchronized void deleteJob(String jobId) {
        deleteDatabaseJob(jobId);
        deleteMemoryJob(jobId);
    }

    /**
     * Drops every job of the given type unless its status is "status_run", removing it from both
     * memory and the table through deleteJob.
     */
    public synchronized void filterJobs(String jobType) {
        // Iterates a copy of the keys because deleteJob removes entries from the map inside the
        // loop.
        Set<String> keys = new HashSet<String>(map.keySet());
        for (String key : keys) {
            JobContext context = map.get(key);
            if (context.getJobType().equals(jobType)
                    && !context.getJobStatus().equals("status_run")) {
                TmmsLogger2.debugTagged(TAG, "Will filter job " + key + "for type " + jobType);
                deleteJob(key);
            }
        }
    }

    /**
     * Searches memory only, and returns the live JobContext objects rather than copies, so changes
     * made by the caller show up in the store.
     */
    public synchronized List<JobContext> getAllMemoryJobForStatus(String status) {
        List<JobContext> jobs = new LinkedList<JobContext>();
        for (String key : map.keySet()) {
            JobContext context = map.get(key);
            if (context.getJobStatus().equals(status)) {
                TmmsLogger2.debugTagged(TAG, "find job " + key + " match status " + status);
                jobs.add(map.get(key));
            }
        }
        return jobs;
    }

    /**
     * The hasJob call loads a job from the table into memory on a miss, so the returned context
     * may be freshly created with status "status_initial".
     */
    public synchronized JobContext getJob(String jobId) {
        if (!hasJob(jobId))
            return null;
        return getMemoryJob(jobId);
    }

    /**
     * Returns 0 both for an unknown job and for one whose counter has just wrapped.
     */
    public synchronized int getRetryTimes(String jobId) {
        JobContext context = getJob(jobId);
        if (null == context) {
            TmmsLogger2.debugTagged(TAG, "No job for getting retry times " + jobId);
            return 0;
        }
        int times = context.getRunTimes();
        TmmsLogger2.debugTagged(TAG, "job retry times " + times);
        return times;
    }

    /**
     * Besides answering, this loads a job found only in the table into memory with status
     * "status_initial" and no cancel flag, so later memory-only calls such as
     * updateMemoryJobStatus will find it.
     */
    public synchronized boolean hasJob(String jobId) {
        if (!hasMemoryJob(jobId)) {
            TmmsLogger2.debugTagged(TAG, "Find no job in memory " + jobId);
            DatabaseJobResult result = getDatabaseJobResult(jobId);
            if (null != result) {
                TmmsLogger2.debugTagged(TAG, "Copy job from database2memory " + jobId);
                addMemoryJob(jobId, result.jobArguments, result.jobType,
                        "status_initial");
                return true;
            }
            TmmsLogger2.debugTagged(TAG, "Database also has no job " + jobId);
            return false;
        }
        return true;
    }

    /**
     * Memory-only check for any other job of the same type; the excluded id lets a job ask whether
     * a different job of its kind exists.
     */
    public synchronized boolean hasJob(String jobType, String exceptionJobId) {
        Set<String> keys = new HashSet<String>(map.keySet());
        for (String key : keys) {
            JobContext context = map.get(key);
            // The key copy keeps the loop from depending on the live key set while it iterates.
            if (key.equals(exceptionJobId) || !context.getJobType().equals(jobType))
                continue;
            TmmsLogger2.debugTagged(TAG, "job already exist in memory " + jobType + "  jobID:"
                    + key);
            return true;
        }
        return false;
    }

    /**
     * An unknown id counts as cancelled, so a job whose record is gone from both layers reads as
     * cancelled.
     */
    public synchronized boolean isCancelJob(String jobId) {
        JobContext context = getJob(jobId);
        if (null == context) {
            TmmsLogger2.debugTagged(TAG, "No job for checking cancel " + jobId);
            return true;
        }
        boolean isCancel = context.isCancel();
        TmmsLogger2.debugTagged(TAG, "check job cancel result " + isCancel);
        return isCancel;
    }

    /**
     * Rebuilds memory from the table: ids already in memory are skipped, rows of the
     * SetCredentialByApplicationID type are deleted from both layers, and the rest are added with
     * status "status_waitretry".
     */
    public synchronized void retore2MemoryJob(AlarmManager am, Context context) {
        boolean needRestart = false;
        for (DatabaseJobResult jobResult : getAllDatabaseJob()) {
            if (hasMemoryJob(jobResult.jobID)) {
                TmmsLogger2.debugTagged(TAG, "memory already has job " + jobResult.jobID);
                continue;
            }
            if (jobResult.jobType.equals("com.pelsavio.tmmssuite.start.SetCredentialByApplicationID")) {
                deleteJob(jobResult.jobID);
                continue;
            }
            
            JobContext jobContext = new JobContext(jobResult.jobArguments, jobResult.jobType,
                    "status_waitretry");
            // For a type listed in SINGLE_JOB_SET, earlier non-running jobs of that type are
            // removed from memory and table before this one is added. For example, if rows A and B
            // share such a type, adding B deletes A, which was restored just before with
            // "status_waitretry", so only B survives.
            if (ServiceConfig.SINGLE_JOB_SET.contains(jobContext.getJobType()))
                filterJobs(jobContext.getJobType());
            map.put(jobResult.jobID, jobContext);
            needRestart = true;
            TmmsLogger2.debugTagged(TAG, "will restart job from database for " + jobResult.jobID);
        }
        // One scheduleJob call covers all restored jobs, and none is made if nothing was restored.
        if (needRestart)
            NetworkBaseJob.scheduleJob(1000L, am, context);
    }

    /**
     * Writes the table row before the memory entry; the memory entry keeps the cancel flag of any
     * job already stored under the same id.
     */
    public synchronized void storeJob(String jobId, String jobType, String jobStatus,
            NetworkJobManager.JobArguments jobArguments) {
        addDatabaseJob(new DatabaseJobResult(jobId, jobStatus, jobType, jobArguments));
        addMemoryJob(jobId, jobArguments, jobType, jobStatus);
    }

    /**
     * Jobs stored this way have no table row, so retore2MemoryJob never brings them back and
     * hasJob stops finding them once they leave memory.
     */
    public synchronized void storeJobJustToMem(String jobId, String jobType, String jobStatus,
            NetworkJobManager.JobArguments jobArguments) {
        addMemoryJob(jobId, jobArguments, jobType, jobStatus);
    }

    /**
     * A null database (init failed or close ran) is opened again through init, which deletes and
     * rebuilds only a file that won't open.
     */
    public synchronized void sureOpen(Context context) {
        if (null == jobStoreDatabase) {
            init(context);
        }

        // A handle that exists but is closed is reopened directly without the version check, and
        // the inserter and its column indexes are rebuilt against the new handle.
        if (null != jobStoreDatabase && !jobStoreDatabase.isOpen()) {
            jobStoreDatabase = context.openOrCreateDatabase("jobStore.db",
                    Context.MODE_PRIVATE, null);
            if (null != jobStoreDatabase) {
                jobInserter = new DatabaseUtils.InsertHelper(jobStoreDatabase, "jobStore");
                JOB_ID_INDEX = jobInserter.getColumnIndex(JOB_ID_COL);
                JOB_STATUS_INDEX = jobInserter.getColumnIndex(JOB_STATUS_COL);
                JOB_TYPE_INDEX = jobInserter.getColumnIndex(JOB_TYPE_COL);
                JOB_PARA1_INDEX = jobInserter.getColumnIndex(JOB_PARA1_COL);
            }
        }
    }

    /**
     * Looks only in the map, unlike getJob, so a job present only in the table is reported as
     * missing.
     */
    public synchronized boolean updateMemoryJob(String jobId, NetworkBaseJob job) {
        JobContext context = map.get(jobId);
        if (null == context) {
            TmmsLogger2.debugTagged(TAG, "update job find empty for " + jobId);
            return false;
        }
        context.setJob(job);
        return true;
    }

    /**
     * Changes the status in memory only; the table keeps the status from the last storeJob.
     */
    public synchronized boolean updateMemoryJobStatus(String jobId, String jobStatus) {
        TmmsLogger2.debugTagged(TAG, "update " + jobStatus + " for " + jobId);
        JobContext context = map.get(jobId);
        if (null == context) {
            TmmsLogger2.debugTagged(TAG, "update job tatus find empty for " + jobId);
            return false;
        }
        context.setJobStatus(jobStatus);
        return true;
    }
}
