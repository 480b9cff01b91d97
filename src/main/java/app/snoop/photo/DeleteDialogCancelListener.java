/*
 * Closes the delete-photo dialog when its cancel button is clicked. It only calls finish, so no
 * file is deleted and no result is set.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.DeletePhotoDialog;

public final class DeleteDialogCancelListener implements View.OnClickListener {
    public final DeletePhotoDialog dialog;

    public DeleteDialogCancelListener(DeletePhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.finish();
    }
}
