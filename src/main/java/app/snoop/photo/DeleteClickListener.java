/*
 * Asks for confirmation before a photo is deleted from the detail screen. A tap builds an alert
 * titled for photo deletion with an empty message. The Delete button is wired to
 * DialogClickListener action 1 and the Cancel button to action 0, so the file is removed only
 * after the user confirms.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoDetailActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import dialog.AlertDialogBuilder;

public final class DeleteClickListener implements View.OnClickListener {
    public final PhotoDetailActivity activity;

    public DeleteClickListener(PhotoDetailActivity photoDetailActivity) {
        this.activity = photoDetailActivity;
    }

    @Override
    public void onClick(View view) {
        PhotoDetailActivity photoDetailActivity = this.activity;
        int i = PhotoDetailActivity.INITIAL_STATE;
        photoDetailActivity.getClass();
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(photoDetailActivity);
        alertDialogBuilder.setTitle(R.string.snoop_camera_delete_photo);
        alertDialogBuilder.message = "";
        // DialogClickListener deletes on any action other than 0, so the 1 here selects deletion.
        alertDialogBuilder.setPositiveButton(R.string.delete, new DialogClickListener(photoDetailActivity, 1));
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogClickListener(photoDetailActivity, 0));
        alertDialogBuilder.create().show();
    }
}
