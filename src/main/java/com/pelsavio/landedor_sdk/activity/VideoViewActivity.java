/*
 * Plays the video named by the "videourl" intent extra in a VideoView. A background thread reads
 * the video's size and a preview frame with MediaMetadataRetriever, then posts back to the UI
 * thread to show that frame as background, attach a MediaController and start playback. Once the
 * player is prepared, an info listener toggles a progress bar and a tinted background around
 * buffering, and onPause/onResume save and restore the playback position. TrendVideoView keeps the
 * video's aspect ratio using the size the background thread gives it.
 */
package com.pelsavio.landedor_sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.pelsavio.landedor_sdk.R;

import java.util.HashMap;

public class VideoViewActivity extends Activity {
    private static final String TAG = "VideoViewActivity";

    private TrendVideoView videoView;
    /**
     * Milliseconds saved by onPause and sought to by onResume; it is 0 until the first pause, so
     * the first onResume seeks to the start.
     */
    private int stopPosition = 0;

    private ProgressBar progressBar;

    public static class TrendVideoView extends VideoView {

        /**
         * Pixel size of the video; both stay 0 until setVideoSize runs, and then onMeasure keeps
         * the default size.
         */
        private int mVideoWidth;
        private int mVideoHeight;

        public TrendVideoView(Context context) {
            super(context);
        }

        public TrendVideoView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TrendVideoView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Called from the metadata thread and does not request layout, so the new ratio takes
         * effect on the next measure pass.
         */
        public void setVideoSize(int with, int height) {
            mVideoWidth = with;
            mVideoHeight = height;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);


            // Shrinks whichever side is too long for the video's ratio. Example: a 1920x1080 video
            // in 1080x1920 space gives 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 =
            // 607 and width stays 1080.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if ( mVideoWidth * height  > width * mVideoHeight ) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if ( mVideoWidth * height  < width * mVideoHeight ) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Reads a local file path; on API 28 and above it also records the video's size on the view
     * and returns the sync frame nearest time 0, while below 28 only a frame comes back and the
     * view keeps default sizing.
     */
    private static Bitmap getVideoBitmap(TrendVideoView videoView,  String videoUrl){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoUrl);
            if(Build.VERSION.SDK_INT >=28) {
                // extractMetadata may return null, and parseInt then throws NumberFormatException,
                // a subclass of IllegalArgumentException, so the catch below turns it into a null
                // result.
                int videoHeight = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int vidoeWidth = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoView.setVideoSize(vidoeWidth, videoHeight);
                return media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } else {
                return media.getFrameAtTime();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getVideoBitmap get exception: " + e.toString());
            e.printStackTrace();
            return null;
        } finally {
            // Any Throwable from release, checked or not, propagates unchecked, and because it is
            // thrown in finally it replaces the value being returned.
            try {
                media.release();
            } catch (Throwable t) {
                throw rethrowUnchecked(t);
            }
        }
    }

    /**
     * Same flow for a network URL, with an empty header map; on API 28 and above it asks for a
     * frame at half the video size (1280x720 gives 640x360), and a negative time leaves the frame
     * choice to the retriever. Returns null when an IllegalArgumentException is caught.
     */
    public static Bitmap getNetVideoBitmap(TrendVideoView videoView, String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath, new HashMap<String, String>());
            if(Build.VERSION.SDK_INT >=28) {
                int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoView.setVideoSize(videoWidth, videoHeight);
                bitmap = retriever.getScaledFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, videoWidth/2, videoHeight/2);
            } else {
                bitmap = retriever.getFrameAtTime();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getNetVideoBitmap get exception: " + e.toString());
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Throwable t) {
                throw rethrowUnchecked(t);
            }
        }
        return bitmap;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        Intent intent = getIntent();
        // Must be present, since the worker thread calls startsWith on it.
        String videourl = intent.getStringExtra("videourl");

        videoView = (TrendVideoView) this.findViewById(R.id.videoView);
        progressBar = (ProgressBar) this.findViewById(R.id.video_loading_hint);
        progressBar.setVisibility(View.VISIBLE);
        // Dark placeholder shown until the preview frame arrives; onResume sets it again.
        videoView.setBackgroundColor(Color.parseColor("#414141"));


        // Metadata and frame extraction run off the UI thread because setDataSource on a network
        // URL can block.
        Thread getMediaInformation = new Thread(new Runnable() {
            @Override
            public void run() {
                // A one-element array lets the inner Runnable read the result, since it can only
                // capture effectively final variables.
                final Bitmap[] bitmap = new Bitmap[1];
                // file: URIs are reduced to a filesystem path for the local reader; anything else
                // goes to the network reader unchanged.
                if (videourl.startsWith("file:")) {
                    bitmap[0] = getVideoBitmap(videoView, Uri.parse(videourl).getPath());
                } else {
                    bitmap[0] = getNetVideoBitmap(videoView, videourl);
                }

                // View changes and playback must happen on the UI thread, so they are posted
                // there, and the URI is only set after frame extraction has finished.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap[0] != null) {
                            videoView.setBackground(new BitmapDrawable(getResources(), bitmap[0]));
                        }
                        MediaController mc = new MediaController(VideoViewActivity.this);
                        videoView.setMediaController(mc);
                        Uri video = Uri.parse(videourl);
                        videoView.setVideoURI(video);
                        videoView.requestFocus();
                        videoView.start();
                    }
                });
            }
        });
        getMediaInformation.start();

        // Registered on the UI thread before the worker posts setVideoURI, so it is in place when
        // the player prepares.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Buffering start shows the spinner over a translucent grey; rendering
                        // start or buffering end hides it and clears the background so video
                        // frames show through. Every branch returns true, marking the event as
                        // handled.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            progressBar.setVisibility(View.VISIBLE);
                            videoView.setBackgroundColor(Color.parseColor("#E6616161"));
                            return true;
                        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            progressBar.setVisibility(View.INVISIBLE);
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            return true;
                        }
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so onResume can seek back to it.
        stopPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Spinner and placeholder stay up until the info listener sees rendering start or
        // buffering end.
        progressBar.setVisibility(View.VISIBLE);
        videoView.setBackgroundColor(Color.parseColor("#414141"));
        videoView.seekTo(stopPosition);
        videoView.start();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw, and the method never
        // returns.
        throw (T) thrown;
    }
}
