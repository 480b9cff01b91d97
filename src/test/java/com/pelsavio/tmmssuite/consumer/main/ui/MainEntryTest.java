package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The main screen: its feature cards (without a licence: the licence server's stand-in refuses, so they show
 * the carrier status and stay closed), and the menu's rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainEntryTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void withoutALicenceTheCardsShowTheStatusAndStayClosed() {
		TmmsSuiteComMainEntry entry = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().get();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the delayed start (3 s)
		RecyclerView cards = entry.findViewById(R.id.main_feature_cards);
		cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
		cards.layout(0, 0, 1080, cards.getMeasuredHeight());
		assertEquals(FeatureCardInfo.featureIdList.size(), cards.getAdapter().getItemCount());
		int scan = FeatureCardInfo.featureIdList.indexOf(FeatureCardInfo.FEATURE_ID_AVSCAN);
		View card = cards.findViewHolderForAdapterPosition(scan).itemView;
		assertEquals(app.getString(R.string.nttw_ec_status_no_registered),
				((TextView) card.findViewById(R.id.tv_feature_desc)).getText().toString());
		while (shadowOf(entry).getNextStartedActivity() != null) { } // the launch-time popups
		card.findViewById(R.id.ll_feature_card).performClick(); // the card's listener is on its layout
		assertNull(shadowOf(entry).getNextStartedActivity());
	}

	@Test
	public void theMenusRateOpensTheStorePage() {
		TmmsSuiteComMainEntry entry = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().get();
		shadowOf(entry).clickMenuItem(R.id.item_rate);
		Intent rate = shadowOf(entry).getNextStartedActivity();
		assertEquals("fromManual", rate.getStringExtra("rate_extra_from"));
		RateDialogActivity dialog = Robolectric.buildActivity(RateDialogActivity.class, rate).create().get(); // its background spins for ever
		dialog.findViewById(R.id.rate_1).performClick();
		Intent store = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("details?id=" + app.getPackageName(), store.getData().toString().replaceAll(".*/", ""));
	}

	@Test
	public void aRatingAfterThePayGuardAsksForConfirmationBeforeTheStore() {
		Intent rate = new Intent(app, RateDialogActivity.class).putExtra("rate_extra_from", "FromEvrivo");
		RateDialogActivity dialog = Robolectric.buildActivity(RateDialogActivity.class, rate).create().get();
		dialog.findViewById(R.id.rate_1).performClick();
		Intent confirm = shadowOf(dialog).getNextStartedActivity();
		assertEquals(RateConfirmDialogActivity.class.getName(), confirm.getComponent().getClassName());
		RateConfirmDialogActivity page = Robolectric.buildActivity(RateConfirmDialogActivity.class, confirm).setup().get();
		page.findViewById(R.id.tv_yes).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
	}
}
