package com.pelsavio.tmmssuite.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelsavio.tmmssuite.service.NetworkCommunicationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The program's start under Robolectric (not a test of its own): launches the manifest's launcher as the device
 * would, with the application that the manifest names, follows the screens that it starts (handing each result
 * back to the screen that asked for it) until one waits for the user, and leaves a picture of that one in
 * target/start.png. Run it with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void launch() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Activity shown = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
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

	/** Starts the screen of the intent and the ones that it starts in turn; returns the one that waits for the user. */
	public static Activity follow(Intent intent) throws Exception {
		Deque<Activity> screens = new ArrayDeque<>();
		for (int steps = 0; steps < 30; steps++) {
			if (intent != null && intent.getComponent() != null) {
				System.out.println("start: " + intent.getComponent().getClassName());
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				screens.push(Robolectric.buildActivity(screen, intent).setup().get());
			}
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			Activity top = screens.peek();
			ShadowActivity shadow = shadowOf(top);
			intent = shadow.getNextStartedActivity();
			if (intent == null && top.isFinishing() && screens.size() > 1) {
				screens.pop();
				try {
					shadowOf(screens.peek()).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
				} catch (RuntimeException notAskedFor) {
					// started without asking for a result
				}
			} else if (intent == null) {
				return top;
			}
		}
		return screens.peek();
	}

	/** Runs the next network job that the program queued (NetworkCommunicationService), past the other services it started; false if none. */
	public static boolean runNextJob() {
		for (Intent job; (job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (job.getAction() != null && NetworkCommunicationService.class.getName().equals(job.getComponent().getClassName())) {
				Robolectric.buildService(NetworkCommunicationService.class, job).create().startCommand(0, 1);
				return true;
			}
		}
		return false;
	}

	/** Runs the network jobs that the program queues, and its main looper, until the condition holds (10 s at most). */
	public static void runJobsUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			while (runNextJob()) { }
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}
}
