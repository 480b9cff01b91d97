package androidx.appcompat.app;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.boost.OptimizerMainViews;
import app.lifecycle.MemoryUtils;

/**
 * The main-thread Handler of a screen or
 * service, made with its owner. Owners that only post runnables to it (MainService, the report
 * screens, the fraud alert screen) get plain Handler behaviour. Two owners receive messages:
 * <ul>
 * <li>the optimizer screen (OptimizerMainEntry), from its ProcessKiller: 100 the scan of running
 * apps starts, 200 one app was found (obj), 300 the scan ends, 500 cleaning ends;</li>
 * <li>the optimizer's phone-only section (OptimizerMainViews), from ScanRunnable: 1001 and 1003
 * start a change of mode (a wait dialog shows), 1002 and 1004 bring its result (the dialog
 * closes and the section is drawn again).</li>
 * </ul>
 */
public final class MainThreadHandler extends Handler {
	public final Object owner;

	public MainThreadHandler(Object owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner instanceof OptimizerMainEntry) {
			handleOptimizer((OptimizerMainEntry) owner, msg);
		} else if (owner instanceof OptimizerMainViews) {
			handleSection((OptimizerMainViews) owner, msg);
		} else {
			super.handleMessage(msg);
		}
	}

	@SuppressWarnings("unchecked")
	private static void handleOptimizer(OptimizerMainEntry entry, Message msg) {
		if (entry.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 100:
				entry.scanning = true;
				entry.pendingItems.clear();
				entry.updateButtons(false);
				break;
			case 200:
				if (msg.obj != null) {
					entry.pendingItems.add(msg.obj);
				}
				break;
			case 300:
			case 500:
				entry.scanning = false;
				entry.hasScanned = true;
				if (entry.memoryCircle != null) {
					entry.memoryCircle.setProgress(MemoryUtils.getMemoryUsagePercent(entry));
				}
				entry.updateButtons(true);
				break;
			default:
				break;
		}
	}

	private static void handleSection(OptimizerMainViews section, Message msg) {
		OptimizerMainEntry entry = section.activity;
		if (entry == null || entry.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 1001:
			case 1003:
				if (section.progressDialog == null) {
					ProgressDialog dialog = new ProgressDialog(entry);
					dialog.setMessage(entry.getString(R.string.wait));
					dialog.setIndeterminate(true);
					dialog.setCancelable(false);
					section.progressDialog = dialog;
				}
				try {
					section.progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1002:
			case 1004:
				section.dismissProgress();
				entry.setupJafSection();
				break;
			default:
				break;
		}
	}
}
