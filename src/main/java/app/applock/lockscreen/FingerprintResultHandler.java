/*
 * Turns fingerprint result codes into lock screen actions for its host helper. Code -1, which
 * FingerprintAuthLambda sends when authenticate throws, stops detection and posts a
 * FingerprintEvent. Code 7 closes the fingerprint view, posts a LockEvent and posts a task to the
 * main thread. Every other code is ignored.
 */
package app.applock.lockscreen;

import android.os.Handler;
import android.os.Looper;

import app.applock.FingerprintEvent;
import app.applock.LockEvent;
import app.applock.SingletonGuard;
import app.core.CoroutineJobs;
import app.core.EventBus;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenFingerprintView;


public final class FingerprintResultHandler {
    public final FingerprintHelper host;

    public FingerprintResultHandler(FingerprintHelper host) {
        this.host = host;
    }

    public final void onFingerprintResult(int result) {
        FingerprintHelper controller = this.host;
        if (result != -1) {
            if (result == 7) {
                ((AppLockScreenFingerprintView) controller.getViewCallback()).dismiss();
                EventBus.postOnIo(CoroutineJobs.getEventBus(), new LockEvent());
                // Double-checked creation makes the SingletonGuard on first need; the second check
                // inside the lock stops a racing thread from replacing an instance made in the
                // meantime.
                if (SingletonGuard.instance == null) {
                    synchronized (SingletonGuard.class) {
                        if (SingletonGuard.instance == null) {
                            SingletonGuard.instance = new SingletonGuard();
                        }
                    }
                }
                SingletonGuard instance = SingletonGuard.instance;
                new Handler(Looper.getMainLooper()).post(new com.google.android.exoplayer2.audio.MillisTasks(instance, 30000L, 2));
            }
        } else {
            controller.stopDetection();
            EventBus.postOnIo(CoroutineJobs.getEventBus(), new FingerprintEvent());
        }
    }
}
