/*
 * Closes the photo detail screen when its back control is tapped, returning to whatever screen
 * lies below it.
 */
package app.snoop.photo;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoDetailActivity;

public final class BackClickListener implements View.OnClickListener {
    public final PhotoDetailActivity activity;

    public BackClickListener(PhotoDetailActivity photoDetailActivity) {
        this.activity = photoDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
