package com.pelsavio.tmmssuite.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric (not a test of its own): launches the manifest's launcher as the device
 * would, with the application that the manifest names, follows the screens that it starts, and leaves a picture
 * of the last one in target/start.png. Run it with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void launch() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity shown = null;
		for (int screens = 0; intent != null && screens < 8; screens++) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			System.out.println("start: " + screen.getName());
			shown = Robolectric.buildActivity(screen, intent).setup().get();
			ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
			intent = shadowOf(shown).getNextStartedActivity();
			if (intent != null && intent.getComponent() == null) {
				intent = null;
			}
		}
		View view = shown.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		File out = new File("target/start.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("start: " + shown.getClass().getName() + " shown, picture in " + out.getAbsolutePath());
	}
}
