/*
 * Reacts to EC scheduling broadcasts once at least one account is stored. The entitlement-check
 * action promotes the VPN notification and starts a license check without touching the scheduler.
 * The other actions use a shared EntitlementCheckScheduler, created on first use. On a
 * new-schedule request, a boot or a time change, they reset the stored EcSchedule if needed and
 * pass it back to the scheduler.
 */
package com.pelsavio.tmmssuite.oem.nttw.ec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.emoji2.text.EntitlementCheckScheduler;

import com.pelsavio.tmmssuite.service.NetworkJobManagerForOEM;


import java.util.concurrent.TimeUnit;

import app.shield.VpnUtil;

import billing.AccountStore;

import promotion.EcSchedule;

import text.StringFormatter;

import app.coroutine.AppScope;

public class ScheduleECBroadcastReceiver extends BroadcastReceiver {
	public static final String logTag = AppScope.tagOf(ScheduleECBroadcastReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		Log.d(logTag, StringFormatter.format("ScheduleECBroadcastReceiver onReceive() - action = ", action));
		// Both early returns come before the scheduler is created, so no account means no
		// scheduler work.
		if (new AccountStore(context).getAccounts().isEmpty() || action == null) {
			return;
		}

		// Returns before the scheduler code, so this action never creates or changes the schedule.
		if (action.equals("com.pelsavio.tmmssuite.SCHEDULE_ENTITLEMENT_CHECK")) {
			VpnUtil.promoteVpnNotification(context);
			NetworkJobManagerForOEM.startOEMLicenseCheck(context, true);
			return;
		}

		// Create the shared scheduler on first use
		if (EntitlementCheckScheduler.c == null) {
			EntitlementCheckScheduler.c = new EntitlementCheckScheduler(context, 4);
		}
		EntitlementCheckScheduler scheduler = EntitlementCheckScheduler.c;

		if (action.equals("com.pelsavio.tmmssuite.SET_NEW_SCHEDULE_EC")) {
			EcSchedule schedule = scheduler.d();
			schedule.reset();
			// An explicit new-schedule request always resets and passes true.
			scheduler.f(schedule, true);
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			boolean resetToDefault = false;
			EcSchedule schedule = scheduler.d();
			// The end limit is 210 minutes (12,600,000 ms) after targetBegin.
			long targetBegin = EcSchedule.computeTime(19, EcSchedule.period + schedule.start);
			long targetEnd = TimeUnit.MINUTES.toMillis(210L) + targetBegin;

			// A start not before its end, or an end past the limit, is treated as invalid and
			// reset.
			if (schedule.start >= schedule.end || schedule.end > targetEnd) {
				schedule.reset();
				resetToDefault = true;
			}

			scheduler.f(schedule, resetToDefault);
		} else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			boolean resetToDefault = false;
			EcSchedule schedule = scheduler.d();
			// targetEnd equals schedule.end, so the first test checks start against the window
			// from targetBegin to the schedule's own end.
			long targetBegin = EcSchedule.computeTime(0, schedule.offset);
			long targetEnd = schedule.end;

			// The first matching test sets the type: 1 for start inside the window, 2 for start
			// after its end, 3 for an end within one period of start, 5 for start at or after
			// targetBegin; 4 remains when none match.
			int validType = 4;

			if (targetBegin <= schedule.start && schedule.start <= targetEnd) {
				validType = 1;
			} else if (targetEnd < schedule.start) {
				validType = 2;
			} else if (schedule.end <= EcSchedule.period + schedule.start) {
				validType = 3;
			} else if (schedule.start >= targetBegin) {
				validType = 5;
			}

			// EcSchedule.isResetRequired decides which of these types reset the schedule; the
			// result is passed on as the flag.
			if (EcSchedule.isResetRequired(validType)) {
				schedule.reset();
				resetToDefault = true;
			}

			scheduler.f(schedule, resetToDefault);
		}
	}
}
