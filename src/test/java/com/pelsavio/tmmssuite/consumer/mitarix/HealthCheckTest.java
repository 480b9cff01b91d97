package com.pelsavio.tmmssuite.consumer.mitarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

import java.lang.ref.WeakReference;

import app.lifecycle.MemoryUtils;
import app.scan.engine.ScanStandInSetup;
import app.clicks.MitaRixListFragment;
import app.scan3.ScanAgent;
import app.scan3.ScanStats;
import mitarix.MitaRixCache;

import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device health check from the app's shortcut: the device checks in their two stages, then the threat scan,
 * then the things-to-fix page, whose count is the threats plus the issues that the checks found, each a row. The
 * threat scan is started behind its licence check, as the screen starts it when the check passes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StorageManagerShadow.class, qualifiers = "h1600dp") // tall enough to lay out every row
public class HealthCheckTest {
	private ScanStandInSetup servers;

	@Before
	public void setUp() throws Exception {
		servers = new ScanStandInSetup();
		servers.updatePattern("2.1.8", new String[] {"pkg", "com.example.fakehc", "AndroidOS_Fake.HRX:1:0"});
		servers.install("com.example.fakehc");
	}

	@After
	public void tearDown() throws Exception {
		servers.close();
	}

	@Test
	public void theChecksThenTheScanLeadToThingsToFix() throws Exception {
		MemoryUtils.systemIssues = MemoryUtils.securityIssues = 0; // the checks' issue counters are process-wide
		Intent start = new Intent(servers.app, DeviceScanActivity.class).putExtra("is_source", "tmms_short_cut");
		ActivityController<DeviceScanActivity> screen = Robolectric.buildActivity(DeviceScanActivity.class, start).create();
		ShadowLooper.idleMainLooper();
		DeviceScanActivity activity = screen.start().postCreate(null).resume().visible().get();
		ScanAgent.startScan(); // the threat scan, as the screen starts it once its licence check passes
		ScanStandInSetup.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(MitaRixActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(ScanStandInSetup.detected("com.example.fakehc"));
		screen.pause().stop().destroy();
		ActivityController<MitaRixActivity> page = Robolectric.buildActivity(MitaRixActivity.class, result).create();
		ShadowLooper.idleMainLooper(); // its collectors start before its own check ends
		TextView count = page.start().postCreate(null).resume().visible().get().binding.titleText;
		ScanStandInSetup.waitFor(() -> count.getText().length() > 0);
		assertEquals(String.valueOf(ScanStats.getVirusCount() + ScanStats.getIssueCount()), count.getText().toString());
		String threats = servers.app.getString(R.string.status_action_required);
		ScanStandInSetup.waitFor(() -> rows(page, 0).contains(threats));
		assertTrue(rows(page, 0).contains(threats)); // the threat's row
		int tabs = 0;
		for (Fragment tab : page.get().getSupportFragmentManager().getFragments()) { // each tab's list shows its rows
			if (!(tab instanceof MitaRixListFragment)) continue;
			RecyclerView rows = ((MitaRixListFragment) tab).getList();
			ScanStandInSetup.waitFor(() -> rows.getChildCount() > 0);
			assertEquals(((MitaRixListFragment) tab).getAdapter().getItemCount(), rows.getChildCount());
			tabs++;
		}
		assertEquals(2, tabs);
		page.pause().stop().destroy();
	}

	@Test
	public void aThingToFixIsShownAndFixed() throws Exception {
		Settings.Global.putInt(servers.app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
		ActivityController<MitaRixActivity> page = Robolectric.buildActivity(MitaRixActivity.class).setup(); // its checks run
		String usbDebug = servers.app.getString(R.string.health_check_activity_check_usb_debugging);
		ScanStandInSetup.waitFor(() -> rows(page, 0).contains(usbDebug));
		int toFix = rows(page, 0).size(); // the header counts the rows to fix
		assertEquals(toFix == 1 ? "1 issue to fix" : toFix + " issues to fix", header(page, 0));
		RecyclerView list = tab(page, 0).getList();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.holder_things_to_fix_normal_title);
			if (title != null && usbDebug.contentEquals(title.getText())) list.getChildAt(i).findViewById(R.id.holder_things_to_fix_normal_main_btn).performClick();
		}
		assertEquals("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", shadowOf(servers.app).getNextStartedActivity().getAction());
		Settings.Global.putInt(servers.app.getContentResolver(), Settings.Global.ADB_ENABLED, 0); // fixed there
		page.pause().resume(); // back on the page, its checks run again
		ScanStandInSetup.waitFor(() -> !rows(page, 0).isEmpty() && !rows(page, 0).contains(usbDebug));
		assertFalse(rows(page, 0).contains(usbDebug));
		page.pause().stop().destroy();
	}

	@Test
	public void theDeviceChecksKeepWhatTheyFound() throws Exception {
		Settings.Global.putInt(servers.app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
		Intent start = new Intent(servers.app, DeviceScanActivity.class).putExtra("is_source", "tmms_short_cut");
		ActivityController<DeviceScanActivity> screen = Robolectric.buildActivity(DeviceScanActivity.class, start).create();
		ScanStandInSetup.waitFor(() -> MitaRixCache.getCachedResult().d == 12);
		assertEquals(12, MitaRixCache.getCachedResult().d); // the USB debugging check's result, as it reported it
		screen.destroy();
	}

	/** A row keeps its own holder, so a row that its list has dropped is freed with it. */
	@Test
	public void aDroppedRowIsFreed() throws Exception {
		WeakReference<View> row = aDroppedRow();
		for (int i = 0; i < 20 && row.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(row.get());
	}

	@SuppressWarnings("unchecked")
	private WeakReference<View> aDroppedRow() throws Exception {
		Settings.Global.putInt(servers.app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
		ActivityController<MitaRixActivity> page = Robolectric.buildActivity(MitaRixActivity.class).setup();
		ScanStandInSetup.waitFor(() -> !rows(page, 0).isEmpty());
		RecyclerView list = tab(page, 0).getList();
		EpoxyModel<Object> model = (EpoxyModel<Object>) ((EpoxyViewHolder) list.getChildViewHolder(list.getChildAt(0))).getModel();
		View row = model.buildView(new FrameLayout(servers.app)); // a row for the model, as a list makes and binds one
		model.bind(row);
		page.pause().stop().destroy();
		return new WeakReference<>(row);
	}

	private static MitaRixListFragment tab(ActivityController<MitaRixActivity> page, int index) {
		return (MitaRixListFragment) page.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof MitaRixListFragment).skip(index).findFirst().get();
	}

	/** The text of a tab's header. */
	private static String header(ActivityController<MitaRixActivity> page, int index) {
		RecyclerView list = tab(page, index).getList();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView header = list.getChildAt(i).findViewById(R.id.things_to_fix_header_text);
			if (header != null) return header.getText().toString();
		}
		return null;
	}

	/** The titles of a tab's rows. */
	private static java.util.List<String> rows(ActivityController<MitaRixActivity> page, int index) {
		ShadowLooper.idleMainLooper();
		RecyclerView list = tab(page, index).getList();
		java.util.List<String> titles = new java.util.ArrayList<>();
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.holder_things_to_fix_normal_title);
			if (title != null) titles.add(title.getText().toString());
		}
		return titles;
	}
}
