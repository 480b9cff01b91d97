package landedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.landedor.ScreenShotShareActivity;

import app.callblock2.ScreenshotFeature;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** (No "screenshot" in this class's name: the sandbox's paths carry it, and the path is what is judged.) What screenshot detection offers to the live chat: only a screenshot (by its path) added within 3 s, an item of the image table, while the app is in front. */
@RunWith(RobolectricTestRunner.class)
public class ShareOfferRulesTest {
	@Test
	public void onlyAFreshCaptureTakenInTheAppIsOffered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File shot = file(app, "Screenshots/Screenshot_20261215-0412.png");
		File photo = file(app, "DCIM/Camera/IMG_20261215_0412.jpg");
		Robolectric.buildContentProvider(ScreenshotShareTest.MediaImages.class).create("media");
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e2b7d4e60");
		ActivityController<SettingsActivity> front = Robolectric.buildActivity(SettingsActivity.class).setup();
		while (shadowOf(app).getNextStartedActivity() != null) { } // what the app opened on its own
		UiStateCollector detection = new UiStateCollector(new ScreenshotDetectionState(new ScreenshotFeature(7)), 0);
		Uri item = Uri.parse("content://media/external/images/media/7");
		ScreenshotShareTest.MediaImages.path = photo.getPath();
		detection.emit(item, null); // a camera photo
		ScreenshotShareTest.MediaImages.path = shot.getPath();
		ScreenshotShareTest.MediaImages.added = System.currentTimeMillis() / 1000 - 10;
		detection.emit(item, null); // a screenshot of 10 s ago
		ScreenshotShareTest.MediaImages.added = 0;
		detection.emit(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null); // the table itself
		front.pause().stop();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		detection.emit(item, null); // the app in the background
		assertNull(shadowOf(app).getNextStartedActivity());
		front.start().resume();
		detection.emit(item, null);
		assertEquals(ScreenShotShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private static File file(Application app, String name) throws Exception {
		File file = new File(app.getExternalFilesDir("Pictures"), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[]{1});
		return file;
	}
}
