/*
 * Stand-in for com.android.billingclient.api.Purchase of Google Play Billing (not served here).
 * A purchase as the store reports it: read from the store's JSON and its signature, with the
 * getters the program calls. The store's billing is not reachable here, so no purchase is ever
 * reported to the program (the device stays unpaid); this class only reads what it is given.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
	private final String originalJson;
	private final String signature;
	private final JSONObject parsedJson;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.parsedJson = new JSONObject(jsonPurchaseInfo);
	}

	public String getOrderId() {
		String orderId = parsedJson.optString("orderId");
		return orderId.isEmpty() ? null : orderId;
	}

	public String getPackageName() {
		return parsedJson.optString("packageName");
	}

	/** The product ids bought: "productIds", or the single "productId" of older purchases. */
	public ArrayList<String> getSkus() {
		ArrayList<String> skus = new ArrayList<>();
		JSONArray ids = parsedJson.optJSONArray("productIds");
		if (ids != null) {
			for (int i = 0; i < ids.length(); i++) {
				skus.add(ids.optString(i));
			}
		} else if (parsedJson.has("productId")) {
			skus.add(parsedJson.optString("productId"));
		}
		return skus;
	}

	public long getPurchaseTime() {
		return parsedJson.optLong("purchaseTime");
	}

	public String getPurchaseToken() {
		return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
	}

	public int getQuantity() {
		return parsedJson.optInt("quantity", 1);
	}

	public boolean isAcknowledged() {
		return parsedJson.optBoolean("acknowledged", true);
	}

	public boolean isAutoRenewing() {
		return parsedJson.optBoolean("autoRenewing");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase. Json: " + originalJson;
	}
}
