/*
 * Lists licenses that can be transferred and reports transfer errors. onCreate reads the license
 * key and the finish-when-empty flag from the intent, binds the adapter to the RecyclerView, and
 * registers the receiver for the list and transfer success and error broadcasts. It then starts a
 * timer, shows a wait dialog and asks NetworkJobManager for the transfer list. The static helpers
 * getErrorCode, dismissProgressDialog and showErrorDialog take the activity as an argument and
 * work on its public fields. onDestroy cancels the timer, unregisters the receiver and posts a
 * destroy task.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.HelpActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import dialog.AlertDialogBuilder;
import app.core.EventBus;
import events.EventBusHolder;
import listeners.ProgressCancelListener;
import app.core2.TmmsLogger2;
import session.RefreshLicenseEvent;
import app.integrity.DelayedAction;
import app.icon.AppUtils;

import java.util.ArrayList;

public class TransferLicense extends TrackedActivity {
	/** Whether the transfer screen is in front (set on resume, cleared when it is destroyed). */
	public static boolean isShowing;

	private static final String TAG = "TransferLicense";
	public NetworkJobManager jobManager;

	public CountDownTimer timer = null;
	public ProgressDialog progressDialog = null;
	/**
	 * onCreate replaces this with the "GK_KEY" extra, which is null when the extra is absent.
	 */
	public String licenseKey = "";

	public static final int DEFAULT_RESULT = 0;

	public RecyclerView transferList = null;
	public final TransferLicenseAdapter adapter = new TransferLicenseAdapter(this);
	public final ArrayList items = new ArrayList<>();
	public final SparseArray itemMap = new SparseArray<>();
	/**
	 * onCreate sets this from the "key_finish_when_empty" extra, defaulting to false.
	 */
	public boolean finishWhenEmpty = false;
	// Handles the transfer list and transfer result broadcasts
	public final androidx.appcompat.app.h0_2 resultReceiver = new androidx.appcompat.app.h0_2(this, 27);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TmmsLogger2.debugTagged(TAG, "onCreate");
		setContentView(R.layout.transfer_license);
		TelemetryCollectionManager.transferPageView();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getString(R.string.transfer_license_popup_title));
		AppUtils.initActionBar(this);
		Intent intent = getIntent();
		this.licenseKey = intent.getStringExtra("GK_KEY");
		jobManager = NetworkJobManager.getInstance(this);
		this.finishWhenEmpty = getIntent().getBooleanExtra("key_finish_when_empty", false);
		transferList = findViewById(R.id.transferablelist);
		RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
		transferList.setLayoutManager(manager);
		transferList.setAdapter(adapter);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.tmmssuite.ExtGetTransferLicenseListRequest.succ");
		filter.addAction("com.pelsavio.tmmssuite.ExtGetTransferLicenseListRequest.erro");
		filter.addAction("com.pelsavio.tmmssuite.ExtTransferLicenseRequest.succ");
		filter.addAction("com.pelsavio.tmmssuite.ExtTransferLicenseRequest.erro");
		// The receiver is registered before the list request starts, so an early reply reaches it;
		// onDestroy unregisters it.
		AppUtils.registerLocalReceiver(this, this.resultReceiver, filter);

		startTimer();
		showProgressDialog();
		jobManager.startExtGetTransferLicenseList(false, licenseKey);
	}

	/**
	 * Reads the JobResult from the intent extras and returns its result as an Integer, or 0 when
	 * there is none. The activity argument plays no part, and a result that is not an Integer
	 * throws ClassCastException.
	 */
	public static int getErrorCode(TransferLicense license, Intent intent) {
		int err = 0;
		JobResult failResult = JobResult.getJobResult(intent.getExtras());
		if (failResult != null) {
			err = (Integer) failResult.result;
			TmmsLogger2.warnTagged(TAG, "err:" + err);
		}
		return err;
	}

	@Override
	public final void onDestroy() {
		TmmsLogger2.debugTagged(TAG, "onDestroy");
		super.onDestroy();

		// super.onDestroy has already run; the destroy task is posted before the showing flag is
		// cleared and the timer is cancelled.
		EventBus.postOnIo(EventBusHolder.getInstance(), new TransferLicenseDestroyTask());
		isShowing = false;
		// A failure while cancelling the timer is swallowed, so the receiver is still unregistered
		// below.
		try {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
		} catch (Exception e) {
		}

		AppUtils.unregisterLocalReceiver(this, resultReceiver);
	}

	@Override
	public final void onResume() {
		super.onResume();
		isShowing = true;
	}

	public static void dismissProgressDialog(TransferLicense license) {
		TmmsLogger2.debugTagged(TAG, "dismissProgressDlg");
		// The dialog is dismissed only when it exists and is showing. The field is cleared only
		// after a successful dismiss, so a dialog that is not showing stays referenced.
		if (license.progressDialog != null && license.progressDialog.isShowing()) {
			try {
				license.progressDialog.dismiss();
				license.progressDialog = null;
			} catch (Exception e) {

			}
		}
	}

	public final void showAlertDialog(String error, String message, final boolean finishWhenBack) {
		// When isRunning() reports false no dialog is built, so results that arrive after the
		// screen has closed show nothing.
		if (isRunning() == false) {
			return;
		}
		try {
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.title = error;
			builder.message = message;
			// The OK button and the key listener both receive finishWhenBack, and because the
			// dialog is not cancelable it closes only through them.
			builder.setPositiveButton(R.string.ok, new TransferLicenseDialogClickListener(0, this, finishWhenBack));

			builder.onKeyListener = new TransferLicenseKeyListener(0, this, finishWhenBack);
			builder.cancelable = false;

			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 103 continues only for result codes 10 or 20. Request 239 always continues,
		// needs a non-null data intent, and passes "granted_permissions" on as "key_granted_p"
		// when that list is non-empty. Both open TmmsSuiteComMainEntry and then finish this
		// activity; other requests leave it open.
		switch (requestCode) {
			case 103: {
				if (resultCode != 10 && resultCode != 20) {
					return;
				}
				Intent i = new Intent(this, TmmsSuiteComMainEntry.class);
				startActivity(i);
				break;
			}
			case 239: {
				ArrayList<String> grantedPermissions = data.getStringArrayListExtra("granted_permissions");
				Intent i = new Intent(this, TmmsSuiteComMainEntry.class);
				if (grantedPermissions != null && !grantedPermissions.isEmpty()) {
					i.putExtra("key_granted_p", grantedPermissions);
				}
				startActivity(i);
				break;
			}
			default:
				return;
		}
		finish();
	}

	@Override
	public final void onBackPressed() {
		// Back here, and the action bar home item below, both post a RefreshLicenseEvent before
		// the default handling.
		EventBus.getInstance().post(
				new RefreshLicenseEvent());
		super.onBackPressed();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				EventBus.getInstance().post(
						new RefreshLicenseEvent());
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	public final void showProgressDialog() {
		// A dialog that is already showing is kept, so repeated calls don't stack wait dialogs.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			return;
		}
		TmmsLogger2.debugTagged(TAG, "showProgressDlg");
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getResources().getString(R.string.wait));
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		// The wait dialog is cancelable, and cancelling it goes to ProgressCancelListener type 11.
		this.progressDialog.setOnCancelListener(new ProgressCancelListener(this, 11));
		try {
			this.progressDialog.show();
		} catch (Exception e) {

		}
	}

	public static void showErrorDialog(int err, final TransferLicense context, final boolean finishWhenBack) {
		int errorCode = err;
		// Routing by code: below 90000000, e.g. 500, gives the connection message, and exactly
		// 98000007 gives the server-unavailable message, both through showAlertDialog. Any other
		// code of 90000000 or more, e.g. 98000012, gets a custom view whose transfer_error text is
		// formatted with the help URL and the code.
		if (errorCode < 90000000) {
			String errorString = context.getString(R.string.unable_contact_tm);
			String messageString = context.getString(R.string.unable_connect_internet_2);
			context.showAlertDialog(errorString, messageString, finishWhenBack);
		} else if (errorCode == 98000007) {
			String errorString = context.getString(R.string.unable_contact_tm);
			String messageString = context.getString(R.string.server_unavailable_msg);
			context.showAlertDialog(errorString, messageString, finishWhenBack);
		} else {
			// This branch builds its dialog directly, so it skips the isRunning check in
			// showAlertDialog.
			LayoutInflater inflater = context.getLayoutInflater();
			final View view = inflater.inflate(R.layout.iap_dialog_message, null);
			TextView textView = view.findViewById(R.id.tv_dialog_message);
			String exErr = String.format(context.getResources().getString(R.string.transfer_error),
					HelpActivity.buildHelpUrl(context),
					("" + errorCode));
			// LinkMovementMethod makes the help link in the HTML message tappable.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(Html.fromHtml(exErr));

			AlertDialogBuilder builder = new AlertDialogBuilder(context);
			builder.setTitle(R.string.unable_to_continue);
			builder.customView = view;
			builder.setPositiveButton(R.string.ok, new TransferLicenseDialogClickListener(
					1, context, finishWhenBack));

			builder.onKeyListener = new TransferLicenseKeyListener(1, context, finishWhenBack);
			builder.cancelable = false;

			builder.create().show();
		}
		// Whichever dialog was chosen, every code is also reported as a non-fatal exception, with
		// the code in the message of its cause.
		String errorString = ("Transfer License Error Code:" + errorCode);
		FireBaseTracker.trackNonFetalException(
				new Exception("Transfer License Failure", new Throwable(errorString)));
	}

	public final void startTimer() {
		// The total is 1 * 60 * 1000L = 60000 ms with a tick every 1000 ms, and 6 is passed to
		// DelayedAction as is; the started timer is kept so onDestroy can cancel it.
		DelayedAction runnable = new DelayedAction(this, 1 * 60 * 1000L, 6, 1000L);
		this.timer = runnable.start();
	}
}
