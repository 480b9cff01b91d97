/*
 * Handles the buttons of the photo delete confirmation. Action 0 only dismisses the dialog. Any
 * other action deletes the file at the detail screen's path, reports the outcome and closes the
 * screen.
 */
package app.snoop.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoDetailActivity;

import java.io.File;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PhotoDetailActivity activity;

    public DialogClickListener(PhotoDetailActivity photoDetailActivity, int i) {
        this.action = i;
        this.activity = photoDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                PhotoDetailActivity photoDetailActivity = this.activity;
                // On success, the path is returned to the caller as RESULT_OK (-1) under
                // "delete_path". On failure, a short toast is shown and no result is set, but the
                // dialog is still dismissed and the screen still closes.
                if (new File(photoDetailActivity.filePath).delete()) {
                    Intent intent = new Intent(photoDetailActivity, PhotoActivity.class);
                    intent.putExtra("delete_path", photoDetailActivity.filePath);
                    photoDetailActivity.setResult(-1, intent);
                } else {
                    Toast.makeText(photoDetailActivity, "Delete File Error!", 0).show();
                }
                dialogInterface.dismiss();
                photoDetailActivity.finish();
                return;
        }
    }
}
