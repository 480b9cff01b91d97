/*
 * Handles a click on one card in the features guide. It reads the FeatureDemoItem at the stored
 * position from the adapter's data array, maps that item's type to an index with
 * GravityMapper.ordinalOf, and opens the matching demo screen with the guide view's context. The
 * click is then reported to FireBaseTracker with the item's type, even when the index matches no
 * screen. The adapter, position and view are captured when the listener is built, so the position
 * must still index the adapter's array when the click arrives.
 */
package app.common;

import android.content.Context;
import android.view.View;

import com.google.gson.internal.DeviceAdminHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideView;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.SymeNixDemoActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.EvriVoDemoActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.PreInstallDemoActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.WifiCheckerDemoActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;

import app.callblock2.ScreenshotFeature;

import app.util.LogHelper;

import mapping.GravityMapper;

import report.detail.ReportDetailAdapter2;

public final class DemoItemClickListener implements View.OnClickListener {

    public final ReportDetailAdapter2 adapter;

    /**
     * Adapter index of the clicked card. It indexes adapter.data directly, so a value at or past
     * the array's length throws on click.
     */
    public final int position;

    public final FeaturesGuideView guideView;

    public DemoItemClickListener(ReportDetailAdapter2 reportDetailAdapter2, int position, FeaturesGuideView featuresGuideView) {
        this.adapter = reportDetailAdapter2;
        this.position = position;
        this.guideView = featuresGuideView;
    }

    @Override
    public final void onClick(View view) {
        ReportDetailAdapter2 reportDetailAdapter2 = this.adapter;
        RuntimeHelpers.j(reportDetailAdapter2, "this$0");
        View guideView = this.guideView;
        RuntimeHelpers.j(guideView, "this$1");
        // The adapter keeps its items in an untyped data field; the code expects it to hold a
        // FeatureDemoItem array, and the cast throws if it does not.
        FeatureDemoItem[] featureDemoItemArr = (FeatureDemoItem[]) reportDetailAdapter2.data;
        int position = this.position;
        // Open the demo screen that matches the clicked item's type
        int typeIndex = GravityMapper.ordinalOf(featureDemoItemArr[position].type);
        // Index 0 opens the pre-install demo, 1 the DorleNor demo, 2 the Wi-Fi checker demo, 3 the
        // SymeNix demo and 4 the EvriVo demo. Any other index opens nothing, but the click is
        // still tracked below.
        if (typeIndex != 0) {
            if (typeIndex != 1) {
                if (typeIndex == 2) {
                    WifiCheckerDemoActivity.Launcher demoLauncher = WifiCheckerDemoActivity.launcher;
                    Context context = guideView.getContext();
                    RuntimeHelpers.i(context, "context");
                    demoLauncher.f(context);
                } else if (typeIndex == 3) {
                    int flag = SymeNixDemoActivity.FLAG;
                    Context context2 = guideView.getContext();
                    RuntimeHelpers.i(context2, "context");
                    // The SymeNix demo is not started through a launcher object; it is opened by
                    // ScreenshotFeature.openSymeNixDemo, with 0 as the first argument.
                    ScreenshotFeature.openSymeNixDemo(0, context2);
                } else if (typeIndex == 4) {
                    EvriVoDemoActivity.Launcher demoLauncher2 = EvriVoDemoActivity.launcher;
                    Context context3 = guideView.getContext();
                    RuntimeHelpers.i(context3, "context");
                    demoLauncher2.f(context3);
                }
            } else {
                DorleNorDemoActivity.launch(guideView.getContext());
            }
        } else {
            PreInstallDemoActivity.Launcher screenshotFeature = PreInstallDemoActivity.launcher;
            Context context4 = guideView.getContext();
            RuntimeHelpers.i(context4, "context");
            screenshotFeature.show(context4);
        }
        // Tracking uses the application-wide context from AppGlobals, not the view's context, and
        // it sends the raw type value, not the mapped index.
        FireBaseTracker.getInstance(AppGlobals.appContext).trackFeaturesGuideViewClick(featureDemoItemArr[position].type);
    }
}
