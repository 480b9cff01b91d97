/*
 * One RecyclerView adapter serves three unrelated lists, chosen by adapterType, which each
 * constructor fixes: app report detail rows, feature guide cards, or scan alert text lines. The
 * untyped fields data and host change meaning with the mode: context and LayoutInflater for 0,
 * FeatureDemoItem array and FeaturesGuideView for 1, context and a copied string list for 2. Every
 * overridden method switches on adapterType and casts those fields to match, so each field must
 * hold the type its mode expects before the adapter is attached.
 */
package report.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.MultiPurposeHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.main.ui.ComparatorAdapter;
import com.pelsavio.tmmssuite.consumer.main.ui.MapComparator;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import app.expandlist.ClickListenerWrapper;
import app.common.DemoItemClickListener;
import app.common.FeatureDemoItem;
import app.common.FeatureViewHolder;
import app.icon.AppUtils;
import app.core2.TmmsLogger2;
import app.ui.ContentViewHolder;
import app.web.RemoteConfigManager2;
import collections.ContainsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class ReportDetailAdapter2 extends RecyclerView.Adapter {
    // 0: app report detail, 1: features guide cards, 2: scan alert contents
    public final int adapterType;
    /**
     * Holds the Context in modes 0 and 2 and the FeatureDemoItem array in mode 1; the mode 1
     * constructor replaces its empty placeholder array with the sorted items.
     */
    public Object data;
    /**
     * Holds the LayoutInflater in mode 0, the FeaturesGuideView in mode 1, and the adapter's own
     * copy of the contents list in mode 2.
     */
    public Object host;

    /**
     * Mode 0 constructor; every mode 0 holder is inflated through the LayoutInflater built here
     * from the given context.
     */
    public ReportDetailAdapter2(Context context) {
        this.adapterType = 0;
        this.data = context;
        this.host = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        // Mode 0 reports zero rows, so RecyclerView binds none; mode 1 counts the card array and
        // mode 2 counts the copied string list.
        switch (this.adapterType) {
            case 0:
                return 0;
            case 1:
                TmmsLogger2.errorMessage("FeaturesGuideView getItemCount " + ((FeatureDemoItem[]) this.data).length);
                return ((FeatureDemoItem[]) this.data).length;
            default:
                return ((ArrayList) this.host).size();
        }
    }

    @Override
    public final int getItemViewType(int i) {
        // Mode 0 gives every position view type 0, which onCreateViewHolder maps to the head
        // layout; the other modes use RecyclerView's default type.
        switch (this.adapterType) {
            case 0:
                return 0;
            default:
                return super.getItemViewType(i);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.adapterType) {
            case 0:
                // Mode 0 binds nothing, so its holders show only their inflated layouts.
                return;
            case 1:
                FeatureViewHolder featureViewHolder = (FeatureViewHolder) holder;
                com.google.gson.internal.bind.RuntimeHelpers.j(featureViewHolder, "holder");
                // On each bind a rounded-corner copy of a drawable is built: the decoded bitmap is
                // redrawn through a rounded-rectangle mask onto a blank ARGB_8888 bitmap of the
                // same size.
                Bitmap decodeResource = BitmapFactory.decodeResource(((FeaturesGuideView) this.host).getResources(), 2131231621);
                Context context = ((FeaturesGuideView) this.host).getContext();
                float radius = AppUtils.dpToPx(context, 3.0f);
                Bitmap createBitmap = Bitmap.createBitmap(decodeResource.getWidth(), decodeResource.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                Rect rect = new Rect(0, 0, decodeResource.getWidth(), decodeResource.getHeight());
                // The mask must be drawn first: with SRC_IN the bitmap drawn next keeps its pixels
                // only where the rounded rectangle was painted, so the corners stay transparent.
                // Drawing in the other order would lose the rounding.
                canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(decodeResource, rect, rect, paint);
                featureViewHolder.background.setImageBitmap(createBitmap);
                featureViewHolder.image.setImageResource(((FeatureDemoItem[]) this.data)[i].imageResId);
                featureViewHolder.title.setText(((FeatureDemoItem[]) this.data)[i].title);
                // Every card starts at half opacity; only the first card can be raised to full
                // opacity below.
                featureViewHolder.itemView.setAlpha(0.5f);
                // The guide view's dismissed flag lets the show animation run once. The first bind
                // of position 0 sets the flag, and later rebinds of that card leave it at 0.5
                // alpha.
                if (i == 0) {
                    FeaturesGuideView featuresGuideView = (FeaturesGuideView) this.host;
                    if (!featuresGuideView.dismissed) {
                        featuresGuideView.dismissed = true;
                        featureViewHolder.itemView.setAlpha(1.0f);
                        featureViewHolder.animateShow();
                    }
                }
                // The listener captures this bind's position, so a recycled holder gets a new
                // listener each time it is bound.
                featureViewHolder.imageContainer.setOnClickListener(new ClickListenerWrapper(new DemoItemClickListener(this, i, (FeaturesGuideView) this.host)));
                return;
            default:
                // Mode 2 sets the string at this position; a position past the end of the list
                // leaves the holder's text unchanged.
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                com.google.gson.internal.bind.RuntimeHelpers.j(contentViewHolder, "holder");
                if (i < ((ArrayList) this.host).size()) {
                    contentViewHolder.contentText.setText((String) ((ArrayList) this.host).get(i));
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Mode 0 picks the layout by view type: 1 is the risk row, 2 is the tail row, and 0 or any
        // other value is the head row. getItemViewType returns only 0 in this mode, so normal
        // binding reaches only the head branch.
        switch (this.adapterType) {
            case 0:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            return new AppReportHeadStubViewHolder(((LayoutInflater) this.host).inflate(R.layout.recycler_item_report_app_detail_head, viewGroup, false));
                        }
                        return new ReportAppTailHolder(((LayoutInflater) this.host).inflate(R.layout.recycler_item_report_app_detail_tail, viewGroup, false));
                    }
                    return new VirusTypeViewHolder(((LayoutInflater) this.host).inflate(R.layout.recycler_item_report_app_detail_risk, viewGroup, false));
                }
                return new AppReportHeadStubViewHolder(((LayoutInflater) this.host).inflate(R.layout.recycler_item_report_app_detail_head, viewGroup, false));
            case 1:
                // Mode 1 inflates the card layout and looks up each required child in turn. i2
                // holds the ID being checked, so the exception names the first child that is
                // missing.
                com.google.gson.internal.bind.RuntimeHelpers.j(viewGroup, "parent");
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_features_guide_tip, viewGroup, false);
                int i2 = R.id.features_guide_card_bg;
                ImageView imageView = (ImageView) ViewFinder.findChildView(R.id.features_guide_card_bg, inflate);
                if (imageView != null) {
                    i2 = R.id.features_guide_card_image;
                    ImageView imageView2 = (ImageView) ViewFinder.findChildView(R.id.features_guide_card_image, inflate);
                    if (imageView2 != null) {
                        i2 = R.id.features_guide_card_image_container;
                        FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildView(R.id.features_guide_card_image_container, inflate);
                        if (frameLayout != null) {
                            i2 = R.id.features_guide_card_selected;
                            ImageView imageView3 = (ImageView) ViewFinder.findChildView(R.id.features_guide_card_selected, inflate);
                            if (imageView3 != null) {
                                i2 = R.id.features_guide_card_title;
                                TextView textView = (TextView) ViewFinder.findChildView(R.id.features_guide_card_title, inflate);
                                if (textView != null) {
                                    FeatureViewHolder featureViewHolder = new FeatureViewHolder(new MultiPurposeHolder((LinearLayout) inflate, imageView, imageView2, frameLayout, imageView3, textView, 4));
                                    View imageContainer = featureViewHolder.imageContainer;
                                    ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                                    // Width and height come from the guide view's pageWidth and
                                    // pageHeight at creation time; later changes to those fields
                                    // do not resize holders that already exist.
                                    layoutParams.width = ((FeaturesGuideView) this.host).pageWidth;
                                    layoutParams.height = ((FeaturesGuideView) this.host).pageHeight;
                                    imageContainer.setLayoutParams(layoutParams);
                                    return featureViewHolder;
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup returns null. For example, if the title view is missing,
                // i2 is features_guide_card_title and that resource name goes into the message.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
            default:
                com.google.gson.internal.bind.RuntimeHelpers.j(viewGroup, "parent");
                // Mode 2 inflates with the Context stored in data, not with the parent's context.
                View inflate2 = LayoutInflater.from((Context) this.data).inflate(R.layout.recycler_item_notification_scan_alert, viewGroup, false);
                com.google.gson.internal.bind.RuntimeHelpers.i(inflate2, "view");
                return new ContentViewHolder(inflate2);
        }
    }

    /**
     * Mode 2 constructor. The contents list is copied, so later changes to the caller's list do
     * not affect getItemCount or binding.
     */
    public ReportDetailAdapter2(Context context, ArrayList arrayList) {
        this.adapterType = 2;
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        com.google.gson.internal.bind.RuntimeHelpers.j(arrayList, "contents");
        this.data = context;
        this.host = new ArrayList(arrayList);
    }

    /**
     * Mode 1 constructor. data starts as an empty array and is then replaced by the items from
     * ABTest.getFeatureItemOrderArray, ordered by the map from ABTest.getFeatureItemOrder.
     */
    public ReportDetailAdapter2(FeaturesGuideView featuresGuideView) {
        this.adapterType = 1;
        this.host = featuresGuideView;
        this.data = new FeatureDemoItem[0];
        TmmsLogger2.errorMessage("FeaturesGuideView ListCardAdapter init : " + RemoteConfigManager2.getValue("feature_item_order"));
        Collection featureItemOrderArray = ABTest.getFeatureItemOrderArray();
        com.google.gson.internal.bind.RuntimeHelpers.i(featureItemOrderArray, "getFeatureItemOrderArray()");
        FeatureDemoItem[] featureDemoItemArray = (FeatureDemoItem[]) featureItemOrderArray.toArray(new FeatureDemoItem[0]);
        this.data = featureDemoItemArray;
        TmmsLogger2.errorMessage("FeaturesGuideView data size before getFeatureItemOrder " + featureDemoItemArray.length);
        Map<Integer, Integer> featureItemOrder = ABTest.getFeatureItemOrder();
        TmmsLogger2.errorMessage("FeaturesGuideView data size before sort " + featureDemoItemArray.length);
        // Any return value from sortWith is discarded. data already points at this array, so
        // binding sees whatever order sortWith leaves in it.
        ContainsHelper.sortWith(featureDemoItemArray, new ComparatorAdapter(new MapComparator(2, (Map) featureItemOrder), 2));
        TmmsLogger2.errorMessage("FeaturesGuideView data size after sort " + featureDemoItemArray.length);
    }
}
