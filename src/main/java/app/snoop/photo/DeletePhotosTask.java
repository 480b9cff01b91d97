/*
 * Deletes snoop photo files on a background thread, then refreshes the photo screen on the main
 * thread. It deletes either every path the adapter holds or only the activity's selected paths.
 * doInBackground does the file deletions and posts every list change and error toast through
 * runOnUiThread, because those lists back an adapter shown on screen. onPostExecute then dismisses
 * dialog 263, refreshes the empty view and menu, and shows a done toast. Callers show dialog 263
 * before execute, as PhotoDialogClickListener does.
 */
package app.snoop.photo;

import android.os.AsyncTask;
import android.widget.Toast;

import app.core2.AppLogger;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

	public final class DeletePhotosTask extends AsyncTask<Void, Void, Void> {
        public final PhotoActivity activity;
        // 0 deletes all photos, any other value only the selected ones
        public int mode=0;

        /**
         * With no mode given, the task deletes every photo (mode 0).
         */
        public DeletePhotosTask(PhotoActivity photoActivity) {
            this(photoActivity, 0);
        }

        public DeletePhotosTask(PhotoActivity activity, int mode) {
            this.mode = mode;
            this.activity = activity;
        }

        /**
         * The second argument is never read. This overload only selects mode 1, so only the
         * selected paths are deleted; PhotoDialogClickListener calls it with null.
         */
        public DeletePhotosTask(PhotoActivity photoActivity, Object ignored) {
            this(photoActivity, 1);
        }

        @Override
        public final Void doInBackground(Void... params) {
            runDeletion();
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            onDeleteFinished();
        }

        public final void runDeletion() {
            switch(this.mode) {
            case 0:
                // Mode 0 deletes each path in the adapter's list. A failed delete posts a toast
                // but does not stop the loop, so the remaining files are still tried.
                PhotoAdapter adapter = this.activity.photoAdapter;
                AppLogger.debugTagged("PhotoActivity", "delete all photos from sd card");
                List photos = adapter.photoPaths;
                Iterator photoItem = photos.iterator();
                final PhotoActivity adapterActivity = adapter.activity;
                while (photoItem.hasNext()) {
                    String photoPath = (String) photoItem.next();
                    if (new File(photoPath).delete()) {
                        continue;
                    }
                    adapterActivity.runOnUiThread(() -> Toast.makeText(adapterActivity, "Delete File Error!", Toast.LENGTH_SHORT).show());
                }
                // Both the activity's list and the adapter's list are cleared in one posted block,
                // even when some deletes failed, so the screen shows no photos afterwards. Posting
                // it keeps the adapter's data from changing off the main thread.
                adapterActivity.runOnUiThread(() -> {
                    adapterActivity.photoPaths.clear();
                    photos.clear();
                    adapter.notifyDataSetChanged();
                });
                return;
            default:
                // Any other mode deletes each selected path in turn. A file that was deleted gets
                // removed from photoPaths on the main thread; a file that failed stays listed and
                // gets a toast.
                Iterator selectedItem = this.activity.selectedItems.iterator();
                while(true) {
                    boolean next = selectedItem.hasNext();
                    if (next) {
                        String selectedPath = (String)selectedItem.next();
                        File selectedFile = new File(selectedPath);

                        if (selectedFile.delete()) {
                            // The lambda captures this iteration's selectedPath, so each posted
                            // block removes its own file even though it runs later. Only the first
                            // matching entry is removed.
                            this.activity.runOnUiThread(() -> {
                                for (int i = 0; i < this.activity.photoPaths.size(); i++) {
                                    if (this.activity.photoPaths.get(i).equals(selectedPath)) {
                                        this.activity.photoPaths.remove(i);
                                        this.activity.photoAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            });
                            continue;
                        }
                        this.activity.runOnUiThread(() -> Toast.makeText(this.activity, "Delete File Error!", Toast.LENGTH_SHORT).show());
                        continue;
                    }
                    break;
                }
                return;
            }
        }

        /**
         * Runs on the main thread after runDeletion. Both modes dismiss dialog 263, refresh the
         * adapter, the empty view and the options menu, and toast the deleted message.
         */
        public final void onDeleteFinished() {
            int mode=this.mode;
            switch(mode) {
            case 0:
                this.activity.dismissDialog(263);
                this.activity.photoAdapter.notifyDataSetChanged();
                this.activity.updateEmptyView();
                this.activity.invalidateOptionsMenu();
                Toast.makeText(this.activity.getApplicationContext(), R.string.deleted, Toast.LENGTH_SHORT).show();
                // Mode 0 also hides the menu item with id 0. It checks first that both the menu
                // and the item exist.
                if(this.activity.optionsMenu!=null && this.activity.optionsMenu.findItem(0)!=null) {
                    this.activity.optionsMenu.findItem(0).setVisible(false);
                }
                return;
            default:
                this.activity.dismissDialog(263);
                this.activity.photoAdapter.notifyDataSetChanged();
                this.activity.updateEmptyView();
                // Other modes end the selection action mode and drop the reference, so no finished
                // action mode is kept.
                if(this.activity.actionMode!=null) {
                    this.activity.actionMode.finish();
                    this.activity.actionMode=null;
                }
                this.activity.invalidateOptionsMenu();
                Toast.makeText(this.activity.getApplicationContext(), R.string.deleted, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
