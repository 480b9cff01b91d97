package com.pelsavio.optimizer.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import battery.BatteryModelImp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Battery saver: the auto saver switched on, and a schedule saved for the battery-saver mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatterySaverTest {
	@Test
	public void theAutoSaverOnceConfirmedStartsTheScreenCheck() {
		ActivityController<AutoSaverActivity> c = Robolectric.buildActivity(AutoSaverActivity.class).setup();
		c.get().enableCheckBox.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		c.pause();
		assertTrue(BatteryModelImp.getInstance(RuntimeEnvironment.getApplication()).modelState.screenMonitor.running);
	}

	@Test
	public void aSavedScheduleReachesTheModeController() {
		AdvancedJAFActivity activity = Robolectric.buildActivity(AdvancedJAFActivity.class).setup().get();
		activity.scheduleCheckBox.performClick();
		activity.saveButton.performClick();
		assertTrue(activity.isFinishing());
		assertNotNull(BatteryModelImp.getInstance(RuntimeEnvironment.getApplication()).modeController.scheduleController.scheduleStart);
	}

	@Test
	public void cancellingTheConfirmationLeavesTheAutoSaverOff() throws Exception {
		AutoSaverActivity activity = Robolectric.buildActivity(AutoSaverActivity.class).setup().get();
		if (activity.enableCheckBox.isChecked()) {
			activity.enableCheckBox.performClick(); // switching off needs no confirmation
			Thread.sleep(300); // the click wrapper ignores a second tap within 250 ms
		}
		activity.enableCheckBox.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.enableCheckBox.isChecked());
		assertFalse(autosaver.AutoSaverDbHelper.getInstance(activity).getBoolean("is_auto_saver_enable", false));
	}
}
