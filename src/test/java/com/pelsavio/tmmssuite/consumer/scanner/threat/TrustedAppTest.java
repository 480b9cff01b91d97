package com.pelsavio.tmmssuite.consumer.scanner.threat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.scan.engine.ScanStandInSetup;
import app.scan.entry.TrustAppItem;

import com.pelsavio.tmmssuite.consumer.mitarix.StorageManagerShadow;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Trusting a threat from its detail page (as the scan result list opens it): it shows in the trusted apps list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StorageManagerShadow.class)
public class TrustedAppTest {
	private ScanStandInSetup servers;

	@Before
	public void setUp() throws Exception {
		servers = new ScanStandInSetup();
		servers.install("com.example.trusty");
	}

	@After
	public void tearDown() throws Exception {
		servers.close();
	}

	@Test
	public void aTrustedThreatIsInTheTrustedList() throws Exception {
		Intent detail = new Intent(servers.app, ScanDetailActivity.class).putExtra("KEY_TYPE", 1)
				.putExtra("KEY_PACKAGE_NAME", "com.example.trusty").putExtra("KEY_APP_NAME", "Trusty")
				.putExtra("KEY_VIRUS_NAME", "AndroidOS_Fake.HRX").putExtra("KEY_FLAG", "FROM ScanningResultActivity");
		ActivityController<ScanDetailActivity> page = Robolectric.buildActivity(ScanDetailActivity.class, detail).setup();
		page.get().findViewById(R.id.threat_action_approve).performClick();
		ActivityController<TrustAppListActivity> list = Robolectric.buildActivity(TrustAppListActivity.class).setup();
		BooleanSupplier listed = () -> {
			List<?> items = list.get().viewModel.getWorkState().getValue();
			return items != null && items.stream().anyMatch(i -> "com.example.trusty".equals(((TrustAppItem) i).pkgName));
		};
		ScanStandInSetup.waitFor(listed);
		assertTrue(listed.getAsBoolean());
		list.pause().stop().destroy();
	}
}
