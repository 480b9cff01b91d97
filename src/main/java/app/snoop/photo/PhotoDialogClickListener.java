/*
 * Handles buttons of the photo screen's dialogs, choosing by the action number given at
 * construction. Action 1 deletes all photos in the background, 3 deletes the single file at
 * tempPath at once, and 0, 2 and 4 do nothing. Any other value deletes the selected photos in the
 * background through the mode-1 task.
 */
package app.snoop.photo;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;

import java.io.File;

public final class PhotoDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PhotoActivity activity;

    public PhotoDialogClickListener(PhotoActivity photoActivity, int action) {
        this.action = action;
        this.activity = photoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PhotoActivity target=activity;
        int action= this.action;
        switch(action) {
        case 0:
            break;
        case 1:
            // Dialog 263 is shown before the task starts, because
            // DeletePhotosTask.onDeleteFinished dismisses it when the task ends.
            target.showDialog(263);
            new DeletePhotosTask(target).execute(new Void[0]);//delete all
            break;
        case 2:
            break;
        case 3:
            String deletePath = target.tempPath;
            // This delete runs on the main thread. If it fails, or the path is not in photoPaths,
            // nothing changes and no message appears.
            if (new File(deletePath).delete()) {//single delete
                for(int i2 = 0; i2 < target.photoPaths.size(); i2++) {
                    if(target.photoPaths.get(i2).equals(deletePath)) {
                        target.photoPaths.remove(i2);
                        target.photoAdapter.notifyDataSetChanged();
                        target.updateEmptyView();
                        return;
                    }
                }
            }
            return;
        case 4:
            break;
        default:
            target.showDialog(263);
            new DeletePhotosTask(target, null).execute(new Void[0]);
            break;
        }
        return;
    }
}
