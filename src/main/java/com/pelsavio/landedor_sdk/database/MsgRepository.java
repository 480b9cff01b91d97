/*
 * Gives app code access to the message DAO and chooses, for each write, whether to run it inline
 * or off the main thread. Reads go straight to the DAO on the caller's thread. Inserts give the
 * entry a UUID when it has no id, then always hand the row to MsgDataBase.databaseWriteExecutor.
 * Deletes by type and inserts made from the main thread pass through one serial executor shared by
 * every instance, so they start in call order.
 */
package com.pelsavio.landedor_sdk.database;

import android.app.Application;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsgRepository {

    private MsgDao mMsgDao;

    /**
     * Static and single-threaded, so main-thread writes from all repositories queue in call order.
     */
    private static final ExecutorService sMainThreadWriter = Executors.newSingleThreadExecutor();

    public MsgRepository(Application application) {
        MsgDataBase db = MsgDataBase.getDatabase(application);
        mMsgDao = db.MsgDao();
    }

    private void internalDeleteMsgByType(int type) {
        mMsgDao.deleteMsgByType(type);
    }

    private void internalDeleteMsgByTypeId(int type, String _id) {
        mMsgDao.deleteMsgByTypeId(type, _id);
    }

    private void internalInsert(MsgEntry msgEntry) {
        // A primary key is assigned before queueing, because _id is NOT NULL in msg_table.
        if (msgEntry.getId() == null) {
            msgEntry.setId(UUID.randomUUID().toString());
        }
        MsgDataBase.databaseWriteExecutor.execute(() -> {
            mMsgDao.insert(msgEntry);
        });
    }

    public void deleteMsgByType(int type) {
        // Called on the main thread, the delete runs on a serial background thread and returns at once;
        // elsewhere it runs synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sMainThreadWriter.execute(() -> internalDeleteMsgByType(type));
        } else {
            internalDeleteMsgByType(type);
        }
    }

    public void deleteMsgByTypeId(int type, String id) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Unlike deleteMsgByType, each call starts its own thread, so this delete has no
            // ordering against writes queued on sMainThreadWriter.
            Thread deleteThread = new Thread() {
                public void run() {
                    internalDeleteMsgByTypeId(type, id);
                }
            };
            deleteThread.start();
        } else {
            internalDeleteMsgByTypeId(type, id);
        }
    }

    /**
     * Runs on the caller's thread with no thread switch, unlike the write methods.
     */
    public List<MsgEntry> getAllMsgs() {
        return mMsgDao.getAllMsgs();
    }

    public MsgEntry getMsgBySeq(String seq) {
        return mMsgDao.getMsgBySeq(seq);
    }

    public List<MsgEntry> getMsgsByType(int msgType) {
        return mMsgDao.getMsgsByType(msgType);
    }

    public void insert(MsgEntry msgEntry) {

        // From the main thread a serial background thread queues onto the write executor, after earlier deletes;
        // in either case the insert itself finishes asynchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sMainThreadWriter.execute(() -> internalInsert(msgEntry));

        } else {
            internalInsert(msgEntry);
        }
    }
}
