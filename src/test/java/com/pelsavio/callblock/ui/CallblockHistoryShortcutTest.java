package com.pelsavio.callblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.content.pm.ShortcutManager;

import app.callblock2.CallBlockUtils;
import app.stats.FeatureStatsStore;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The call history, opened from the launcher shortcut that call blocking adds when it starts (which
 * MainService does only with a licence that includes it: this test starts behind that check); the
 * first opening shows the call-block intro until it is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallblockHistoryShortcutTest {
	@Test
	public void theShortcutOpensTheHistoryWithItsIntroOnce() {
		CallBlockUtils.initCallBlock();
		Intent shortcut = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class)
				.getDynamicShortcuts().get(0).getIntent();
		CallblockHistoryActivity history = Robolectric.buildActivity(CallblockHistoryActivity.class, shortcut).setup().get();
		assertTrue(FeatureStatsStore.store.getLong(FeatureStatsStore.callblockShortcutUseTimeKey, 0L) > 0L);
		Intent intro = shadowOf(history).getNextStartedActivity();
		assertEquals(CallblockIntroActivity.class.getName(), intro.getComponent().getClassName());

		CallblockIntroActivity introScreen = Robolectric.buildActivity(CallblockIntroActivity.class, intro).setup().get();
		assertTrue(((TextView) introScreen.findViewById(R.id.tv_title)).length() > 0); // the intro tells what the page is
		introScreen.findViewById(R.id.btn_skip).performClick();
		assertTrue(introScreen.isFinishing());
		CallblockHistoryActivity again = Robolectric.buildActivity(CallblockHistoryActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity()); // shown once
	}
}
