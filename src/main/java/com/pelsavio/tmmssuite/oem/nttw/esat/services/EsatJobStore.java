/*
 * Keeps a registry of jobs in two tiers. One tier is an in-memory map from job id to JobContext;
 * the other is an SQLite table in EsatJobStore.db holding id, status, type and the Java-serialized
 * JobArguments. storeJob writes to both tiers. hasJob and getJob fall back to the table and copy a
 * found row into memory as "status_initial", while restore2MemoryJob loads every readable row as
 * "status_waitretry" and schedules EsatHttpJob. Cancel flags, the attached EsatHttpJob and any
 * status changed later through updateMemoryJobStatus exist only in memory; the single instance
 * comes from getInstance, and sureOpen reopens the database after close.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.services;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs.EsatHttpJob;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EsatJobStore {
    private static final String TAG = LogTag.of(EsatJobStore.class);
    /**
     * Compared with the database's user version in init; any mismatch drops and recreates the
     * table, which discards every stored job.
     */
    private static final int JOBSTORE_DATABASE_VERSION = 1;

    private static final String PK_COL = "_id";
    private static final String JOB_ID_COL = "job_id";
    private static final String JOB_STATUS_COL = "job_status";
    private static final String JOB_TYPE_COL = "job_type";
    private static final String JOB_PARA1_COL = "job_para1";
    /**
     * Insert-column positions looked up from the current jobInserter in init and sureOpen;
     * addDatabaseJob binds through them, so they must come from the same helper that executes the
     * insert.
     */
    private int JOB_ID_INDEX;
    private int JOB_STATUS_INDEX;
    private int JOB_TYPE_INDEX;
    private int JOB_PARA1_INDEX;
    /**
     * Created lazily by getInstance; the Context passed on the first call is the one used to open
     * the database.
     */
    private static EsatJobStore mInstance = null;
    public static class JobContext {
        public String jobType;
        public String jobStatus;
        public EsatJobManager.JobArguments arguments;
        public EsatHttpJob job = null;
        /**
         * Starts false for a new context; addMemoryJob copies it onto any replacement context for
         * the same id.
         */
        boolean isCancel = false;
        public JobContext(EsatJobManager.JobArguments arguments, String jobType, String jobStatus){
            this.arguments = arguments;
            this.jobType = jobType;
            this.jobStatus = jobStatus;
        }
        public EsatHttpJob getJob() {
            return job;
        }
        public String getJobStatus() {
            return jobStatus;
        }
        public String getJobType() {
            return jobType;
        }
        public boolean isCancel() {
            return isCancel;
        }
        public void setCancel(boolean isCancel) {
            this.isCancel = isCancel;
        }
        public void setJob(EsatHttpJob job) {
            this.job = job;
        }
        public void setJobStatus(String jobStatus) {
            this.jobStatus = jobStatus;
        }
        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

    }
    public static class DatabaseJobResult {
        public String jobID;
        public String jobStatus;
        public String jobType;
        public EsatJobManager.JobArguments jobArguments;
        public DatabaseJobResult() {
            this.jobID = null;
            this.jobStatus = null;
            this.jobType = null;
            this.jobArguments = null;
        }
        public DatabaseJobResult(String jobID, String jobStatus, String jobType, EsatJobManager.JobArguments jobArguments) {
            this.jobID = jobID;
            this.jobStatus = jobStatus;
            this.jobType = jobType;
            this.jobArguments = jobArguments;
        }
        @Override
        public String toString() {
            // Leaves out the arguments, so logging a result never prints the serialized job
            // parameters.
            return "DatabaseJobResult [jobID=" + jobID + ", jobStatus="
                    + jobStatus + ", jobType="
                    + jobType + "]";
        }

    }
    private SQLiteDatabase jobStoreDatabase = null;
    /**
     * Rebuilt whenever the database is opened again, because it is tied to one SQLiteDatabase
     * object.
     */
    private DatabaseUtils.InsertHelper jobInserter = null;

    /**
     * Not synchronized itself; every path that reaches it runs under the instance lock of a
     * synchronized method.
     */
    private Map<String,JobContext> map = new HashMap<String,JobContext>();

    /*-------------- memory operation begin---------------*/
    private void addMemoryJob(String jobId, EsatJobManager.JobArguments arguements, String jobType, String jobStatus) {
        // Re-adding an id keeps its cancel flag, so a job cancelled and then stored again stays
        // cancelled, but the attached EsatHttpJob is not carried over and becomes null.
        boolean isCancel = false;
        if (hasMemoryJob(jobId)) {
            Log.d(TAG, "update memory store for "+jobId);
            // hasMemoryJob was just true, so getJob reads the map without touching the database.
            isCancel = getJob(jobId).isCancel();
        }
        JobContext jobContext = new JobContext(arguements, jobType, jobStatus);
        jobContext.setCancel(isCancel);
        Log.d(TAG, "add memory job "+jobId);
        map.put(jobId, jobContext);
    }
    private void deleteMemoryJob(String jobId) {
        Log.d(TAG, "delete memory job "+jobId);
        // Removing an id that is not present does nothing.
        map.remove(jobId);
    }
    private boolean hasMemoryJob(String jobId){
        Log.d(TAG, "query memory job "+ jobId);
        return map.containsKey(jobId);
    }
    /*-------------- memory operation end---------------*/
    /*-------------- database operation begin---------------*/
    private EsatJobStore(Context ctx) {
        init(ctx);
    }
    private static byte[] JobArguments2byte(EsatJobManager.JobArguments argument) {
        byte[] data = null;
        ByteArrayOutputStream byteArrayOutputstream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            // Any IOException, such as from a non-serializable field inside the arguments, skips
            // the return and leads to the null result below.
            objectOutputStream = new ObjectOutputStream(byteArrayOutputstream);
            objectOutputStream.writeObject(argument);
            data = byteArrayOutputstream.toByteArray();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException; the null goes on to addDatabaseJob and is stored in
        // the BLOB column.
        Log.e(TAG,"write object to byte array error!");
        return data;
    }
    private void addDatabaseJob(DatabaseJobResult jobResult) {
        Log.d(TAG, "store job to database");
        // Clears earlier bindings, so columns not bound below, such as _id, are left for SQLite to
        // assign.
        jobInserter.prepareForInsert();
        jobInserter.bind(JOB_ID_INDEX, jobResult.jobID);
        jobInserter.bind(JOB_STATUS_INDEX, jobResult.jobStatus);
        jobInserter.bind(JOB_TYPE_INDEX, jobResult.jobType);
        jobInserter.bind(JOB_PARA1_INDEX, JobArguments2byte(jobResult.jobArguments));
        // Because job_id is UNIQUE with ON CONFLICT REPLACE, storing an id already in the table
        // replaces the old row rather than failing.
        jobInserter.execute();
    }
    private void bootstrapCacheDatabase() {
        // Called only from init, inside the transaction and right after upgradeCacheDatabase has
        // dropped the table.
        if (jobStoreDatabase != null)
            jobStoreDatabase.execSQL("CREATE TABLE EsatJobStore (" + PK_COL
                + " INTEGER PRIMARY KEY, " + JOB_ID_COL + " TEXT NOT NULL, "
                + JOB_STATUS_COL + " TEXT, " + JOB_TYPE_COL + " TEXT, " +JOB_PARA1_COL + " BLOB, "
                + " UNIQUE (" + JOB_ID_COL
                + ") ON CONFLICT REPLACE"
                + ");");
    }
    private static EsatJobManager.JobArguments byte2JobArguments(byte[] data) {

        ObjectInputStream objectInputStream = null;
        // A null BLOB, for example one written after a failed serialization, is treated as
        // unreadable and gives null.
        if (data == null) {
            Log.e(TAG,"Read object from byte array error!");
            return null;
        }
        try {
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(data));
            EsatJobManager.JobArguments arguement = (EsatJobManager.JobArguments) objectInputStream.readObject();
            return arguement;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e(TAG,"Read object from byte array error!");
        return null;

    }
    private void deleteDatabaseJob(String jobId) {
        if (jobStoreDatabase != null && jobStoreDatabase.isOpen()) {
            jobStoreDatabase.execSQL(
                    "DELETE FROM EsatJobStore WHERE " + JOB_ID_COL + " = ?", new String[]{jobId});
        }
    }
    /**
     * Gives an empty list when the database is null. Rows whose arguments cannot be read are left
     * out of the list but stay in the table.
     */
    private List<DatabaseJobResult> getAllDatabaseJob() {
        List<DatabaseJobResult> result = new ArrayList<DatabaseJobResult>();
        if (jobStoreDatabase == null)
            return result;
        Cursor c = null;
        try {
            c = jobStoreDatabase.rawQuery(
                      "SELECT " + JOB_ID_COL + ", " + JOB_STATUS_COL + ", "
                      + JOB_TYPE_COL + ", "+ JOB_PARA1_COL
                      + " FROM EsatJobStore",
                      null);
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (c.moveToNext()) {
                DatabaseJobResult job = new DatabaseJobResult();
                job.jobID = c.getString(0);
                job.jobStatus = c.getString(1);
                job.jobType = c.getString(2);
                job.jobArguments = byte2JobArguments(c.getBlob(3));
                if (job.jobArguments == null) {
                    Log.e(TAG, "read job arguments error in get all jobs " + job.jobID);
                    continue;
                }
                result.add(job);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "get job from database " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns null when no row matches, when the arguments cannot be deserialized, or on
     * IllegalStateException; the outer finally closes the cursor on every one of these paths.
     */
    private DatabaseJobResult getDatabaseJobResult(String jobId) {
        Cursor c = null;
        try{
            try {
                c = jobStoreDatabase.rawQuery(
                          "SELECT " + JOB_ID_COL + ", " + JOB_STATUS_COL + ", "
                          + JOB_TYPE_COL + ", "+ JOB_PARA1_COL
                          + " FROM EsatJobStore WHERE " + JOB_ID_COL + " = ?",
                          new String[]{jobId});
                // job_id is UNIQUE, so at most one row can match and only the first is read.
                if (c.moveToFirst()) {
                    DatabaseJobResult job = new DatabaseJobResult();
                    job.jobID = c.getString(0);
                    job.jobStatus = c.getString(1);
                    job.jobType = c.getString(2);
                    job.jobArguments = byte2JobArguments(c.getBlob(3));
                    if (job.jobArguments == null) {
                        Log.e(TAG, "read job arguments error " + job.jobID);
                        return null;
                    }
                    return job;
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "get job from database " + e);
                return null;
            }
        }
        finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    public synchronized static EsatJobStore getInstance(Context ctx) {
        if (mInstance == null)
            mInstance = new EsatJobStore(ctx);
        return mInstance;
    }
    private synchronized JobContext getJob(String jobId) {
        // hasJob loads a job found only in the database into memory first, so the map lookup below
        // finds it.
        if (!hasJob(jobId))
            return null;
        return getMemoryJob(jobId);
    }
    private JobContext getMemoryJob(String jobId){
        return map.get(jobId);
    }
    private boolean hasDatabaseJob(String jobId) {
        // Reports false when the database is null or the query throws IllegalStateException, as
        // well as when no row matches.
        if (jobStoreDatabase == null)
            return false;
        Cursor c = null;
        boolean hasJob = false;
        try {
            c = jobStoreDatabase.query("EsatJobStore", new String[]{JOB_ID_COL},
                    JOB_ID_COL + "=?",
                    new String[]{jobId}, null, null, null);
            hasJob = c.moveToFirst();
        } catch (IllegalStateException e) {
            Log.e(TAG, "hasJob " , e);
        }
        finally {
            if (c != null)
                c.close();
        }
        return hasJob;
    }
    private void init(Context ctx) {
        try {
            // If opening fails, the file is deleted and opened once more; an exception from that
            // second attempt propagates to the caller.
            jobStoreDatabase = ctx.openOrCreateDatabase("EsatJobStore.db",
                    Context.MODE_PRIVATE, null);
        } catch (SQLiteException e) {
            if (ctx.deleteDatabase("EsatJobStore.db"))
                jobStoreDatabase = ctx.openOrCreateDatabase("EsatJobStore.db",
                    Context.MODE_PRIVATE, null);
        }
        // A newly created file has user version 0, which differs from 1, so its table is created
        // here; the drop, the setVersion and the create commit or roll back together in one
        // transaction.
        if (jobStoreDatabase != null && jobStoreDatabase.getVersion() != JOBSTORE_DATABASE_VERSION) {
            jobStoreDatabase.beginTransaction();
            try {
                upgradeCacheDatabase();
                bootstrapCacheDatabase();
                jobStoreDatabase.setTransactionSuccessful();
            } finally {
                jobStoreDatabase.endTransaction();
            }
        }
        if (jobStoreDatabase != null) {
            // Column indexes are read from the helper only after the table is known to exist with
            // the current schema.
            jobInserter = new DatabaseUtils.InsertHelper(jobStoreDatabase, "EsatJobStore");
            JOB_ID_INDEX = jobInserter.getColumnIndex("job_id");
            JOB_STATUS_INDEX = jobInserter.getColumnIndex("job_status");
            JOB_TYPE_INDEX = jobInserter.getColumnIndex("job_type");
            JOB_PARA1_INDEX = jobInserter.getColumnIndex("job_para1");
        }
    }
    private void upgradeCacheDatabase() {
        // Setting the version before the CREATE TABLE is safe because both take effect only when
        // the transaction is marked successful.
        jobStoreDatabase.execSQL("DROP TABLE IF EXISTS EsatJobStore");
        jobStoreDatabase.setVersion(JOBSTORE_DATABASE_VERSION);
    }
    /*-------------- database operation end---------------*/

    public synchronized void cancelJob(String jobId) {
        // getJob can load the job from the database first; the cancel flag is set only in memory
        // and is never written to the table.
        JobContext job = getJob(jobId);
        if (job == null) {
            Log.w(TAG, "No job for cancel " + jobId);
            return;
        }
        Log.d(TAG, "Cancel job for " + jobId);
        job.setCancel(true);
    }
    public synchronized void close() {
        if (jobStoreDatabase != null) {
            jobStoreDatabase.close();
            // Setting the field to null is what makes sureOpen call init again later.
            jobStoreDatabase = null;
        }
    }
    public synchronized void deleteJob(String jobId) {
        // The row is removed first, so a later hasJob cannot bring the job back into memory from
        // the table; if the database is closed, only the memory entry goes.
        deleteDatabaseJob(jobId);
        deleteMemoryJob(jobId);
    }
    public synchronized List<JobContext> getAllMemoryJobForStatus(String status) {
        List<JobContext> allJob = new ArrayList<JobContext>();
        // The list holds the same JobContext objects as the map, so changing one through the list
        // changes the stored state.
        for (String id: map.keySet()) {
            if (map.get(id).jobStatus.equals(status)) {
                Log.d(TAG, "find job "+ id + " match status " + status);
                allJob.add(map.get(id));
            }
        }
        return allJob;
    }
    public synchronized boolean hasJob(String jobId) {
        // Besides answering, this loads a database-only job into memory with status
        // "status_initial" and a false cancel flag, replacing its stored status.
        if (!hasMemoryJob(jobId)) {
            Log.d(TAG, "Find no job in memory " + jobId);
            DatabaseJobResult job = getDatabaseJobResult(jobId);

            if (job == null) {
                Log.d(TAG, "Database also has no job " + jobId);
                return false;
            }
            else{
                Log.w(TAG, "Copy job from database2memory " +jobId );
                addMemoryJob(jobId, job.jobArguments, job.jobType, "status_initial");
            }
        }
        return true;
    }
    public synchronized boolean isCancelJob(String jobId) {
        JobContext job = getJob(jobId);
        // An id with no job in memory or in the database reads as cancelled.
        if (job == null) {
            Log.w(TAG, "No job for checking cancel " + jobId);
            return true;
        }
        boolean cancel = job.isCancel();
        Log.w(TAG, "check job cancel result " + cancel);
        return cancel;
    }
    public synchronized void restore2MemoryJob(AlarmManager alarmManager, Context ctx) {
        List<DatabaseJobResult> results = getAllDatabaseJob();
        boolean needStart = false;
        for (DatabaseJobResult result: results) {
            // Ids already in memory keep their current context; only missing ones are added, each
            // as "status_waitretry" with no cancel flag and no attached job.
            if (hasMemoryJob(result.jobID)) {
                Log.w(TAG, "memory already has job " + result.jobID);
                continue;
            }
            JobContext jobContext = new JobContext(result.jobArguments, result.jobType, "status_waitretry");
            needStart = true;
            map.put(result.jobID, jobContext);
            Log.d(TAG, "will restart job from database for " + result.jobID);
        }
        // The job is scheduled 1000 ms ahead only if at least one job was added; for example,
        // three rows already all in memory schedule nothing.
        if (needStart) {
            EsatHttpJob.scheduleJob(1000L, alarmManager, ctx);
        }
     }
    public synchronized void storeJob(String jobId, String jobType, String jobStatus, EsatJobManager.JobArguments jobArguments) {
        // The table is written before memory; if serialization fails, the row keeps a null BLOB
        // while the memory entry still holds the arguments.
        addDatabaseJob(new DatabaseJobResult(jobId, jobStatus, jobType, jobArguments));
        addMemoryJob(jobId, jobArguments, jobType, jobStatus);
    }
    public synchronized void sureOpen(Context ctx) {
        // A null database, as close() leaves it, is opened again through init.
        if (jobStoreDatabase == null) {
            init(ctx);
        }
        // A database object that is still set but no longer open is reopened directly, without the
        // version check that init performs.
        if (!jobStoreDatabase.isOpen()) {
            jobStoreDatabase = ctx.openOrCreateDatabase("EsatJobStore.db",
                    Context.MODE_PRIVATE, null);
            if (jobStoreDatabase != null) {
                // The insert helper and column indexes are rebuilt in the same way as in init,
                // because the old helper belongs to the closed database.
                jobInserter = new DatabaseUtils.InsertHelper(jobStoreDatabase, "EsatJobStore");
                JOB_ID_INDEX = jobInserter.getColumnIndex("job_id");
                JOB_STATUS_INDEX = jobInserter.getColumnIndex("job_status");
                JOB_TYPE_INDEX = jobInserter.getColumnIndex("job_type");
                JOB_PARA1_INDEX = jobInserter.getColumnIndex("job_para1");
            }
        }
    }
    public synchronized boolean updateMemoryJob(String jobId, EsatHttpJob job) {
        // Only the memory tier is consulted, so a job that exists only in the database gives false
        // here until hasJob or getJob loads it.
        JobContext context = map.get(jobId);
        if (context == null) {
            Log.e(TAG, "update job find empty for " + jobId);
            return false;
        }
        context.setJob(job);
        return true;
    }
    public synchronized boolean updateMemoryJobStatus(String jobId, String jobStatus) {
        Log.d(TAG, "update " +jobStatus + " for " + jobId);
        JobContext context = map.get(jobId);
        if (context == null) {
            Log.e(TAG, "update job status find empty for " + jobId);
            return false;
        }
        // The new status is kept only in memory; the table keeps the status from the last
        // storeJob, and a reload from it uses "status_initial" or "status_waitretry" instead.
        context.setJobStatus(jobStatus);
        return true;
    }
}
