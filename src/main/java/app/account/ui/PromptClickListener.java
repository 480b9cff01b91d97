/*
 * Dialog button listener whose untyped fields are read according to mode. In mode 0 the payload
 * string goes into the Intent extra GK_KEY, the base-info activity is finished and TransferLicense
 * is started from the target context. In any other mode the target EditText's text is returned
 * through the payload JsPromptResult.
 */
package app.account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense;

public final class PromptClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object activity;
    public final Object payload;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        Object target = this.target;
        Object payload = this.payload;
        switch (this.mode) {
            case 0: {
                dlg.dismiss();
                Intent i = new Intent();
                i.putExtra("GK_KEY", (String) payload);
                Context c = (Context) target;
                i.setClass(c, TransferLicense.class);
                ((CreateAccountBaseInfoPageActivity) this.activity).finish();
                c.startActivity(i);
                return;
            }
            default: {
                JsPromptResult r = (JsPromptResult) payload;
                EditText v = (EditText) target;
                String s = v.getText().toString();
                // confirm hands the typed text back as the answer to the web page's JavaScript
                // prompt; this branch does not dismiss the dialog itself.
                r.confirm(s);
            }
        }
    }

    public PromptClickListener(int mode, Object activity, Object payload, Object target) {
        super();
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
        this.target = target;
    }
}
