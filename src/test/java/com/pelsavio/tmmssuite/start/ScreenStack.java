package com.pelsavio.tmmssuite.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The screens that the program starts, stacked as the device stacks them: runs them with the carrier sign-in's
 * network jobs, and hands each finished screen's result back to the one under it.
 */
public final class ScreenStack {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/** The class names of the screens started, in order. */
	public final List<String> started = new ArrayList<>();

	public void start(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			return; // the system's permission request
		}
		started.add(intent.getComponent().getClassName());
		screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
	}

	public Activity top() {
		return screens.peek().get();
	}

	/** Closes the top screen. */
	public void pop() {
		screens.pop().pause().stop().destroy();
	}

	/** Runs the screens, their network jobs and results until the top one is a screen of the class. */
	public boolean reaches(Class<? extends Activity> screen) throws Exception {
		for (int i = 0; i < 300 && !(screen.isInstance(top()) && !top().isFinishing()); i++) {
			Intent job = shadowOf(app).getNextStartedService();
			if (job != null && job.getComponent().getClassName().equals(EsatNetworkCommService.class.getName())) {
				Robolectric.buildService(EsatNetworkCommService.class, job).create().startCommand(0, 1);
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			Activity top = top();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null) {
				start(next);
			} else if (top.isFinishing() && screens.size() > 1) {
				pop();
				try {
					shadowOf(top()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				} catch (RuntimeException notAskedFor) {
					// started without asking for a result
				}
			}
		}
		return screen.isInstance(top()) && !top().isFinishing();
	}
}
