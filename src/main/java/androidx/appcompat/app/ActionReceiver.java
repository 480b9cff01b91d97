package androidx.appcompat.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.ScreamActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * One of the program's merged helpers (merged by the compiler under a library package name): the
 * broadcast receivers of the lost-device screens, told apart by kind.
 * Kind 0 (ScreamActivity): tmms.action.SCREAM_STOP ends the alarm screen.
 * Kind 15 (LostDeviceProtectionActivity): the result of signing in (account created, signed in,
 * credentials queried, or the access token failed) closes the wait dialog; on success the screen
 * is rebuilt so its pages show the signed-in state, on failure the user is told.
 */
public final class ActionReceiver extends BroadcastReceiver {
    public final Activity activity;
    public final int kind;

    public ActionReceiver(ScreamActivity activity) {
        this(activity, 0);
    }

    public ActionReceiver(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        switch (kind) {
            case 15: {
                LostDeviceProtectionActivity ldp = (LostDeviceProtectionActivity) activity;
                ProgressDialog dialog = ldp.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ldp.progressDialog = null;
                if (action != null && action.endsWith(".erro")) {
                    Toast.makeText(ldp, R.string.unable_to_sign_in, Toast.LENGTH_LONG).show();
                } else if (!ldp.isFinishing()) {
                    ldp.recreate();
                }
                return;
            }
            default:
                if ("tmms.action.SCREAM_STOP".equals(action)) {
                    activity.finish();
                }
        }
    }
}
