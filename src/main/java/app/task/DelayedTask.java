/*
 * Runnable with two behaviours chosen by state; the constructor shown always sets state 0. In
 * state 0 it waits 300 ms, passes -1 to SMSAccessibility.changeScrollEventCount for the package,
 * and calls process with timeoutMillis when the result is zero or less. Any other state sleeps
 * until the absolute time in timeoutMillis and then runs payload as a Runnable.
 */
package app.task;

import app.scheduler.SchedulerWorker;

import com.bumptech.glide.CommonHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.accessibility.SMSAccessibility;

import java.util.concurrent.TimeUnit;

public final class DelayedTask implements Runnable {

	public final int state;
	public final Object target;
	public final Object payload;
	public final long timeoutMillis;

	public DelayedTask(SMSAccessibility smsAccessibility, String mPkgName, long delay) {
		this.state = 0;
		RuntimeHelpers.j(mPkgName, "mPkgName");
		this.target = smsAccessibility;
		this.payload = mPkgName;
		this.timeoutMillis = delay;
	}

	@Override
	public final void run() {
		switch (this.state) {
			case 0: {
				SMSAccessibility accessibility = (SMSAccessibility)this.target;
				try {
					Thread.sleep(300);
					// For example, a result of 0 runs process and a result of 1 does not; any
					// exception, including an interrupt during the sleep, is only printed.
					if (accessibility.changeScrollEventCount((String) this.payload, -1) <= 0) {
						accessibility.process(timeoutMillis);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			default: {
				((SchedulerWorker) this.target).getClass();
				SchedulerWorker worker = (SchedulerWorker)this.target;
				TimeUnit timeUnit = TimeUnit.MILLISECONDS;
				worker.getClass();
				long timeoutMillis = timeUnit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				long target = this.timeoutMillis;
				// A deadline that has already passed runs payload at once; an interrupt restores
				// the interrupt flag and skips payload.
				if (target > timeoutMillis) {
					try {
						Thread.sleep(target - timeoutMillis);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						CommonHelpers.logSwallowed(e);
						return;
					}
				}
				((SchedulerWorker) this.target).getClass();
				((Runnable) this.payload).run();
				return;
			}
		}
	}
}
