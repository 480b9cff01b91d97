package androidx.core.app;

import android.os.Handler;

import androidx.lifecycle.ValueObserver;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;
import com.pelsavio.uicomponent.BaseListActivity;

import java.util.List;

import app.core2.TmmsLogger2;
import billing.BillingResult;
import billing.BillingResultListener;
import app.icon.MessageCallback;
import app.scanner2.ScanSettingsState;
import app.scanner2.ScanSettingsViewModel;
import app.shield.CallbackHandler;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * A callback made with an owner and an id; each id is one of these roles.
 * <ul>
 * <li>0: the factory of a component: it gives the owner (the component's spec);</li>
 * <li>1: the result of a store query (the SKUs of the premium purchase page);</li>
 * <li>16: the step after the remote config was activated: it resolves to the fetch result
 * (the owner);</li>
 * <li>20: the mapping step of a promise: the value goes through the owner (a function);</li>
 * <li>24: MainService's SIM state listener: a change starts the SIM watch again;</li>
 * <li>25: the app lock screen's pattern: a finished pattern is checked;</li>
 * <li>28: the scan history's records: the list is shown (as every list page does);</li>
 * <li>29: the scan settings: the realtime scans of the last 30 days were counted again.</li>
 * </ul>
 */
public final class OwnerCallbacks implements ComponentFactory<Object>, SuccessContinuation<Object, Object>, ValueObserver, MessageCallback, BillingResultListener {
	public final Object owner;
	public final int id;

	public OwnerCallbacks(Object owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	/** Id 0: the component is the owner. */
	@Override
	public Object create(ComponentContainer container) {
		return owner;
	}

	/** Id 16: after the activation the task gives the fetch result. */
	@Override
	public Task<Object> then(Object result) {
		return Tasks.forResult(owner);
	}

	/** Id 20: maps a promise's value through the owner. */
	@SuppressWarnings("unchecked")
	public Object apply(Object value) {
		if (owner instanceof Function1) {
			return ((Function1<Object, Object>) owner).invoke(value);
		}
		return value;
	}

	/** Id 1: the store's answer to a SKU query (the SKU details themselves come with the purchase callbacks). */
	@Override
	public void onResult(BillingResult result) {
		TmmsLogger2.debugTagged("TMMSBillingManager", "sku query for " + owner + ": response " + (result == null ? "none" : result.responseCode + " " + result.debugMessage));
	}

	/** Id 24: the SIM card changed state (ready or absent). */
	public void onSimStateChanged(int state) {
		MainService service = (MainService) owner;
		Handler handler = service.handler;
		synchronized (handler) {
			handler.removeCallbacks(service.taskRunner);
			handler.postDelayed(service.taskRunner, 10000L);
		}
	}

	/** Id 25: the pattern drawn on the app lock screen. */
	@Override
	public void onMessage(String pattern) {
		((AppLockScreenView) owner).getPresenter().checkPattern(pattern);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onValue(Object value) {
		switch (id) {
			case 28:
				new CallbackHandler((BaseListActivity) owner, 5).onValue(value);
				break;
			case 29: {
				ScanSettingsViewModel model = (ScanSettingsViewModel) owner;
				int count = value instanceof List ? ((List) value).size() : 0;
				MutableStateFlow<ScanSettingsState> state = model.get_levelState();
				// bit 3 cleared: only realtimeScanCountLast30Days takes the new value
				state.setValue(ScanSettingsState.copy(state.getValue(), 0, false, false, count, false, false, 0, false, 0, 0, false, 2047 & ~8));
				break;
			}
			default:
				TmmsLogger2.debugTagged("OwnerCallbacks", "value for id " + id + ": " + value);
				break;
		}
	}
}
