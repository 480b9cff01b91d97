/*
 * Records the tapped photo's path in the activity's tempPath, then opens dialog 266.
 * PhotoDialogClickListener's action 3 deletes the file at tempPath.
 */
package app.snoop.photo;

import android.view.View;

public final class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    public final String path;

    public PhotoClickListener(PhotoAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.tempPath=this.path;
        this.adapter.activity.showDialog(266);
    }
}
