package worker;

import com.pelsavio.tmmssuite.supporttool.service.BackendService;

import messaging.AppMessageHandler;

/**
 * Work a handler hands to a worker thread, chosen by kind. Kind 11: the support tool's log
 * collector starts (stray logcat killed, device info and logcat written, auto restart).
 */
public final class HandlerTask implements Runnable {
    public final AppMessageHandler handler;
    public final int kind;

    public HandlerTask(AppMessageHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
                BackendService backend = (BackendService) handler.target;
                if (backend.dumpManager != null) {
                    backend.dumpManager.start2();
                }
                break;
            default:
                break;
        }
    }
}
