package account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import functions.Callback;

/**
 * Asks the user to sign in before an account action. requestLogin shows the sign-in prompt;
 * when the user accepts, onSignIn is invoked with the prompt's dialog (it starts the sign-in and
 * may keep the dialog to report on it). Cancel closes the prompt and nothing else happens.
 */
public final class CursorColumns {
    private CursorColumns() {
    }

    public static AlertDialog requestLogin(final Activity activity, boolean cancelable, final Callback onSignIn) {
        final AlertDialog[] holder = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.sign_in)
                .setCancelable(cancelable)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSignIn.invoke(holder[0]);
                    }
                });
        holder[0] = builder.create();
        if (!activity.isFinishing()) {
            holder[0].show();
        }
        return holder[0];
    }
}
