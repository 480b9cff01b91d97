/*
 * Plays the video named by the intent's videourl extra in an ExoPlayer shown by a
 * StyledPlayerView, and for http-scheme sources turns the view's settings button into a download
 * button. initializePlayer creates the player and releasePlayer tears it down, at lifecycle points
 * that depend on the API level. stopPosition carries the playback position from one player to the
 * next. A download checks the album permissions, asking through albumPermissionLauncher if needed,
 * then enqueues a DownloadWorker job whose WorkInfo updates are observed until it succeeds or
 * fails.
 */
package com.pelsavio.landedor_sdk.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;


import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.Util;
import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.util.PermissionUtils;
import com.pelsavio.landedor_sdk.util.ToastUtil;
import com.pelsavio.landedor_sdk.worker.DownloadWorker;

import java.util.HashMap;
import java.util.Map;


public class ExoVideoViewActivity extends AppCompatActivity {

    /**
     * Null whenever released; initializePlayer builds a new one on demand.
     */
    protected ExoPlayer player;
    /**
     * Content position saved by releasePlayer and sought to on the next initializePlayer; 0 starts
     * from the beginning.
     */
    private long stopPosition = 0;
    StyledPlayerView videoView;
    private Uri uri;

    ImageButton mBtnDownload;

    private ActivityResultLauncher<String[]> albumPermissionLauncher;

    private static final String[] PERMISSION_SHOWALBUMWITHPHOTO = PermissionUtils.getAlbumPermissions();
    private static final String TAG = "ExoVideoViewActivity";
    /**
     * True from enqueue until a SUCCEEDED or FAILED update, so repeat taps don't queue duplicate
     * jobs.
     */
    private boolean downloading;
    /**
     * Stops onResume from calling initializePlayer, and so asking for storage again, right after
     * the user refused; onStart clears it.
     */
    private boolean storagePermissionDenied;

    private void onDownloadClicked(View view){
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_SHOWALBUMWITHPHOTO)) {
            downloadImage();
        } else {
            albumPermissionLauncher.launch(PERMISSION_SHOWALBUMWITHPHOTO);
        }
    }

    /**
     * Despite the name, this queues the video download; the guard returns quietly while one is in
     * flight.
     */
    private void downloadImage() {
        if(downloading) return;

        // WorkManager holds the job until a network is connected.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        Map<String, Object> inputData = new HashMap<String, Object>();
        inputData.put("url", uri.toString());
        // Type 1 marks the kind of download for DownloadWorker: 1 a video, 0 an image.
        inputData.put("type", 1);
        Data data = new Data.Builder().putAll(inputData).build();

        // Tagged with the URI's last path segment; for example, a path ending /clip.mp4 gives the
        // tag clip.mp4.
        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(uri.getLastPathSegment())
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        WorkManager.getInstance(this).enqueue(downloadRequest);
        // Observed with the activity as lifecycle owner, so updates stop once it is destroyed.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(downloadRequest.getId())
                .observe(this, new ExoVideoViewObserver(this));
        downloading = true;
    }

    /**
     * Only SUCCEEDED and FAILED clear downloading; any other state returns before that line.
     */
    private void onDownloadStateChanged(WorkInfo status){
        Log.d(TAG, "downloadVideo: " + status);
        WorkInfo.State state = status.getState();
        if (state == WorkInfo.State.SUCCEEDED) {
            ToastUtil.showTmmsStyleToast(this, R.drawable.ic_save_success, getString(R.string.save_to_album), Toast.LENGTH_LONG);
        } else if (state == WorkInfo.State.FAILED) {
            // A failed job reuses the save-error toast.
            onAlbumDenied();
        } else {
            return;
        }
        downloading = false;
    }

    private void onAlbumDenied() {
        ToastUtil.showTmmsStyleToast(this, R.drawable.ic_save_failed, getString(R.string.save_error), Toast.LENGTH_LONG);
    }

    /**
     * If verifyPermissions passes, the download starts; otherwise the save-error toast shows.
     */
    private void handlePermissionResult(Map<String, Boolean> result) {
        if (PermissionUtils.verifyPermissions(result)) {
            downloadImage();
        } else {
            onAlbumDenied();
        }
    }

    /**
     * Builds the player only when none exists, but seeks to stopPosition and prepares on every
     * call. Returns false without a player when ExoPlayer's helper has just asked for read-storage
     * permission; onRequestPermissionsResult calls this again once that permission is granted.
     */
    public boolean initializePlayer() {

        if (player == null) {
            getIntent();
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(uri)
                    .setLiveConfiguration(
                            new MediaItem.LiveConfiguration.Builder()
                                    .setMaxPlaybackSpeed(1.02f)
                                    .build())
                    .build();
            // Files under the app's own external files directory need no storage permission, so
            // the request is skipped for them.
            if (!isPrivateFile(uri) && Util.maybeRequestReadExternalStoragePermission(this, mediaItem)) {
                // Request the external storage permission.
                return false;
            }
            player = new ExoPlayer.Builder(/* context= */ this).build();
            // true lets the player manage audio focus itself.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);

            videoView.setPlayer(player);
            player.setMediaItem(mediaItem);
        }
        player.seekTo(stopPosition);
        player.prepare();
        return true;
    }

    private boolean isPrivateFile(Uri uri){
        return uri.toString().startsWith("file://" + getExternalFilesDir(null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here because activity result launchers must be registered before the activity
        // starts.
        albumPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ExoVideoViewObserver(this));

        // The light status bar flag exists from API 23; any failure while setting it is ignored.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } catch (Throwable t) {
            }
        }

        setContentView(R.layout.activity_exo_video_view);

        videoView = findViewById(R.id.player_view);

        // The player UI's settings button is reused as the download button, with its icon
        // replaced.
        mBtnDownload = videoView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_settings);
        mBtnDownload.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_download));
        mBtnDownload.setScaleType(ImageView.ScaleType.CENTER);

        // The videourl extra is required: without it Uri.parse gets null and throws.
        uri = Uri.parse(getIntent().getStringExtra("videourl"));
        Log.d(TAG, "onCreate: " + uri);

        videoView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        videoView.requestFocus();

        videoView.setBackgroundColor(Color.parseColor("#414141"));
        videoView.setUseArtwork(true);
        videoView.setShowRewindButton(false);
        videoView.setShowFastForwardButton(false);
        videoView.setShowPreviousButton(false);
        videoView.setShowNextButton(false);

        // startsWith("http") admits both http and https; a missing scheme or any other, such as
        // file or content, hides the button.
        if(uri.getScheme() == null || !uri.getScheme().startsWith("http")){
            mBtnDownload.setVisibility(View.GONE);
        }else {
            mBtnDownload.setOnClickListener(new ActivityClickListener(this, 2));
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays, and nothing is done then.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first permission's result is checked.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            storagePermissionDenied = true;
            ToastUtil.showToast(this, getString(R.string.permission_storage_denied),ToastUtil.ContentType.ERROR);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        storagePermissionDenied = false;
        // From API 24 the player lives from onStart to onStop, so it keeps running while the
        // activity is visible but not focused, as in multi-window; older levels use onResume and
        // onPause.
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (videoView != null) {
                videoView.onResume();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers API 24 and later when onStart left no player, for example while the storage
        // permission was pending; storagePermissionDenied keeps a refusal from triggering another
        // request.
        if (!storagePermissionDenied && (Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
            if (videoView != null) {
                videoView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (videoView != null) {
                videoView.onPause();
            }
            releasePlayer();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (videoView != null) {
                videoView.onPause();
            }
            releasePlayer();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            // Clamped at 0 so a negative position never becomes the next seek target.
            stopPosition = Math.max(0, player.getContentPosition());
            player.release();
            // The view is detached from the released player before the reference is dropped.
            videoView.setPlayer(null);
            player = null;
        }
    }

    /**
     * Static forwarders give other classes access to the private handlers.
     */
    public static void onDownloadClicked(ExoVideoViewActivity activity, View view) {
        activity.onDownloadClicked(view);
    }

    public static void onDownloadStateChanged(ExoVideoViewActivity activity, WorkInfo workInfo) {
        activity.onDownloadStateChanged(workInfo);
    }

    public static void handlePermissionResult(ExoVideoViewActivity activity, Map<String, Boolean> result) {
        activity.handlePermissionResult(result);
    }

    public static class PlayerErrorMessageProvider implements ErrorMessageProvider<PlaybackException> {

        private PlayerErrorMessageProvider() {
        }

        @Override
        public Pair<Integer, String> getErrorMessage(PlaybackException throwable) {
            // Every playback error shows the same fixed text with code 0; the exception itself is
            // only logged.
            String errorString = "Play failed";
            Log.i(TAG, "getErrorMessage: " + throwable);
            return Pair.create(0, errorString);
        }
    }
}
