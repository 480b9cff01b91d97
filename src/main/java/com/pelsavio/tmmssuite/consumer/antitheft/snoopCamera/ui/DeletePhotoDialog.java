/*
 * Shows a title-less confirmation screen that deletes the file named by the "delete_path" extra.
 * On success it returns RESULT_OK with the same path so the caller can drop that photo. Otherwise
 * it shows an error toast and closes.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.snoopCamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;

import java.io.File;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;

public class DeletePhotoDialog extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because window features cannot be requested once
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snoop_camera_delete_photo);
		DeviceModelUtils.setupActivity(this);
		Intent intent = getIntent();
		final String deletePath = intent.getStringExtra("delete_path");
		Logger.debug("path:" + deletePath);
		
		Button cancel;
		Button delete;
		cancel = (Button) findViewById(R.id.btn_cancel);
		delete = (Button) findViewById(R.id.btn_delete);
		
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				File deleteFile = new File(deletePath);
				// On failure no result is set, so the caller gets the default cancelled result,
				// just as with the cancel button.
				if(deleteFile.delete()) {
					Intent intent = new Intent(DeletePhotoDialog.this, PhotoActivity.class);
					intent.putExtra("delete_path", deletePath);
					setResult(RESULT_OK, intent);
					
				} else {
					Toast.makeText(DeletePhotoDialog.this, "Delete File Error!", Toast.LENGTH_SHORT).show();
				}
				// The screen closes in both branches, so it never stays open after a delete
				// attempt.
				finish();
			}
			
		});
	}
}
