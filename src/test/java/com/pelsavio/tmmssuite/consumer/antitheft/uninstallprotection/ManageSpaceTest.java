package com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The system's "manage space" button opens the application's manage-space screen in place of clearing its data. */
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
}
