/*
 * Pre-draw callback that places a tutorial or shortcut overlay once its views are measured, with
 * the layout picked by mode. Each branch first removes itself from its view's tree observer, then
 * reads sizes and positions and writes RelativeLayout margins or a size. target, view and anchor
 * hold different types in each mode, so the constructor arguments must match the mode or the casts
 * throw. Marker positions are fractions read from string resources and parsed as floats. Every
 * branch returns true, so the pending frame is still drawn.
 */
package app.boost;

import android.graphics.Rect;
import android.util.Pair;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.util.LogHelper;
import com.pelsavio.optimizer.ui.MemoryShortCutActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import tutorial.DrawOverOffFragment;
import tutorial.DrawableTutorialFragment;
import tutorial.ImageTutorialFragment;
import tutorial.SimpleTutorialFragment;
import tutorial.TouchHintFragment;

public final class ViewPositionListener implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final Object target;
    public final Object view;
    public final Object anchor;

    public ViewPositionListener(final int i, final Object aTarget, final Object aView, final Object aAnchor) {
        this.mode = i;
        this.target = aTarget;
        this.view = aView;
        this.anchor = aAnchor;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        switch (mode) {
            case 0:
                // Mode 0: target is a MemoryShortCutActivity, view an optional source Rect, and
                // anchor the Animation to attach.
                MemoryShortCutActivity tutorialView2 = (MemoryShortCutActivity) this.target;
                // Removing the listener first makes the placement run once; the layout change
                // below starts a new pass that would otherwise call this again.
                tutorialView2.animationLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                TmmsLogger2.infoTagged("MemoryShortCutActivity", "OnPreDrawListener");
                Rect srcRect = (Rect) this.view;
                // With no source rect, a 2×2 rect at the screen centre is used; a 1080×1920 screen
                // gives (539,959)-(541,961).
                if (srcRect == null) {
                    srcRect = new Rect(
                            tutorialView2.getResources().getDisplayMetrics().widthPixels / 2 - 1, tutorialView2.getResources().getDisplayMetrics().heightPixels / 2 - 1,
                            tutorialView2.getResources().getDisplayMetrics().widthPixels / 2 + 1, tutorialView2.getResources().getDisplayMetrics().heightPixels / 2 + 1);
                }
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tutorialView2.animationLayout.getLayoutParams();
                // The left margin centres the layout on the rect. The top margin puts the layout's
                // middle at the rect's top plus half its width, raised by the shortcut offset
                // dimension. Example: rect left 100, width 200, top 300, layout 400×400, offset 20
                // gives left 200−200=0 and top 100+300−20−200=180.
                lp2.setMargins(srcRect.centerX() - (tutorialView2.animationLayout.getMeasuredWidth() / 2),
                        (srcRect.width() / 2) + srcRect.top - tutorialView2.getResources().getDimensionPixelSize(R.dimen.optimizer_shortcut_offset) - (tutorialView2.animationLayout.getMeasuredHeight() / 2) + 0,
                        -AppUtils.dpToPx(tutorialView2, 50.0f), -AppUtils.dpToPx(tutorialView2, 50.0f));
                tutorialView2.animationLayout.setLayoutParams(lp2);
                // The animation is attached with setAnimation rather than started directly.
                tutorialView2.animationLayout.setAnimation((Animation) this.anchor);
                return true;

            case 1:
                // Mode 1: view is the tutorial image, anchor the blinking point, and target an
                // ImageTutorialFragment whose strings give the point's relative height and width.
                ImageView img10 = (ImageView) this.view;
                img10.getViewTreeObserver().removeOnPreDrawListener(this);
                int imageX10 = img10.getLeft();
                int imageY10 = img10.getTop();
                BlinkingPointView pc10 = (BlinkingPointView) this.anchor;
                // imageHeight10 holds the point's height, while imageHeight11 below holds the
                // image's.
                int imageHeight10 = pc10.getHeight();
                int pcWidth10 = pc10.getWidth();
                int imageWidth10 = img10.getWidth();
                int imageHeight11 = img10.getHeight();
                // In this listener the pair's first value is used as screen height and its second
                // as screen width.
                Pair<Integer, Integer> size10 = AppUtils.getScreenSize(img10);
                int screenHeight10 = size10.first;
                int screenWidth10 = size10.second;
                RelativeLayout.LayoutParams lp10 = (RelativeLayout.LayoutParams) pc10.getLayoutParams();
                // Without RelativeLayout params the point stays where it is; the listener has
                // already been removed either way.
                if (lp10 != null) {
                    ImageTutorialFragment cur10 = (ImageTutorialFragment) this.target;
                    // parseFloat throws NumberFormatException if the resource text is not a
                    // number, and that exception leaves onPreDraw.
                    float h10 = Float.parseFloat(cur10.getString(2131886139));
                    float w10 = Float.parseFloat(cur10.getString(2131886138));
                    // Top: the height fraction times screen height, minus half the point's height,
                    // plus the image top, then passed through centeredOffset with the image and
                    // screen heights.
                    int top10 = LogHelper.centeredOffset(imageHeight11, screenHeight10, 2,
                            (int) (h10 * screenHeight10) - (int) (imageHeight10 * 0.5f) + imageY10);
                    // The left margin adds (imageWidth − screenWidth)/2, which is negative when
                    // the image is narrower, to the width fraction of the screen minus half the
                    // point width plus the image left. Image 800 wide on a 1080 screen, fraction
                    // 0.5, point 40, left 0: −140 + 540 − 20 = 380.
                    lp10.setMargins(
                            ((imageWidth10 - screenWidth10) / 2) + ((int) (w10 * screenWidth10) - (int) (pcWidth10 * 0.5f) + imageX10),
                            top10,
                            0, 0);
                    pc10.setLayoutParams(lp10);
                    pc10.requestLayout();
                }
                return true;

            case 2:
                // Mode 2 uses measured sizes and DrawableTutorialFragment strings; the height
                // fraction scales by the image height, not the screen.
                ImageView img11 = (ImageView) this.view;
                img11.getViewTreeObserver().removeOnPreDrawListener(this);
                int imageHeight12 = img11.getMeasuredHeight();
                int imageWidth11 = img11.getMeasuredWidth();
                int screenWidth11 = (Integer) AppUtils.getScreenSize(img11).second;
                int imageX11 = img11.getLeft();
                int imageY11 = img11.getTop();
                BlinkingPointView pc11 = (BlinkingPointView) this.anchor;
                RelativeLayout.LayoutParams lp11 = (RelativeLayout.LayoutParams) pc11.getLayoutParams();
                if (lp11 != null) {
                    // imageY12 holds the point's height here, while imageY11 is the image top.
                    int imageY12 = pc11.getHeight();
                    int pcWidth11 = pc11.getWidth();
                    DrawableTutorialFragment cur11 = (DrawableTutorialFragment) this.target;
                    float h11 = Float.parseFloat(cur11.getString(2131886298));
                    float w11 = Float.parseFloat(cur11.getString(2131886296));
                    // Top = fraction × image height − half the point height + image top; fraction
                    // 0.25, image 600 high, point 40, top 100 gives 150 − 20 + 100 = 230. The left
                    // side runs the image left through centeredOffset, then adds the width
                    // fraction of the screen minus half the point width.
                    lp11.setMargins(
                            LogHelper.centeredOffset(imageWidth11, screenWidth11, 2, imageX11) + (int) (w11 * screenWidth11) - (int) (pcWidth11 * 0.5f),
                            ((int) (h11 * imageHeight12)) - (int) (imageY12 * 0.5f) + imageY11,
                            0, 0);
                    pc11.setLayoutParams(lp11);
                    pc11.requestLayout();
                }
                return true;

            case 3:
                // Mode 3 sizes the anchor layout instead of placing a point, and target is not
                // used.
                ImageView img12 = (ImageView) this.view;
                img12.getViewTreeObserver().removeOnPreDrawListener(this);
                Pair<Integer, Integer> size11 = AppUtils.getScreenSize(img12);
                int screenHeight11 = size11.first;
                int screenWidth12 = size11.second;
                RelativeLayout topLayout11 = (RelativeLayout) this.anchor;
                RelativeLayout.LayoutParams lp12 = (RelativeLayout.LayoutParams) topLayout11.getLayoutParams();
                if (lp12 != null) {
                    // 10% of screen height becomes the top margin and the rest the height, with
                    // width at 92%; a 1920×1080 screen gives top 192, height 1728, width 993.
                    int halfHeight = (int) (screenHeight11 * 0.1f);
                    lp12.height = screenHeight11 - halfHeight;
                    lp12.topMargin = halfHeight;
                    lp12.width = (int) (screenWidth12 * 0.92f);
                    topLayout11.setLayoutParams(lp12);
                    topLayout11.requestLayout();
                }
                return true;

            case 4:
                ImageView img13 = (ImageView) this.view;
                img13.getViewTreeObserver().removeOnPreDrawListener(this);
                int imageHeight13 = img13.getMeasuredHeight();
                int imageWidth12 = img13.getMeasuredWidth();
                int imageX12 = img13.getLeft();
                int imageY13 = img13.getTop();
                Pair<Integer, Integer> size12 = AppUtils.getScreenSize(img13);
                int screenHeight12 = size12.first;
                int screenWidth13 = size12.second;
                // Mode 4 uses mode 2's formula with DrawOverOffFragment strings. The point must
                // already carry RelativeLayout params here, since they are used without a check.
                DrawOverOffFragment cur12 = (DrawOverOffFragment) this.target;
                float h12 = Float.parseFloat(cur12.getString(2131886912));
                float w12 = Float.parseFloat(cur12.getString(2131886911));
                BlinkingPointView pc12 = (BlinkingPointView) this.anchor;
                RelativeLayout.LayoutParams lp13 = (RelativeLayout.LayoutParams) pc12.getLayoutParams();
                int pcHeight11 = pc12.getHeight();
                int pcWidth12 = pc12.getWidth();
                // The height fraction scales by the measured image height, and the left side goes
                // through centeredOffset as in mode 2.
                lp13.setMargins(
                        LogHelper.centeredOffset(imageWidth12, screenWidth13, 2, imageX12) + ((int) (w12 * screenWidth13)) - (int) (pcWidth12 * 0.5f),
                        ((int) (h12 * imageHeight13)) - ((int) (pcHeight11 * 0.5f)) + imageY13,
                        0, 0);
                pc12.setLayoutParams(lp13);
                pc12.requestLayout();
                return true;

            case 5:
                // Mode 5 repeats mode 2's calculation with TouchHintFragment strings, and skips
                // the placement when the point has no RelativeLayout params.
                ImageView img14 = (ImageView) this.view;
                img14.getViewTreeObserver().removeOnPreDrawListener(this);
                int imageHeight14 = img14.getMeasuredHeight();
                int imageWidth13 = img14.getMeasuredWidth();
                int imageX13 = img14.getLeft();
                int imageY14 = img14.getTop();
                int screenWidth14 = (Integer) AppUtils.getScreenSize(img14).second;
                BlinkingPointView pc13 = (BlinkingPointView) this.anchor;
                RelativeLayout.LayoutParams lp14 = (RelativeLayout.LayoutParams) pc13.getLayoutParams();
                if (lp14 != null) {
                    int pcHeight12 = pc13.getHeight();
                    int pcWidth13 = pc13.getWidth();
                    TouchHintFragment cur13 = (TouchHintFragment) this.target;
                    float h13 = Float.parseFloat(cur13.getString(2131886914));
                    float w13 = Float.parseFloat(cur13.getString(2131886913));
                    // Left: image left through centeredOffset, plus the width fraction of the
                    // screen, minus half the point width; top: height fraction × image height −
                    // half point height + image top.
                    lp14.setMargins(
                            LogHelper.centeredOffset(imageWidth13, screenWidth14, 2, imageX13) + ((int) (w13 * screenWidth14)) - (int) (pcWidth13 * 0.5f),
                            ((int) (h13 * imageHeight14)) - (int) (pcHeight12 * 0.5f) + imageY14,
                            0, 0);
                    pc13.setLayoutParams(lp14);
                    pc13.requestLayout();
                }
                return true;

            default:
                // Any other mode repeats mode 1's screen-based formula, with
                // SimpleTutorialFragment strings for the width and height fractions.
                ImageView img15 = (ImageView) this.view;
                img15.getViewTreeObserver().removeOnPreDrawListener(this);
                int imageX14 = img15.getLeft();
                int imageY15 = img15.getTop();
                BlinkingPointView pc15 = (BlinkingPointView) this.anchor;
                RelativeLayout.LayoutParams lp15 = (RelativeLayout.LayoutParams) pc15.getLayoutParams();
                if (lp15 != null) {
                    int pcHeight13 = pc15.getHeight();
                    int pcWidth14 = pc15.getWidth();
                    int imageWidth14 = img15.getWidth();
                    int imageHeight15 = img15.getHeight();
                    Pair<Integer, Integer> size13 = AppUtils.getScreenSize(img15);
                    int screenHeight13 = size13.first;
                    int screenWidth15 = size13.second;
                    SimpleTutorialFragment cur15 = (SimpleTutorialFragment) this.target;
                    float wTerm14 = Float.parseFloat(cur15.getString(2131888913));
                    float hTerm15 = Float.parseFloat(cur15.getString(2131888914));
                    // As in mode 1, the height fraction scales by screen height, and the result is
                    // passed through centeredOffset with the image and screen heights.
                    int top15 = LogHelper.centeredOffset(imageHeight15, screenHeight13, 2,
                            (int) (hTerm15 * screenHeight13) - (int) (pcHeight13 * 0.5f) + imageY15);
                    // The left margin again adds (imageWidth − screenWidth)/2 to the width
                    // fraction of the screen minus half the point width plus the image left.
                    lp15.setMargins(
                            ((imageWidth14 - screenWidth15) / 2) + ((int) (wTerm14 * screenWidth15) - (int) (pcWidth14 * 0.5f) + imageX14),
                            top15,
                            0, 0);
                    pc15.setLayoutParams(lp15);
                    pc15.requestLayout();
                }
                return true;
        }
    }
}
