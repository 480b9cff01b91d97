package androidx.appcompat.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.pelsavio.appreport.activity.ReportDetailWtpActivity;
import com.pelsavio.appreport.activity.ReportMainActivity;
import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.EditDeviceNameActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.Login4AntiThief;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountPwdPageActivity;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.SetUpAccountDialog;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.SetUpAccountPageActivity;
import com.pelsavio.tmmssuite.consumer.login.ui.ActivatePremiumActivity;
import com.pelsavio.tmmssuite.consumer.login.ui.WelcomeActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.consumer.main.ui.GroupTag;
import com.pelsavio.tmmssuite.consumer.main.ui.MainUiHelper;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.StartTrialLoginHelper;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.TransferableDeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.account.ui.AccountInfo;
import app.alarm.AlarmScheduler;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.melrebex.LorvoViaTimer;
import app.scanner.BillingScanManager;
import app.scanner2.ThreatUpdateFragment;

/**
 * The BroadcastReceiver of many screens
 * and services, made with its owner and, for most owners, a kind that says which owner it is. Each
 * kind handles the broadcasts its owner registers it for (most are the ".succ" and ".erro" results
 * of the network jobs, which carry a JobResult under "job_result"):
 * <ul>
 * <li>5, 6: the report screens, the VPN state changed: the alert bar and the cards are redrawn;</li>
 * <li>8: the optimizer's LorvoVia timer alarm: the scheduled runnable runs;</li>
 * <li>9: the running-apps screen while it force-stops apps: the screen going off cancels the
 * run;</li>
 * <li>11: editing the device name: the update's result;</li>
 * <li>12, 13: the lost-device lock screen (activity and overlay service): the super key was sent
 * to the account's e-mail addresses, or could not be (the waiting dialog closes and a toast
 * says which);</li>
 * <li>14: the anti-theft sign-in: signed in, or the token request failed;</li>
 * <li>17, 18: the account creation pages: the account-exists check, the registration;</li>
 * <li>19, 20: the set-up-account dialog and page: credentials fetched, or the token request
 * failed;</li>
 * <li>21: activate premium: signed in or account created;</li>
 * <li>22: the welcome screen: automatic sign-in results;</li>
 * <li>23: extend protection: product list and credential results;</li>
 * <li>24: the trial sign-in helper: credential result;</li>
 * <li>26: the main screen: the token requests failed;</li>
 * <li>27: licence transfer: the transferable list and the transfer's result;</li>
 * <li>29: the threat update page: the pattern was updated.</li>
 * </ul>
 * Made with an owner only, it serves the application (the clock or date was changed: the checks'
 * alarms are set again), the main screen's helper (carrier registration and entitlement results:
 * the licence state is shown again) and the billing scan manager (the system dialogs were closed,
 * that is the user left the checked app: its pending check is dropped).
 */
public final class h0_2 extends BroadcastReceiver {
	private static final String TAG = "ResultReceiver";

	public final Object owner;
	public final int kind;

	public h0_2(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	public h0_2(Object owner) {
		this(owner, -1);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (action == null) {
			return;
		}
		TmmsLogger2.debugTagged(TAG, "kind " + kind + " received " + action);
		boolean ok = action.endsWith(".succ") || action.endsWith(".success");
		switch (kind) {
			case -1:
				onOwnerOnly(context, intent, action);
				break;
			case 5:
				((ReportDetailWtpActivity) owner).refreshAlertBar();
				break;
			case 6:
				((ReportMainActivity) owner).loadCardData(false);
				break;
			case 8: {
				Object task = ((LorvoViaTimer) owner).callback;
				if (task instanceof Runnable) {
					((Runnable) task).run();
				}
				break;
			}
			case 9: {
				RunningAppsActivity activity = (RunningAppsActivity) owner;
				if (Intent.ACTION_SCREEN_OFF.equals(action) && activity.optimizer != null
						&& activity.optimizer.isAlive() && activity.handler != null) {
					activity.handler.sendEmptyMessage(600);
				}
				break;
			}
			case 11: {
				EditDeviceNameActivity activity = (EditDeviceNameActivity) owner;
				dismiss(activity.progressDialog);
				activity.progressDialog = null;
				if (ok) {
					Toast.makeText(activity, R.string.updated_message_for_toast, Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					activity.showDialog(10031);
				}
				break;
			}
			case 12: {
				LockScreenActivity activity = (LockScreenActivity) owner;
				activity.hideDialog();
				activity.showToast(activity.getString(ok ? R.string.send_super_key_success : R.string.network_error_send_super_key));
				break;
			}
			case 13: {
				LockScreenUIService service = (LockScreenUIService) owner;
				service.hidePopupDialog();
				service.showToast(service.getString(ok ? R.string.send_super_key_success : R.string.network_error_send_super_key));
				break;
			}
			case 14: {
				Login4AntiThief activity = (Login4AntiThief) owner;
				if (action.endsWith(".erro")) {
					activity.showDialog(1016);
				} else if (action.endsWith("QueryCredentialFromLdp.succ")) {
					SsoLoginActivity.launchForPage(activity.requestCode, activity);
				} else {
					activity.launchMainEntry();
					activity.finish();
				}
				break;
			}
			case 17:
				onBaseInfoPage((CreateAccountBaseInfoPageActivity) owner, intent, action);
				break;
			case 18:
				onPasswordPage((CreateAccountPwdPageActivity) owner, intent, action);
				break;
			case 19: {
				SetUpAccountDialog dialog = (SetUpAccountDialog) owner;
				dialog.dismissProgress();
				if (action.endsWith("setupaccount.finish")) {
					dialog.finish();
				} else if (ok) {
					SsoLoginActivity.launchForPage(112, dialog);
					dialog.finish();
				} else {
					dialog.showDialog(1016);
				}
				break;
			}
			case 20: {
				SetUpAccountPageActivity page = (SetUpAccountPageActivity) owner;
				page.dismissProgressDialog();
				if (ok) {
					SsoLoginActivity.launchForPage(112, page);
					page.finish();
				} else {
					page.showDialog(1016);
				}
				break;
			}
			case 21:
				((ActivatePremiumActivity) owner).finish();
				break;
			case 22:
				onWelcome((WelcomeActivity) owner, action, ok);
				break;
			case 23: {
				ExtendProtection page = (ExtendProtection) owner;
				page.dismissProgress();
				if (action.endsWith("GetProductInfoListRequest.succ")) {
					page.updateActionButton();
				} else if (ok) {
					SsoLoginActivity.launchForPage(105, page);
				} else {
					page.showDialog(10031);
				}
				break;
			}
			case 24: {
				StartTrialLoginHelper helper = (StartTrialLoginHelper) owner;
				helper.dismissProgressDialog();
				int requestType = helper.requestType;
				helper.requestType = -1;
				if (ok) {
					if (requestType == 4) {
						SsoLoginActivity.launchForPage(105, helper.context);
					}
				} else {
					Toast.makeText(helper.context, R.string.unable_connect_internet, Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 26: {
				TmmsSuiteComMainEntry entry = (TmmsSuiteComMainEntry) owner;
				if (!entry.isFinishing()) {
					entry.showDialog(1010);
				}
				break;
			}
			case 27:
				onTransfer((TransferLicense) owner, intent, action, ok);
				break;
			case 29: {
				ThreatUpdateFragment fragment = (ThreatUpdateFragment) owner;
				if (fragment.isAdded()) {
					fragment.updateVersionLabels();
					fragment.showIdleState();
				}
				break;
			}
			default:
				TmmsLogger2.warnTagged(TAG, "no handling for kind " + kind);
				break;
		}
	}

	private void onOwnerOnly(Context context, Intent intent, String action) {
		if (owner instanceof MainUiHelper) {
			((MainUiHelper) owner).refreshLicenseState();
		} else if (owner instanceof BillingScanManager) {
			BillingScanManager manager = (BillingScanManager) owner;
			String reason = intent.getStringExtra("reason");
			if (reason == null || "homekey".equals(reason) || "recentapps".equals(reason)) {
				manager.setTargetPackage("");
			}
		} else if (owner instanceof Context) {
			// the application: the clock or the date changed, so the alarms are computed again
			Context app = ((Context) owner).getApplicationContext();
			AlarmScheduler.setAlarmCheck(app, false);
			AlarmScheduler.setAlarmCheckForReport(app);
		}
	}

	private static Object resultOf(Intent intent) {
		JobResult<?> result = JobResult.getJobResult(intent.getExtras());
		return result == null ? null : result.result;
	}

	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void onBaseInfoPage(CreateAccountBaseInfoPageActivity page, Intent intent, String action) {
		CreateAccountBaseInfoPageActivity.dismissProgress(page);
		if (action.endsWith("createaccount.success")) {
			page.openMainEntry();
		} else if (action.endsWith("ExtCheckAccountExistRequest.succ")) {
			Object exists = resultOf(intent);
			if (Boolean.TRUE.equals(exists)) {
				page.emailErrorView.setText(R.string.email_already_exists);
				return;
			}
			AccountInfo info = new AccountInfo();
			info.userName = page.pendingInput;
			info.firstName = page.firstNameInput == null ? null : page.firstNameInput.getText().toString();
			info.lastName = page.lastNameInput == null ? null : page.lastNameInput.getText().toString();
			info.phone = page.phoneInput == null ? null : page.phoneInput.getText().toString();
			Intent next = new Intent(page, CreateAccountPwdPageActivity.class);
			next.putExtra("account_info", info);
			page.startActivity(next);
		} else {
			page.showDialog(1016);
		}
	}

	private static void onPasswordPage(CreateAccountPwdPageActivity page, Intent intent, String action) {
		dismiss(page.progressDialog);
		page.progressDialog = null;
		if (action.endsWith(".succ")) {
			AppUtils.sendLocalBroadcast(page, new Intent("com.pelsavio.tmmssuite.createaccount.success"));
			AppUtils.sendLocalBroadcast(page, new Intent("com.tmmssuite.consumer.createaccount.success"));
			page.finish();
		} else {
			page.showDialog(1016);
		}
	}

	private static void onWelcome(WelcomeActivity welcome, String action, boolean ok) {
		dismiss(welcome.progressDialog);
		welcome.progressDialog = null;
		if (action.endsWith("QueryCredentialFromWelcomeActivity.succ")) {
			SsoLoginActivity.launchForPage(125, welcome);
		} else if (ok) {
			welcome.didAutoSignIn = true;
			welcome.launchIntroDelayed(true, false);
		} else {
			TmmsLogger2.warnTagged(TAG, "welcome sign-in failed: " + action);
			welcome.launchIntroDelayed(false, false);
		}
	}

	@SuppressWarnings("unchecked")
	private static void onTransfer(TransferLicense page, Intent intent, String action, boolean ok) {
		if (page.timer != null) {
			page.timer.cancel();
			page.timer = null;
		}
		TransferLicense.dismissProgressDialog(page);
		boolean listResult = action.contains("ExtGetTransferLicenseListRequest");
		if (!ok) {
			TransferLicense.showErrorDialog(TransferLicense.getErrorCode(page, intent), page, listResult);
			return;
		}
		if (listResult) {
			Object result = resultOf(intent);
			Map<String, List<TransferableDeviceInfo>> bySerial = new LinkedHashMap<>();
			if (result instanceof TransferableDeviceInfo[]) {
				for (TransferableDeviceInfo info : (TransferableDeviceInfo[]) result) {
					if (info == null) {
						continue;
					}
					String serial = info.Serial == null ? "" : info.Serial;
					List<TransferableDeviceInfo> list = bySerial.get(serial);
					if (list == null) {
						list = new ArrayList<>();
						bySerial.put(serial, list);
					}
					list.add(info);
				}
			}
			page.items.clear();
			SparseArray itemMap = page.itemMap;
			itemMap.clear();
			int index = 0;
			for (Map.Entry<String, List<TransferableDeviceInfo>> entry : bySerial.entrySet()) {
				TransferableDeviceInfo first = entry.getValue().get(0);
				String label = TextUtils.isEmpty(first.DisplaySerial) ? entry.getKey() : first.DisplaySerial;
				page.items.add(new GroupTag(entry.getKey(), label, first.ExpirationDate));
				itemMap.put(index++, entry.getValue());
			}
			page.adapter.rebuildItems();
			if (page.items.isEmpty() && page.finishWhenEmpty) {
				page.finish();
			}
		} else {
			page.setResult(android.app.Activity.RESULT_OK);
			page.finish();
		}
	}
}
