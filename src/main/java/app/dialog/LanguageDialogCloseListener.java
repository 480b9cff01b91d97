/*
 * Click listener bound to one LanguageNotSupportDialog; any click on the view it is attached to
 * calls that dialog's finish().
 */
package app.dialog;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.scanner.belroto.LanguageNotSupportDialog;

public final class LanguageDialogCloseListener implements View.OnClickListener {
    public final LanguageNotSupportDialog dialog;

    public LanguageDialogCloseListener(LanguageNotSupportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.finish();
    }
}
