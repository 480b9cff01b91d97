/*
 * Runnable that the JobQueue worker runs to save one SmsFmaRecord through the app database's SMS
 * DAO. store submits it with mode 0 and flushPending with mode 1.
 */
package app.fraud.sms;

import app.fraud.SmsFmaRecord;

import app.constants.PaymentStatusHelper;

public final class SmsFmaTask implements Runnable {
    public final SmsFmaRecord entry;
    public final int mode;

    public SmsFmaTask(SmsFmaRecord smsFmaEntry, int mode) {
        this.mode = mode;
        this.entry = smsFmaEntry;
    }


    @Override
    public final void run() {
        // Both modes make the same insertRecord call. An exception is printed and swallowed, so a
        // failed write leaves only a stack trace.
        switch (mode) {
            case 0: {
                //插入缓存数据
                try {
                    //insert db table
                    PaymentStatusHelper.getDatabase().getSmsFmaDao().insertRecord(entry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                try {
                    //insert db table
                    PaymentStatusHelper.getDatabase().getSmsFmaDao().insertRecord(entry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
