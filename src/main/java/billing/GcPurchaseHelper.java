package billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesPurchaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Starts a purchase of one product for a screen and keeps it until the screen releases it. The
 * purchase itself runs on the purchase screen (which reaches the store's billing); this keeps
 * which product each owner asked for, so a screen that goes away drops its request.
 */
public final class GcPurchaseHelper {
	private static final String TAG = "GcPurchaseHelper";
	/** True while the guided card demo runs; the main screen then opens no setup screen. */
	public static boolean guidedCardDemo = false;
	public static final HashMap<String, String[]> pending = new HashMap<>();

	private GcPurchaseHelper() {
	}

	public static void startPurchase(WeakReference<? extends Activity> ownerRef, String sku, String productType) {
		Activity owner = ownerRef.get();
		if (owner == null || owner.isFinishing()) {
			Log.d(TAG, "owner gone, purchase of " + sku + " dropped");
			return;
		}
		synchronized (pending) {
			pending.put(owner.toString(), new String[] {sku, productType});
		}
		Intent intent = new Intent(owner, PremiumFeaturesPurchaseActivity.class);
		intent.putExtra("from", "gc_purchase");
		intent.putExtra("sku", sku);
		intent.putExtra("product_type", productType);
		owner.startActivity(intent);
	}

	/** The product that the owner asked for, or null. */
	public static String[] pendingFor(String owner) {
		synchronized (pending) {
			return pending.get(owner);
		}
	}

	/** Drops what the owner (named by its toString) asked for. */
	public static void release(String owner) {
		synchronized (pending) {
			pending.remove(owner);
		}
	}
}
