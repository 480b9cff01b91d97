package com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.uninstallprotection.UninstallProtectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The system's "manage space" button opens the application's manage-space screen in place of clearing its data; the uninstall protection screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageSpaceTest {
	@Test
	public void manageSpaceOpensTheDialogThatOnlyCloses() throws Exception {
		String name = RuntimeEnvironment.getApplication().getApplicationInfo().manageSpaceActivityName; // what the system opens
		assertEquals(ManageSpace.class.getName(), name);
		Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		screen.findViewById(R.id.close_button).performClick();
		assertTrue(screen.isFinishing());
	}

	/** The uninstall protection screen (nothing in this code opens it; started as its settings entry would) draws its switch, off. */
	@Test
	public void theUninstallProtectionScreenDrawsItsSwitchOff() {
		UninstallProtectionActivity screen = Robolectric.buildActivity(UninstallProtectionActivity.class).setup().get();
		assertFalse(((Switcher) screen.findViewById(R.id.up_switcher)).checked);
	}
}
