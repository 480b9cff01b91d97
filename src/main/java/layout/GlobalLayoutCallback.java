package layout;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.antitheft.ui.FindMyAndroidFragment;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FirstTipActivity;

import app.common.ValueHolder;
import app.core.CoroutineJobs;

/**
 * Layout listeners of the main screen. Kind 3 watches the tutorials card of the feature grid
 * (target: its adapter, arg: its view holder): when the card gets a new height, that height
 * becomes the hole of the first tip (FirstTipActivity.holeOffsetY) and the card's top on screen is
 * posted as a ValueHolder, so an open first tip moves its hole and hand onto the card. Kind 2 (target: the
 * find-my-device page, arg: the observer it listens on) puts the first-enter tip's arrow under the middle of the
 * locate switch once, then removes itself.
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public GlobalLayoutCallback(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            case 2: {
                FindMyAndroidFragment page = (FindMyAndroidFragment) target;
                ViewTreeObserver observer = (ViewTreeObserver) arg;
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                }
                if (page.arrowUpImage != null && page.switcherLayout != null && page.findMyAndroidSwitcher != null) {
                    int x = page.switcherLayout.getLeft() + page.findMyAndroidSwitcher.getLeft() + page.findMyAndroidSwitcher.getControllerWidth() / 2;
                    page.arrowUpImage.setX(x - page.arrowUpImage.getWidth() / 2f);
                }
                return;
            }
            case 3: {
                View card = ((RecyclerView.ViewHolder) arg).itemView;
                int height = card.getHeight();
                if (height <= 0 || height == FirstTipActivity.getHoleOffsetY()) {
                    return;
                }
                FirstTipActivity.setHoleOffsetY(height);
                int[] location = new int[2];
                card.getLocationOnScreen(location);
                CoroutineJobs.getEventBus().post(new ValueHolder(location[1]));
                return;
            }
            default:
                throw new IllegalStateException("no layout callback of kind " + kind);
        }
    }
}
