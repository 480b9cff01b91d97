/*
 * Plays a looping sound at maximum media volume over the lock screen. onCreate starts the sound,
 * then registers receiver for tmms.action.SCREAM_STOP and schedules a DelayedTask 60 seconds
 * later. A tap on ll_scream or leaving the screen finishes the activity. onDestroy cancels the
 * timer, releases the player, unregisters the receiver and restores the ringer mode and media
 * volume that startScream saved.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import compat.ReceiverCompat;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.monitor.DelayedTask;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionReceiver;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import java.io.IOException;
import java.util.Timer;

public class ScreamActivity extends BaseActivity {
	public MediaPlayer mediaPlayer;
	public ActionReceiver receiver;
	/**
	 * Saved by startScream before any change and written back in onDestroy.
	 */
	public int originalRingerMode;
	public int originalVolume;
	public Timer timer;
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.scream);
        AppUtils.showOnLockScreen(this);
		
		try {
			startScream();
		
			// If startScream throws, receiver and timer are never created, and the null checks in
			// onDestroy cover that.
			receiver = new ActionReceiver(this);
			ReceiverCompat.registerReceiver(this, receiver, new IntentFilter(
					"tmms.action.SCREAM_STOP"));
			timer = new Timer();
			timer.schedule(new DelayedTask(this, 4), 60000L);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final void startScream() throws IOException {
		
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		originalRingerMode = audioManager.getRingerMode();
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		// Switching the ringer out of silent needs notification policy access, so without it
		// nothing is changed and no sound plays. onDestroy repeats this test to skip the restore.
		if (originalRingerMode == AudioManager.RINGER_MODE_SILENT
				&& !PermissionUtils2.isNotificationPolicyAccessGranted(this)) {
			return;
		}
		
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		mediaPlayer = new MediaPlayer();
		final AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.scream);
		if (afd != null) {
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getDeclaredLength());
			afd.close();
		}
		
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Looping means the sound only stops when onDestroy releases the player.
		mediaPlayer.setLooping(true);
		mediaPlayer.prepare();
		mediaPlayer.start();
	}
	
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.ll_scream: {
				finish();
				break;
			}
		}
	}
	
	@Override
	public final void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if (receiver != null) {
			AppUtils.unregisterReceiver(this, receiver);
		}
		
		if (originalRingerMode == AudioManager.RINGER_MODE_SILENT
				&& !PermissionUtils2.isNotificationPolicyAccessGranted(this)) {
			
		} else {
			final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setRingerMode(originalRingerMode);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		}
		
		super.onDestroy();
	}
	
	/**
	 * Leaving via Home or another user-started switch finishes the activity, which stops the sound
	 * through onDestroy.
	 */
	@Override
	public final void onUserLeaveHint() {
		finish();
		super.onUserLeaveHint();
	}
}
