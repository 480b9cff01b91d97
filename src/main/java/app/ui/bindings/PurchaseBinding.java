package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelsavio.tmmssuite.consumer.main.ui.HorizontalScrollOptimizedRecyclerView;

/**
 * The views of the purchase screen (activity_purchase), looked up once by PurchaseActivity.
 */
public final class PurchaseBinding {
	public final RelativeLayout root;
	public final AppCompatTextView allFeaturesList;
	public final TextView alreadyHaveLicense;
	public final TextView buyRenewNow;
	public final TextView currentSkuDesc;
	public final ConstraintLayout customActionBar;
	public final View dividerLine;
	public final LinearLayout featureDescScan;
	public final LinearLayout featureDescDorleNor;
	public final LinearLayout featureDescWifiChecker;
	public final ImageView featureIconDorleNor;
	public final ImageView featureIconWifiChecker;
	public final ConstraintLayout featuresDescContainer;
	public final ImageView iconBack;
	public final LinearLayout indicator;
	public final TextView notNow;
	public final TextView openEula;
	public final TextView openPrivacy;
	public final AppCompatTextView pageTitle;
	public final ConstraintLayout scrollBlueBg;
	public final HorizontalScrollOptimizedRecyclerView skuListView;
	public final TextView subscriptionDesc;

	public PurchaseBinding(RelativeLayout root, AppCompatTextView allFeaturesList, TextView alreadyHaveLicense,
			TextView buyRenewNow, TextView currentSkuDesc, ConstraintLayout customActionBar, View dividerLine,
			LinearLayout featureDescScan, LinearLayout featureDescDorleNor, LinearLayout featureDescWifiChecker,
			ImageView featureIconDorleNor, ImageView featureIconWifiChecker, ConstraintLayout featuresDescContainer,
			ImageView iconBack, LinearLayout indicator, TextView notNow, TextView openEula, TextView openPrivacy,
			AppCompatTextView pageTitle, ConstraintLayout scrollBlueBg,
			HorizontalScrollOptimizedRecyclerView skuListView, TextView subscriptionDesc) {
		this.root = root;
		this.allFeaturesList = allFeaturesList;
		this.alreadyHaveLicense = alreadyHaveLicense;
		this.buyRenewNow = buyRenewNow;
		this.currentSkuDesc = currentSkuDesc;
		this.customActionBar = customActionBar;
		this.dividerLine = dividerLine;
		this.featureDescScan = featureDescScan;
		this.featureDescDorleNor = featureDescDorleNor;
		this.featureDescWifiChecker = featureDescWifiChecker;
		this.featureIconDorleNor = featureIconDorleNor;
		this.featureIconWifiChecker = featureIconWifiChecker;
		this.featuresDescContainer = featuresDescContainer;
		this.iconBack = iconBack;
		this.indicator = indicator;
		this.notNow = notNow;
		this.openEula = openEula;
		this.openPrivacy = openPrivacy;
		this.pageTitle = pageTitle;
		this.scrollBlueBg = scrollBlueBg;
		this.skuListView = skuListView;
		this.subscriptionDesc = subscriptionDesc;
	}
}
