package landedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelsavio.landedor_sdk.activity.ChatMainActivity;
import com.pelsavio.landedor_sdk.service.ASService;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.SupportChatStandIn;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.landedor.ScreenShotShareActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Screenshot detection, started with the live chat's set-up after a licence update: a screenshot taken while the app is in front is offered to support, and sharing it opens the live chat, where it reaches support once the chat has connected. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotShareTest {
	/** The media store's image rows here: the one screenshot, just added. */
	public static class MediaImages extends ContentProvider {
		static String path;
		static long added; // seconds; 0: just now

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[]{"_data", "date_added", "is_pending"});
			rows.addRow(new Object[]{path, added != 0 ? added : System.currentTimeMillis() / 1000, 0});
			return rows;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private final SupportChatStandIn chatServer = new SupportChatStandIn();
	private ServerStandIn server;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start();
		server.addHost("chat-backend.example", chatServer);
		ServiceConfig.pointAtStandIn(server.baseUrl());
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
	}

	@Test
	public void aScreenshotInTheAppIsOfferedToTheLiveChat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File shot = new File(app.getExternalFilesDir("Pictures"), "Screenshots/Screenshot_20261215-0412.png");
		shot.getParentFile().mkdirs();
		Files.write(shot.toPath(), new byte[]{1});
		MediaImages.path = shot.getPath();
		Robolectric.buildContentProvider(MediaImages.class).create("media");
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e2b7d4e60");
		Robolectric.buildActivity(SettingsActivity.class).setup(); // the app in front
		// a licence update sets up the live chat a second later (ModeTimerTask 1), screenshot detection with it
		PreferenceHelper.getInstance(app).setLicenseStatus(new NetworkJobManager.LicenseInformation("Expired", "Trial", "2026-12-01", "N"));
		for (int i = 0; i < 100 && shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty(); i++) {
			Thread.sleep(50);
		}
		app.getContentResolver().notifyChange(Uri.parse("content://media/external/images/media/42"), null);
		Intent offer = null;
		for (int i = 0; i < 100 && !opens(offer, ScreenShotShareActivity.class); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
			offer = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(ScreenShotShareActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals(shot.getPath(), offer.getStringExtra("filePath"));
		ScreenShotShareActivity share = Robolectric.buildActivity(ScreenShotShareActivity.class, offer).setup().get();
		share.findViewById(R.id.screenshot_share).performClick();
		Intent chat = shadowOf(share).getNextStartedActivity();
		assertEquals(ChatMainActivity.class.getName(), chat.getComponent().getClassName());
		// the chat opens (the first share: its service not running yet), connects, and the screenshot is uploaded
		ChatMainActivity chatScreen = Robolectric.buildActivity(ChatMainActivity.class, chat).setup().get();
		Intent start;
		do {
			start = shadowOf(chatScreen).getNextStartedService();
		} while (start != null && !ASService.ACTION_START_SESSION.equals(start.getAction()));
		Robolectric.buildService(ASService.class, start).create().startCommand(0, 1);
		for (int i = 0; i < 100 && chatServer.files.isEmpty(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertArrayEquals(new byte[]{1}, chatServer.files.values().iterator().next());
		// and the chat shows it, without a pull to refresh
		for (int i = 0; i < 100 && !showsAnImage(chatScreen); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(showsAnImage(chatScreen));
	}

	private static boolean showsAnImage(ChatMainActivity chat) {
		for (int i = 0; i < chat.mRvChat.getChildCount(); i++) {
			if (chat.mRvChat.getChildAt(i).findViewById(com.pelsavio.landedor_sdk.R.id.chat_item_image).isShown()) {
				return true;
			}
		}
		return false;
	}

	private static boolean opens(Intent intent, Class<?> screen) {
		return intent != null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName());
	}
}
