package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The views of the pay guard launcher (layout evrivo_launcher_fragment): the three app cards
 * (each the binding of its card), the description, the floating add button with its animations,
 * the empty state and the scrolling content. The root both holds the cards (cardContainer) and
 * carries the disabled mask (maskContainer).
 */
public final class LauncherBinding {
    public final FrameLayout root;
    public final Object financeCard;
    public final TextView descView;
    public final Object othersCard;
    public final Object shoppingCard;
    public final ImageView addFloatButton;
    public final FrameLayout addFloatContainer;
    public final LottieAnimationView addFloatCircleLottie;
    public final LottieAnimationView emptyAddCloseLottie;
    public final LottieAnimationView emptyAddOpenLottie;
    public final View cardContainer;
    public final View maskContainer;
    public final RelativeLayout emptyLayout;
    public final ScrollView scrollContent;

    public LauncherBinding(FrameLayout root, Object financeCard, TextView descView, Object othersCard,
                           Object shoppingCard, ImageView addFloatButton, FrameLayout addFloatContainer,
                           LottieAnimationView addFloatCircleLottie, LottieAnimationView emptyAddCloseLottie,
                           LottieAnimationView emptyAddOpenLottie, FrameLayout cardContainer,
                           RelativeLayout emptyLayout, ScrollView scrollContent) {
        this.root = root;
        this.financeCard = financeCard;
        this.descView = descView;
        this.othersCard = othersCard;
        this.shoppingCard = shoppingCard;
        this.addFloatButton = addFloatButton;
        this.addFloatContainer = addFloatContainer;
        this.addFloatCircleLottie = addFloatCircleLottie;
        this.emptyAddCloseLottie = emptyAddCloseLottie;
        this.emptyAddOpenLottie = emptyAddOpenLottie;
        this.cardContainer = cardContainer;
        this.maskContainer = root;
        this.emptyLayout = emptyLayout;
        this.scrollContent = scrollContent;
    }
}
