/*
 * Handles the confirm button of the delete-photo dialog. It deletes the one file at the stored
 * path and, on success, returns that path to the caller as the "delete_path" extra with RESULT_OK.
 */
package app.snoop.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.DeletePhotoDialog;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;

import java.io.File;

public final class DeletePhotoConfirmListener implements View.OnClickListener {
    public final String filePath;
    public final DeletePhotoDialog dialog;

    public DeletePhotoConfirmListener(DeletePhotoDialog dialog, String filePath) {
        this.dialog = dialog;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        String deleteFilePath = filePath;
        // On failure no result is set, so the caller gets the activity's default result. A short
        // toast is the only sign of the error.
        if (new File(deleteFilePath).delete()) {
            Intent photoIntent = new Intent(dialog, PhotoActivity.class);
            photoIntent.putExtra("delete_path", deleteFilePath);
            this.dialog.setResult(Activity.RESULT_OK, photoIntent);
        } else {
            Toast.makeText(this.dialog, "Delete File Error!",Toast.LENGTH_SHORT).show();
        }
        // Runs in both branches, so the dialog closes whether or not the delete worked.
        this.dialog.finish();
    }
}
