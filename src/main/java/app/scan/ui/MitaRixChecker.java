/*
 * Subscribes four device checks as task 202 and relays their reports and completion to the
 * injected listeners. Every report goes to the progress listener, and its total is also written
 * into the pending MitaRixCheckResult field chosen by check type. onFinished loads the cached
 * result into that pending slot. A later onProgress saves it back to MitaRixCache and clears it,
 * so reports change the result only between those two calls.
 */
package app.scan.ui;

import com.pelsavio.tmmssuite.consumer.mitarix.data.MitaRixCheckResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.devicescan.ScanCallbackHandler;
import app.devicescan.ScanProgressListener;
import app.check.LockScreenCheck;
import app.check.RootCheck;
import app.check.UnknownSourceCheck;
import app.check.UsbDebugCheck;
import app.scan.listener.DataEventListener;
import app.scan.listener.EventCallback;
import app.scan.listener.SubscribableTask;
import mitarix.MitaRixCache;

public final class MitaRixChecker extends SubscribableTask implements EventCallback, DataEventListener {

    public final @Nullable EventCallback listener;
    public final @Nullable DataEventListener resultListener;

    /**
     * Null until onFinished and again after the next onProgress. While it is null, report only
     * forwards progress.
     */
    public MitaRixCheckResult checkResult = null;

    public MitaRixChecker(@NotNull ScanProgressListener progressListener, @NotNull ScanCallbackHandler scanCallback) {
        // Hands id 202 and the callback to SubscribableTask, then points the inherited delegate at
        // this instance.
        super(202, scanCallback);
        this.listener = progressListener;
        this.resultListener = scanCallback;
        delegate = this;
    }

    @Override
    public final void run() {
        // Each check is built with 50L and subscribed with this object as its callback, in this
        // fixed order.
        subscribe(new LockScreenCheck(50L), this);
        subscribe(new UnknownSourceCheck(50L), this);
        subscribe(new RootCheck(50L), this);
        subscribe(new UsbDebugCheck(50L), this);
    }

    @Override
    public final void report(@NotNull String checkType, int total, int currentProgress, int totalItem, int remainItem) {
        var progressListener = listener;
        if (progressListener != null) {
            progressListener.report(checkType, total, currentProgress, totalItem, remainItem);
        }

        // store the status of each check in the pending result
        switch (checkType) {
            // For example, a "Root" report with total 3 sets the result's c field to 3. An
            // unmatched type changes nothing and is only forwarded.
            case "LockScreen": {
                MitaRixCheckResult tmp = checkResult;
                if (tmp == null) {
                    return;
                }
                tmp.a = total;
                return;
            }
            case "UnknownSource": {
                MitaRixCheckResult tmp = checkResult;
                if (tmp == null) {
                    return;
                }
                tmp.b = total;
                return;
            }
            case "Root": {
                MitaRixCheckResult tmp = checkResult;
                if (tmp == null) {
                    return;
                }
                tmp.c = total;
                return;
            }
            case "UsbDebug": {
                MitaRixCheckResult tmp = checkResult;
                if (tmp == null) {
                    return;
                }
                tmp.d = total;
                return;
            }
        }
    }

    @Override
    public final void onProgress(int i) {
        MitaRixCheckResult tmp = checkResult;
        if (tmp != null) {
            // The pending result is persisted before progress is forwarded, then dropped so the
            // same object is not saved twice.
            MitaRixCache.INSTANCE.saveResult(tmp);
            checkResult = null;
        }

        var rl = resultListener;
        if (rl != null) {
            rl.onProgress(i);
        }
    }

    @Override
    public final void onFinished(int i) {
        // Any pending result is replaced by the cached one before the result listener is notified,
        // so later reports update that object.
        checkResult = MitaRixCache.getCachedResult();
        var rl = resultListener;
        if (rl != null) {
            rl.onFinished(i);
        }
    }
}
