package worker;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.icon.CrashHandler;

/**
 * A worker thread whose kind picks the work. Kind 3: after a crash, tells the user on a thread of
 * its own (the crashed thread can't show UI) with a short toast; the crash handler waits 1.5 s for
 * it before handing the crash on.
 */
public final class TaskThread extends Thread {
    public final Object owner;
    public final int kind;

    public TaskThread(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                Context context = ((CrashHandler) owner).context;
                if (context == null) {
                    return;
                }
                Looper.prepare();
                Toast.makeText(context, R.string.normal_error, Toast.LENGTH_SHORT).show();
                Looper.loop();
                return;
            }
            default:
                return;
        }
    }
}
