package app.symenix;

import com.tencent.mmkv.MMKV;

import com.google.gson.internal.bind.RuntimeHelpers;

public abstract class FeedbackStats {
    public static final MMKV feedbackStore;

    static {
        // The MMKV instance is opened once per process, and every read and write in this class
        // goes through it.
        MMKV mmkv = MMKV.x("fraud_buster_feedback_mmkv");
        RuntimeHelpers.g(mmkv);
        feedbackStore = mmkv;
    }

    /** The same store, under the name the fraud buster's event observer reads it by. */
    public static final MMKV statsStore = feedbackStore;

    public static final void incrementUnknownSmsCount() {
        MMKV mmkv = feedbackStore;
        // An unset counter reads as 0, so the first increment stores 1. The read and the write are
        // separate steps, so concurrent callers can lose counts.
        int number = mmkv.getInt("fraud_buster_sms_unknown_num", 0) + 1;
        mmkv.putInt("fraud_buster_sms_unknown_num", number);
    }
}
