/*
 * Handles a click on the chat screen's disconnect control by building a confirmation dialog from
 * disconnect_confirm_view and choosing what its confirm button does. With a remote connection,
 * confirming dismisses the dialog and posts an evSendMsg carrying the disconnect text with
 * stop-remote set. Otherwise, with a started session, the dialog is reworded to end the chat, and
 * confirming posts evTerminateSessionByUser. With neither, no dialog appears. The static methods
 * at the end forward to the private handlers so other classes can reach them.
 */
package com.pelsavio.landedor_sdk.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.event.evSendMsg;
import com.pelsavio.landedor_sdk.event.evTerminateSessionByUser;
import com.pelsavio.landedor_sdk.manager.LandeDorManager;

class ChatMainActivity$8 implements View.OnClickListener {
    /**
     * The activity this listener serves; every handler reads or changes its fields.
     */
    final ChatMainActivity this$0;

    public ChatMainActivity$8(ChatMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0);
        View layout = this.this$0.getLayoutInflater().inflate(R.layout.disconnect_confirm_view, (ViewGroup) null);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        // Back dismisses the dialog, but a tap outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ((Button) layout.findViewById(R.id.disconnect_dialog_cancel)).setOnClickListener(new ActivityClickListener(dialog, 0));
        // Remote connection is checked first, so it wins even when a session is also started.
        if (LandeDorManager.getInstance().getRemoteConnected()) {
            ((Button) layout.findViewById(R.id.disconnect_dialog_sure)).setOnClickListener(new AlertDialogClickListener(this, dialog, 0));
        } else {
            if (this.this$0.mIsSessionStarted) {
                ((TextView) layout.findViewById(R.id.dialog_title)).setText(R.string.end_chat_confirm);
                // 8 is View.GONE, so the ending-chat prompt shows only the new title.
                layout.findViewById(R.id.dialog_content).setVisibility(8);
                ((Button) layout.findViewById(R.id.disconnect_dialog_sure)).setOnClickListener(new AlertDialogClickListener(this, dialog, 1));
            } else {
                // Neither connected nor started: the built dialog is dropped without being shown.
                return;
            }
        }
        dialog.show();
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void sendDisconnectMessage(final AlertDialog dialog, View v) {
        dialog.dismiss();
        tk.SharedEventBus.getDefault().post(new evSendMsg().setMsg(this.this$0.getString(R.string.disconnect_remote_assistance)).setStopRemote(true));
    }

    private void confirmTerminateSession(AlertDialog dialog, View v) {
        dialog.dismiss();
        // While a message is still waiting to be sent, the button is hidden so the dialog can't be
        // reopened during the 4-second delay, and termination is posted only after that delay.
        if (this.this$0.waitForSendMsg) {
            this.this$0.mDisconnectBtn.setVisibility(View.INVISIBLE);
            // Give the pending message time to go out before the session ends
            this.this$0.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before the terminate event goes out.
                    ChatMainActivity$8.this.this$0.waitForSendMsg = false;
                    tk.SharedEventBus.getDefault().post(new evTerminateSessionByUser().setQuietClose(false));
                }
            }, 4000L);
        } else {
            tk.SharedEventBus.getDefault().post(new evTerminateSessionByUser().setQuietClose(false));
        }
    }

    public static void onTerminateClicked(ChatMainActivity$8 listener, AlertDialog dialog, View v) {
        listener.confirmTerminateSession(dialog, v);
    }

    public static void onCancelClicked(AlertDialog dialog, View v) {
        dismissDialog(dialog, v);
    }

    public static void onDisconnectRemoteClicked(ChatMainActivity$8 listener, AlertDialog dialog, View v) {
        listener.sendDisconnectMessage(dialog, v);
    }
}
