package com.pelsavio.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The memory shortcut: the launcher's shortcut opens the boost screen, which needs a licence. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemoryShortcutTest {
	@Test
	public void withoutALicenceTheShortcutScreenRefusesAndCloses() {
		Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), MemoryShortCutActivity.class)
				.setAction(Intent.ACTION_MAIN);
		MemoryShortCutActivity activity = Robolectric.buildActivity(MemoryShortCutActivity.class, shortcut).create().get();
		assertTrue(activity.isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.license_expired), ShadowToast.getTextOfLatestToast());
	}
}
