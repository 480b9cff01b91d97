/*
 * Builds the feature tutorial screen, which lists five feature rows and opens a demo activity for
 * the tapped one. onCreate inflates the layout through inflateBinding, which checks that every
 * required view exists. It then hides the web guard row when Chrome is not installed and re-adds
 * the rows to the list in the order that ABTest reports. click matches the tapped row's ID, starts
 * the matching demo and sends that feature's number to FireBaseTracker. The five numbers used when
 * ordering the rows are the same ones used when tracking the clicks.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.guide;


import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.icon.AppUtils;
import databinding.AppListAdapter;
import app.callblock2.ScreenshotFeature;

import com.pelsavio.tmmssuite.consumer.main.ui.ComparatorAdapter;
import com.pelsavio.tmmssuite.consumer.main.ui.MapComparator;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.util.Map;

import entries.PackageIdEntry;


public final class FeatureDemoMainActivity extends TrackedActivity {
    public static final int ZERO = 0;
    /**
     * Set once in onCreate. It holds the layout root, the feature list container and the five row
     * views that onCreate reorders.
     */
    public AppListAdapter binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflateBinding throws if any required view is missing, so a broken layout fails here,
        // before any telemetry or setContentView runs.
        AppListAdapter inflate = inflateBinding(getLayoutInflater());
        this.binding = inflate;

        TelemetryCollectionManager.tutorialPageView();

        // The root from the binding becomes the content view, so the rows the binding holds are
        // the rows shown on screen.
        setContentView(binding.root);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
            supportActionBar.setTitle(getString(R.string.feature_tutorials_title));
        // The web guard row is shown only when the Chrome package is installed.
        boolean hasChrome = AppUtils.isPackageInstalled(this, "com.android.chrome");
        if (!hasChrome) {
            // 8 is View.GONE. The row still goes into featureArray and is re-added below, and
            // addView keeps its visibility, so it stays hidden after reordering.
            binding.dorleNor.setVisibility(8);
        }
        // The map gives the ABTest order for the rows. The comparator built from it below decides
        // their final position.
        Map<Integer, Integer> featureMap = ABTest.getFeatureItemOrder();
        // Each entry pairs a row view with its feature number. These are the numbers click sends
        // to the tracker: 1 pre-install scan, 2 web guard, 3 fraud buster, 4 Wi-Fi checker, 5 pay
        // guard.
        PackageIdEntry[] featureArray = new PackageIdEntry[]{
                new PackageIdEntry(binding.preinstallScan, 1),
                new PackageIdEntry(binding.dorleNor, 2),
                new PackageIdEntry(binding.symeNix, 3),
                new PackageIdEntry(binding.wifiChecker, 4),
                new PackageIdEntry(binding.evriVo, 5),
        };
        // The comparator is built from featureMap, so the sort follows the ABTest order and not
        // the order written in the array.
        ComparatorAdapter featureComparator = new ComparatorAdapter(new MapComparator(1, (java.util.Map) featureMap), 1);
        // Arrays.sort on objects is stable. Entries the comparator treats as equal keep the order
        // listed above, with pre-install scan first.
        java.util.Arrays.sort(featureArray, featureComparator);
        // addView rejects a view that still has a parent, so the container is emptied before the
        // sorted rows are added back to it.
        binding.featureList.removeAllViews();
        for (int i = 0; i < featureArray.length; i++) {
            PackageIdEntry fid = featureArray[i];
            // first is the row view stored in the entry. Adding the rows in array order makes the
            // sorted order the order shown on screen.
            binding.featureList.addView((View) fid.first);
        }
    }

    // Inflates the demo layout and fails if any of its views is missing.
    private static AppListAdapter inflateBinding(LayoutInflater layoutInflater) {
        // Inflated with no parent, so the layout's own root becomes the binding root that onCreate
        // sets as the content view.
        View view = layoutInflater.inflate(R.layout.activity_feature_demo_main, null, false);
        // id always holds the ID being checked. When a lookup returns null, the code falls out of
        // the nesting with that ID still set, and the exception below names it. For example, if
        // iv_preinstall is absent, the three lookups before it pass, id is left at
        // R.id.iv_preinstall, and the message reports that resource.
        int id = R.id.iv_fraud_buster;
        if ((ImageView) ViewFinder.findChildViewById(id, view) != null) {
            id = R.id.iv_ll_evrivo;
            if ((ImageView) ViewFinder.findChildViewById(id, view) != null) {
                id = R.id.iv_preinstall;
                if ((ImageView) ViewFinder.findChildViewById(id, view) != null) {
                    id = R.id.iv_dorlenor;
                    if ((ImageView) ViewFinder.findChildViewById(id, view) != null) {
                        id = R.id.iv_wifi_checker;
                        if ((ImageView) ViewFinder.findChildViewById(id, view) != null) {
                            id = R.id.ll_feature_fraud_buster;
                            if ((LinearLayout) ViewFinder.findChildViewById(id, view) != null) {
                                id = R.id.ll_feature_list;
                                // Most views here are only checked for presence. The feature list
                                // container and the five rows are kept because the binding stores
                                // them.
                                LinearLayout featureList = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                if (featureList != null) {
                                    id = R.id.ll_feature_ll_evrivo;
                                    if ((LinearLayout) ViewFinder.findChildViewById(id, view) != null) {
                                        id = R.id.ll_feature_scan;
                                        if ((LinearLayout) ViewFinder.findChildViewById(id, view) != null) {
                                            id = R.id.ll_feature_dorlenor;
                                            if ((LinearLayout) ViewFinder.findChildViewById(id, view) != null) {
                                                id = R.id.ll_feature_wificheker;
                                                if ((LinearLayout) ViewFinder.findChildViewById(id, view) != null) {
                                                    id = R.id.ll_fraud_buster;
                                                    LinearLayout symeNix = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                                    if (symeNix != null) {
                                                        id = R.id.ll_evrivo;
                                                        LinearLayout evriVo = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                                        if (evriVo != null) {
                                                            id = R.id.ll_preinstall_scan;
                                                            LinearLayout preinstallScan = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                                            if (preinstallScan != null) {
                                                                id = R.id.ll_top_part;
                                                                if ((RelativeLayout) ViewFinder.findChildViewById(id, view) != null) {
                                                                    id = R.id.ll_dorlenor;
                                                                    LinearLayout dorleNor = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                                                    if (dorleNor != null) {
                                                                        id = R.id.ll_wifi_checker;
                                                                        LinearLayout wifiChecker = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                                                        if (wifiChecker != null) {
                                                                            id = R.id.tv_feature_how;
                                                                            if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                id = R.id.tv_fraud_buster;
                                                                                if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                    id = R.id.tv_fraud_buster_desc;
                                                                                    if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                        id = R.id.tv_ll_evrivo;
                                                                                        if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                            id = R.id.tv_ll_evrivo_desc;
                                                                                            if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                                id = R.id.tv_preinstall_desc;
                                                                                                if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                                    id = R.id.tv_preinstall_scan;
                                                                                                    if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                                        id = R.id.tv_web_guard;
                                                                                                        if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                                            id = R.id.tv_dorlenor_desc;
                                                                                                            if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                                                id = R.id.tv_wifi_checker;
                                                                                                                if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                                                    id = R.id.tv_wifichecker_desc;
                                                                                                                    if ((TextView) ViewFinder.findChildViewById(id, view) != null) {
                                                                                                                        // Only reached when all lookups succeed. The root
                                                                                                                        // must be a LinearLayout, or this cast fails.
                                                                                                                        return new AppListAdapter((LinearLayout) view, featureList,
                                                                                                                                symeNix, evriVo, preinstallScan, dorleNor, wifiChecker);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name in package:type/entry form, which makes the
        // message easier to read than a bare integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final void click(View view) {
        // A null view yields a null id. No branch matches, so nothing starts, but the click is
        // still tracked with the default itemId.
        Integer id = view != null ? view.getId() : null;
        // The default is 1, so any ID outside the five rows is logged the same way as a
        // pre-install scan click.
        int itemId = 1;
        if (id != null && id.intValue() == R.id.ll_feature_scan) {
            PreInstallDemoActivity.Companion.start(this);
            itemId = 1;
        } else if (id != null && id.intValue() == R.id.ll_feature_dorlenor) {
            DorleNorDemoActivity.start(this);
            itemId = 2;
        } else if (id != null && id.intValue() == R.id.ll_feature_wificheker) {
            WifiCheckerDemoActivity.Companion.f(this);
            // The tracker's feature types: 1 pre-install scan, 2 web guard, 3 fraud buster,
            // 4 Wi-Fi checker, 5 pay guard.
            itemId = 4;
        } else if (id != null && id.intValue() == R.id.ll_feature_fraud_buster) {
            ScreenshotFeature.openSymeNixDemo(0, this);
            itemId = 3;
        } else if (id != null && id.intValue() == R.id.ll_feature_ll_evrivo) {
            EvriVoDemoActivity.Companion.f(this);
            itemId = 5;
        }
        // Tracking happens after the demo has been asked to start. A click is logged whether or
        // not a branch matched.
        FireBaseTracker fireBaseTracker = FireBaseTracker.getInstance(this);
        int itemIdWrapper = itemId;
        fireBaseTracker.trackFeatureDemoMainClick(itemIdWrapper);
    }
}
