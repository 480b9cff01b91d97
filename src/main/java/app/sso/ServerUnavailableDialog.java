/*
 * Coroutine body that shows a non-blocking alert reporting that the server is unavailable, with an
 * error code appended to the message. invoke builds a fresh instance bound to the given completion
 * and runs invokeSuspend at once, so each call shows a new dialog. The dialog's only button uses
 * DialogDismissListener with argument 27.
 */
package app.sso;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.applock.lockscreen.DialogDismissListener;
import kotlin.coroutines.Continuation;
import dialog.AlertDialogBuilder;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ServerUnavailableDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String errorCode;

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before any UI is built.
        ResultKt.throwOnFailure(result);
        final AlertDialogBuilder builder = new AlertDialogBuilder(this.context);
        builder.setTitle(R.string.server_unavailable_title);
        StringBuilder text = new StringBuilder();
        String unavailableMessage = this.context.getString(R.string.server_unavailable_msg);
        // No space follows the colon. For example, a message "M" and code "E1" give
        // "M\n\nERR_CODE:E1".
        String prefix = unavailableMessage + "\n\nERR_CODE:";
        text.append(prefix);
        text.append(this.errorCode);
        builder.message = text.toString();
        builder.setPositiveButton(R.string.ok, new DialogDismissListener(27));
        Dialog dialog = builder.create();
        // getWindow can return null, so both window adjustments are guarded separately.
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(2);
        }

        Window dimWindow = dialog.getWindow();
        if (dimWindow != null) {
            dimWindow.setDimAmount(0.5F);
        }

        dialog.show();
        return Unit.INSTANCE;
    }

    public ServerUnavailableDialog(Context context, String errorCode, Continuation completion) {
        // Arity 2 matches the Function2 interface this lambda implements.
        super(2, completion);
        this.context = context;
        this.errorCode = errorCode;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ServerUnavailableDialog dialog = new ServerUnavailableDialog(this.context, this.errorCode, completion);
        return dialog;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The first argument is ignored; only the completion is carried into the new instance.
        return ((ServerUnavailableDialog) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
