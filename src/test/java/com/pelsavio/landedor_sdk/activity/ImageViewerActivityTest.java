package com.pelsavio.landedor_sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelsavio.landedor_sdk.R;
import com.pelsavio.landedor_sdk.database.MsgEntry;
import com.pelsavio.landedor_sdk.database.MsgRepository;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's image viewer: a picture in the conversation opens full size from the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {
	@Test
	public void aPictureInTheChatOpensFullSize() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File picture = new File(app.getCacheDir(), "chat_1.jpg");
		Files.write(picture.toPath(), new byte[] {1});
		// kept in the message database as the chat service keeps a sent picture (ASService.keepSent)
		MsgRepository stored = new MsgRepository(app);
		stored.insert(new MsgEntry(null, "1", MsgEntry.TYPE_MYSELF_IMAGE, null, picture.getPath(), 1L, false, MsgEntry.SENTSTATUS_DONE));
		for (int i = 0; i < 100 && stored.getMsgBySeq("1") == null; i++) {
			Thread.sleep(20);
		}
		ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		View row = null;
		for (int i = 0; i < 100 && row == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			row = chat.mRvChat.getLayoutManager().findViewByPosition(0);
		}
		row.findViewById(R.id.chat_item_image).performClick();
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageViewerActivity.class.getName(), opened.getComponent().getClassName());
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, opened).setup().get();
		assertEquals(View.VISIBLE, viewer.mFullSizePicView.getVisibility());
		assertEquals(View.GONE, viewer.mBtnDownload.getVisibility()); // a picture on the device: nothing to download
	}
}
