/*
 * Shows a title-less, dialog-styled activity asking whether to delete one photo, whose path comes
 * in the "delete_path" intent extra. The cancel and delete buttons each get a wrapped listener,
 * and only the delete listener is given that path.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import app.icon.AppUtils;
import app.expandlist.ClickListenerWrapper;
import app.core2.TmmsLogger2;
import app.snoop.photo.DeleteDialogCancelListener;
import app.snoop.photo.DeletePhotoConfirmListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class DeletePhotoDialog extends Activity{
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the platform throws, so it
        // comes first, even ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snoop_camera_delete_photo);
        AppUtils.setupDialogWindow(this);
        // Null if the launching intent left out the extra; the value is logged and handed to the
        // confirm listener without a check.
        String path = getIntent().getStringExtra("delete_path");
        TmmsLogger2.debugMessage("path:" + path);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button delete = (Button) findViewById(R.id.btn_delete);
        cancel.setOnClickListener(new ClickListenerWrapper(
                new DeleteDialogCancelListener(this)));
        delete.setOnClickListener(new ClickListenerWrapper(
                new DeletePhotoConfirmListener(this, path)));
    }
}
