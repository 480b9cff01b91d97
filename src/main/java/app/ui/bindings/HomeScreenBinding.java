/*
 * Holds references to the parts of a screen so callers can reach them directly. Four constructors
 * serve four layouts and store their arguments into one shared set of nineteen fields, but the
 * object behind a field depends on which constructor ran: recyclerView is a RecyclerView from the
 * first, a Button from the second and third, and a CallblockAddContactBinding from the fourth.
 * Fields that can hold non-view objects are typed as Object, and the rest as View or a common view
 * base type. Callers must test with instanceof or know the source layout before casting.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;

import app.lock.gateway.PermissionAlertBinding;
import callblock.CallblockAddContactBinding;
import jd.usage.ScanUsageDao;

/**
 * The four constructors differ in their leading parameter types, and Java picks one from the
 * static types of the arguments, so each call must match one parameter list exactly, in its order.
 */
public final class HomeScreenBinding {
    /**
     * A plain View from the first constructor, a RelativeLayout from the second and fourth, and a
     * ProgressBar from the third, so it is not always a ViewGroup.
     */
    @NonNull public final View                    rootView;
    /**
     * Holds a ScanUsageDao from the first constructor, a RelativeLayout from the second and fourth
     * and an ImageView from the third, which is why it is typed as Object.
     */
    @NonNull public final Object                  uiState;
    /**
     * A CallblockAddContactBinding, a RelativeLayout, a LinearLayout or a NestedScrollView, in
     * constructor order.
     */
    @NonNull public final Object                  itemModel;
    @NonNull public final Object                  recyclerView;
    @NonNull public final ImageView               logoImage;
    @NonNull public final ImageView               bannerImage;
    @NonNull public final LinearLayout            headerContainer;
    @NonNull public final LinearLayout            footerContainer;
    @NonNull public final View                    dividerView;
    /**
     * A FrameLayout from the first two constructors, a TextView from the last two.
     */
    @NonNull public final View                    contentFrame;
    @NonNull public final LinearLayout            actionRow;
    /**
     * A LinearLayout, Button, ScrollView or TextView, in constructor order.
     */
    @NonNull public final View                    statusView;
    @NonNull public final View                    separatorView;
    @NonNull public final RelativeLayout          toolbarLayout;
    /**
     * A PermissionAlertBinding from the first constructor and a TextView from the other three.
     */
    @NonNull public final Object                  actionHandler;
    /**
     * A Switcher from the first constructor and a TextView from the others; cast to Switcher only
     * for the first layout.
     */
    @NonNull public final View                    switcher;
    @NonNull public final TextView                titleText;
    @NonNull public final TextView                subtitleText;
    @NonNull public final TextView                captionText;

    public HomeScreenBinding(
            @NonNull View rootView,
            @NonNull ScanUsageDao uiState,
            @NonNull CallblockAddContactBinding itemModel,
            @NonNull RecyclerView recyclerView,
            @NonNull ImageView logoImage,
            @NonNull ImageView bannerImage,
            @NonNull LinearLayout headerContainer,
            @NonNull LinearLayout footerContainer,
            @NonNull View dividerView,
            @NonNull FrameLayout contentFrame,
            @NonNull LinearLayout actionRow,
            @NonNull LinearLayout statusView,
            @NonNull View separatorView,
            @NonNull RelativeLayout toolbarLayout,
            @NonNull View view,
            @NonNull PermissionAlertBinding actionHandler,
            @NonNull Switcher switcher,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView captionText
    ) {
        // Each argument is stored under the field of the same name, widened to that field's
        // declared type.
        this.rootView = rootView;
        this.uiState = uiState;
        this.itemModel = itemModel;
        this.recyclerView = recyclerView;
        this.logoImage = logoImage;
        this.bannerImage = bannerImage;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.dividerView = dividerView;
        this.contentFrame = contentFrame;
        this.actionRow = actionRow;
        this.statusView = statusView;
        this.separatorView = separatorView;
        this.toolbarLayout = toolbarLayout;
        this.actionHandler = actionHandler;
        this.switcher = switcher;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }
    /**
     * Differs from the third constructor at the fourth argument, a Button here and an ImageView
     * there, which is what lets Java tell the two apart.
     */
    public HomeScreenBinding(@NonNull RelativeLayout toolbarLayout, @NonNull Button recyclerView,
                             @NonNull Button dividerView, @NonNull Button statusView,
                             @NonNull ImageView logoImage, @NonNull ImageView bannerImage,
                             @NonNull ImageView separatorView, @NonNull ImageView view,
                             @NonNull RelativeLayout rootView, @NonNull LinearLayout headerContainer,
                             @NonNull RelativeLayout uiState, @NonNull FrameLayout contentFrame,
                             @NonNull LinearLayout footerContainer, @NonNull LinearLayout actionRow,
                             @NonNull TextView titleText, @NonNull RelativeLayout itemModel,
                             @NonNull TextView subtitleText, @NonNull TextView captionText,
                             @NonNull TextView actionHandler, @NonNull TextView switcher) {
        // Assignment order has no effect, but every final field must be set exactly once before
        // the constructor ends or the class does not compile.
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
        this.statusView = statusView;
        this.logoImage = logoImage;
        this.bannerImage = bannerImage;
        this.separatorView = separatorView;
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.uiState = uiState;
        this.contentFrame = contentFrame;
        this.footerContainer = footerContainer;
        this.actionRow = actionRow;
        this.titleText = titleText;
        this.itemModel = itemModel;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.actionHandler = actionHandler;
        this.switcher = switcher;
    }

    /**
     * The only constructor whose rootView is a ProgressBar and whose statusView is a ScrollView;
     * contentFrame arrives last, as a TextView.
     */
    public HomeScreenBinding(@NonNull RelativeLayout toolbarLayout,
                             @NonNull Button recyclerView,
                             @NonNull Button dividerView,
                             @NonNull ImageView logoImage,
                             @NonNull ProgressBar rootView,
                             @NonNull ImageView bannerImage,
                             @NonNull ImageView separatorView,
                             @NonNull ImageView view,
                             @NonNull LinearLayout headerContainer,
                             @NonNull LinearLayout footerContainer,
                             @NonNull LinearLayout actionRow,
                             @NonNull ImageView uiState,
                             @NonNull TextView titleText,
                             @NonNull LinearLayout itemModel,
                             @NonNull ScrollView statusView,
                             @NonNull TextView subtitleText,
                             @NonNull TextView captionText,
                             @NonNull TextView actionHandler,
                             @NonNull TextView switcher,
                             @NonNull TextView contentFrame) {
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
        this.logoImage = logoImage;
        this.rootView = rootView;
        this.bannerImage = bannerImage;
        this.separatorView = separatorView;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.actionRow = actionRow;
        this.uiState = uiState;
        this.titleText = titleText;
        this.itemModel = itemModel;
        this.statusView = statusView;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.actionHandler = actionHandler;
        this.switcher = switcher;
        this.contentFrame = contentFrame;
    }

    /**
     * Takes a NestedScrollView first and puts a CallblockAddContactBinding, not a view, into
     * recyclerView; dividerView, statusView and contentFrame are TextViews here.
     */
    public HomeScreenBinding(@NonNull NestedScrollView itemModel, @NonNull CallblockAddContactBinding recyclerView,
                             @NonNull ImageView logoImage, @NonNull ImageView bannerImage, @NonNull ImageView separatorView,
                             @NonNull LinearLayout headerContainer, @NonNull LinearLayout footerContainer, @NonNull LinearLayout actionRow,
                             @NonNull RelativeLayout toolbarLayout, @NonNull RelativeLayout rootView, @NonNull RelativeLayout uiState,
                             @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView captionText,
                             @NonNull TextView actionHandler, @NonNull TextView switcher, @NonNull TextView dividerView,
                             @NonNull TextView statusView, @NonNull TextView view, @NonNull TextView contentFrame) {
        this.itemModel = itemModel;
        this.recyclerView = recyclerView;
        this.logoImage = logoImage;
        this.bannerImage = bannerImage;
        this.separatorView = separatorView;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.actionRow = actionRow;
        this.toolbarLayout = toolbarLayout;
        this.rootView = rootView;
        this.uiState = uiState;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.actionHandler = actionHandler;
        this.switcher = switcher;
        this.dividerView = dividerView;
        this.statusView = statusView;
        this.contentFrame = contentFrame;
    }
}
