/*
 * Shows guarded apps in three cards (finance, shopping, others), each a grid RecyclerView with its
 * own AppListAdapter, or an empty layout with add animations when all three lists are empty.
 * onCreateView checks each required view, builds the binding and builds the cards from the
 * repository's current lists. onActivityCreated hides the cards, wires the add buttons, subscribes
 * to the event bus and asks the repository to reload. onMessageEvent refreshes the lists each
 * AppEvent names and switches layouts, and onResume applies the enabled or disabled look, the
 * float button slide and the grid width. The instance is retained, so lists and cards outlive the
 * view.
 */
package app.evrivo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsavio.billingsecurity.ui.EvriVoActivity;
import com.pelsavio.billingsecurity.ui.EvriVoPromptActivity;
import com.pelsavio.billingsecurity.ui.EvriVoShortCutActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import actions.CardClickListener;
import bindings.LauncherBinding;
import app.coroutine.CertHolder;
import app.expandlist.ClickListenerWrapper;
import app.core2.AppGlobals;
import core.AppLog;
import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.constants2.AppConstants;
import app.constants2.AppEntry;
import app.constants2.AppEvent;
import app.constants2.AppGuardRepository;
import overlay.OverlayDetector;
import app.prefs.AppPrefs;
import app.feature.NetworkState;
import app.sso.AppAuth;
import app.integrity.IntegrityHelper;
import app.icon.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.ThreadMode;

public class LauncherFragment extends Fragment {
    private static final String TAG = "EvriVoLauncherFragment";

    public ItemHolder financeCard;
    public ItemHolder othersCard;
    /**
     * Each list is replaced by the repository's list in onCreateView and in the refresh methods;
     * onMessageEvent and onResume use the three sizes to choose between the empty layout and the
     * content.
     */
    public ArrayList<AppEntry> financeApps = new ArrayList<>();
    public ArrayList<AppEntry> shoppingApps = new ArrayList<>();
    public ArrayList<AppEntry> othersApps = new ArrayList<>();

    public LottieAnimationView emptyAddOpenLottie;
    public LottieAnimationView emptyAddCloseLottie;
    public LottieAnimationView addFloatCircleLottie;
    public FrameLayout addFloatContainer;
    public ImageView addFloatButton;
    public ItemHolder shoppingCard;
    public LauncherBinding binding;

    /**
     * Before onResume starts a new slide, and again in onDestroy, each of the three is cancelled
     * and set to null, so two runs never drive the same layout params at once.
     */
    public ValueAnimator slideAnimator;
    public ValueAnimator fadeAnimator;
    public ValueAnimator bounceAnimator;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The three refresh methods work the same way: fetch the list from AppGuardRepository, hide
     * the card if it is empty, otherwise show it and give the list to the card's adapter. When the
     * list is empty only the card is hidden; the adapter keeps its previous list.
     */
    public final void refreshFinance() {
        financeApps = AppGuardRepository.getInstance().getFinanceApps();
        if (financeApps.size() == 0) {
            financeCard.itemView.setVisibility(View.GONE);
        } else {
            financeCard.itemView.setVisibility(View.VISIBLE);
            AppListAdapter adapter = financeCard.state;
            adapter.items = financeApps;
            adapter.notifyDataSetChanged();
        }
    }

    public final void refreshOthers() {
        othersApps = AppGuardRepository.getInstance().getOthersApps();
        if (othersApps.size() == 0) {
            othersCard.itemView.setVisibility(View.GONE);
        } else {
            othersCard.itemView.setVisibility(View.VISIBLE);
            AppListAdapter adapter = othersCard.state;
            adapter.items = othersApps;
            adapter.notifyDataSetChanged();
        }
    }

    public final void refreshShopping() {
        shoppingApps = AppGuardRepository.getInstance().getShoppingApps();
        if (shoppingApps.size() == 0) {
            shoppingCard.itemView.setVisibility(View.GONE);
        } else {
            shoppingCard.itemView.setVisibility(View.VISIBLE);
            AppListAdapter adapter = shoppingCard.state;
            adapter.items = shoppingApps;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both host activity types get the same three steps: store the Wi-Fi check result, store
     * whether basic integrity fails, then refresh their status. If the fragment sits in any other
     * activity, or in none, nothing happens.
     */
    public final void refreshEvriVoState() {
        if (getActivity() instanceof EvriVoActivity) {
            EvriVoActivity activity = (EvriVoActivity) getActivity();
            activity.guardStatus = NetworkState.checkWifiResult(activity);
            activity.showWarning = !IntegrityHelper.isBasicIntegrity();
            activity.evriVoManager.refreshStatus();
        } else if (getActivity() instanceof EvriVoShortCutActivity) {
            EvriVoShortCutActivity activity = (EvriVoShortCutActivity) getActivity();
            activity.status = NetworkState.checkWifiResult(activity);
            activity.hasIssue = !IntegrityHelper.isBasicIntegrity();
            activity.shortcutHelper.refreshStatus();
        }
    }

    /**
     * Set on each createCard call, so once onCreateView is done it holds the others card's
     * adapter, the last one built.
     */
    public AppListAdapter lastAdapter;

    public static final int DEFAULT_MODE = 0;

    /**
     * Finds the card's views inside cardContainer, sets the title text and builds its grid with
     * spanCount columns and a spacing decoration. It then wires a new AppListAdapter over appList
     * to one CardClickListener and packs all of these into an ItemHolder. If any of these ids is
     * missing from the card, the cast or the setText call fails.
     */
    public final ItemHolder createCard(int type, FrameLayout cardContainer, int cardId, int nameResId, ArrayList<AppEntry> appList) {
        View cardView = cardContainer.findViewById(cardId);
        TextView nameView = (TextView) cardView.findViewById(R.id.tv_card_name);
        nameView.setText(nameResId);
        RecyclerView recyclerView = (RecyclerView) cardView.findViewById(R.id.id_evrivo_app_launcher);
        TextView edit = (TextView) cardView.findViewById(R.id.tv_card_edit);
        ImageView close = (ImageView) cardView.findViewById(R.id.img_card_close);
        ImageView remove = (ImageView) cardView.findViewById(R.id.img_app_remove);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        GridSpacingDecoration gridSpacingItemDecoration;
        // The shortcut layout sizes the spacing from 80% of the screen width; the full layout uses
        // the whole width. For example, with widthPixels 1080 and 40 dp converting to 120 px, the
        // width is 1080 * 0.8 - 120 = 744 in the shortcut and 1080 - 120 = 960 otherwise; the
        // height is 60 dp in both.
        if (isShortcut) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = (int) (displayMetrics.widthPixels * 0.8 - AppUtils.dpToPx(getContext(), 40.0F));
            int height = AppUtils.dpToPx(getContext(), 60.0F);
            gridSpacingItemDecoration = new GridSpacingDecoration(width, height);
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels - AppUtils.dpToPx(getContext(), 40.0F);
            int height = AppUtils.dpToPx(getContext(), 60.0F);
            gridSpacingItemDecoration = new GridSpacingDecoration(width, height);
        }
        recyclerView.addItemDecoration(gridSpacingItemDecoration);

        AppListAdapter adapter = new AppListAdapter(this, getActivity(), appList);
        lastAdapter = adapter;
        // The same listener instance goes to the adapter and to the ItemHolder, so both share one
        // click target for this card.
        CardClickListener listener = new CardClickListener(this, 29);
        adapter.handler = listener;
        recyclerView.setAdapter(adapter);

        return new ItemHolder(this, type, cardView, recyclerView, lastAdapter, listener, nameView, edit, close, remove);
    }

    public int spanCount = 4;

    public boolean isShortcut = false;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.debugTagged(TAG, "initData, " + this);
        if (!AppAuth.isPartnerEdition()) {
            if (AppPrefs.sharedPrefs.getBoolean("first_use_pg", true)) {
                Activity activity = getActivity();
                int mode = EvriVoPromptActivity.defaultMode;
                activity.startActivity(new Intent(activity, EvriVoPromptActivity.class));
            }
        }

        if (isShortcut) {
            binding.descView.setVisibility(View.GONE);
        }
        // Every card starts hidden; a refresh shows it again only once its list turns out to be
        // non-empty.
        financeCard.itemView.setVisibility(View.GONE);
        shoppingCard.itemView.setVisibility(View.GONE);
        othersCard.itemView.setVisibility(View.GONE);
        emptyAddCloseLottie.setOnClickListener(new ClickListenerWrapper(new AppAddClickListener(this, 0)));
        addFloatButton.setOnClickListener(new ClickListenerWrapper(new AppAddClickListener(this, 1)));

        // register only if this subscriber is not yet known to the bus
        EventBus bus = EventBus.getDefault();
        // A retained fragment goes through onActivityCreated again after its activity is
        // recreated, without passing through onDestroy, so this check keeps it from subscribing
        // twice.
        boolean registered;
        synchronized (bus) {
            registered = bus.b.containsKey(this);
        }
        if (!registered) {
            EventBus.getDefault().k(this);
        }
        // The reload is requested only after the subscription, so any AppEvent posted while it
        // runs can reach onMessageEvent.
        AppGuardRepository.getInstance().reloadApps();
        AppGuardRepository.getInstance().reloadStatus();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isShortcut = arguments.getBoolean("EXTRA_IS_SHORTCUT");
        }
        AppLog.debugTagged(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.evrivo_launcher_fragment, container, false);
        // i always holds the id of the lookup in progress, so when one returns null the exception
        // below names that exact view.
        int i = R.id.id_finance_launcher_card;
        final View findView = ViewFinder.findView(R.id.id_finance_launcher_card, view);
        if (findView != null) {
            // The card view itself is kept (LauncherBinding takes the card views).
            final View bind = findView;
            i = R.id.id_launcher_desc;
            TextView textView = (TextView) ViewFinder.findView(R.id.id_launcher_desc, view);
            if (textView != null) {
                i = R.id.id_others_launcher_card;
                final View findView2 = ViewFinder.findView(R.id.id_others_launcher_card, view);
                if (findView2 != null) {
                    // The card view itself is kept (LauncherBinding takes the card views).
            final View bind2 = findView2;
                    i = R.id.id_shopping_launcher_card;
                    final View findView3 = ViewFinder.findView(R.id.id_shopping_launcher_card, view);
                    if (findView3 != null) {
                        // The card view itself is kept (LauncherBinding takes the card views).
            final View bind3 = findView3;
                        i = R.id.evrivo_add_float_button;
                        ImageView imageView = (ImageView) ViewFinder.findView(R.id.evrivo_add_float_button, view);
                        if (imageView != null) {
                            i = R.id.evrivo_add_float_button_container;
                            final FrameLayout frameLayout = (FrameLayout) ViewFinder.findView(R.id.evrivo_add_float_button_container, view);
                            if (frameLayout != null) {
                                i = R.id.evrivo_add_float_circle_lottie;
                                final LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.findView(R.id.evrivo_add_float_circle_lottie, view);
                                if (lottieAnimationView != null) {
                                    i = R.id.evrivo_empty_add_lottie_close;
                                    final LottieAnimationView lottieAnimationView2 = (LottieAnimationView) ViewFinder.findView(R.id.evrivo_empty_add_lottie_close, view);
                                    if (lottieAnimationView2 != null) {
                                        i = R.id.evrivo_empty_add_lottie_open;
                                        final LottieAnimationView lottieAnimationView3 = (LottieAnimationView) ViewFinder.findView(R.id.evrivo_empty_add_lottie_open, view);
                                        if (lottieAnimationView3 != null) {
                                            final FrameLayout frameLayout2 = (FrameLayout) view;
                                            i = R.id.rl_empty_launcher;
                                            final RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findView(R.id.rl_empty_launcher, view);
                                            if (relativeLayout != null) {
                                                i = R.id.scroll_launcher_content;
                                                final ScrollView scrollView = (ScrollView) ViewFinder.findView(R.id.scroll_launcher_content, view);
                                                if (scrollView != null) {
                                                    this.binding = new LauncherBinding(frameLayout2, bind, textView, bind2, bind3, imageView, frameLayout, lottieAnimationView, lottieAnimationView2, lottieAnimationView3, frameLayout2, relativeLayout, scrollView);
                                                    this.emptyAddOpenLottie = lottieAnimationView3;
                                                    this.emptyAddCloseLottie = lottieAnimationView2;
                                                    this.addFloatContainer = frameLayout;
                                                    this.addFloatButton = imageView;
                                                    this.addFloatCircleLottie = lottieAnimationView;
                                                    // The shortcut grid starts with 3 columns, and this
                                                    // is set before createCard so the first layout
                                                    // managers use it.
                                                    if (this.isShortcut) {
                                                        this.spanCount = 3;
                                                    }
                                                    financeApps = AppGuardRepository.getInstance().getFinanceApps();
                                                    shoppingApps = AppGuardRepository.getInstance().getShoppingApps();
                                                    othersApps = AppGuardRepository.getInstance().getOthersApps();
                                                    // Cards are built in the order finance, shopping,
                                                    // others, and the type passed is 1, 2 and 3 to
                                                    // match.
                                                    financeCard = createCard(1, (FrameLayout) binding.cardContainer, R.id.id_finance_launcher_card, R.string.evrivo_launcher_finance, financeApps);
                                                    shoppingCard = createCard(2, (FrameLayout) binding.cardContainer, R.id.id_shopping_launcher_card, R.string.evrivo_launcher_shopping, shoppingApps);
                                                    othersCard = createCard(3, (FrameLayout) binding.cardContainer, R.id.id_others_launcher_card, R.string.evrivo_launcher_others, othersApps);

                                                    emptyAddOpenLottie.addAnimatorListener(new EvriVoAnimatorListener(this, 0));
                                                    emptyAddCloseLottie.addAnimatorListener(new EvriVoAnimatorListener(this, 1));

                                                    return (FrameLayout) binding.cardContainer;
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
        // Reached only when some lookup returned null; the message carries the resource name of id
        // i.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent appEvent) {
        String str = appEvent.eventName;
        AppLog.infoTagged(TAG, "onMessageEvent: " + appEvent.eventName);
        if (str.equals("launcher_finance_changed")) {
            refreshFinance();
            refreshEvriVoState();
        } else if (str.equals("launcher_shopping_changed")) {
            refreshShopping();
            refreshEvriVoState();
        } else if (str.equals("launcher_others_changed")) {
            refreshOthers();
            refreshEvriVoState();
        } else if (str.equals("launcher_app_loaded")) {
            refreshFinance();
            refreshShopping();
            refreshOthers();

            if (getActivity() instanceof EvriVoActivity) {
                EvriVoActivity evriVoActivity = (EvriVoActivity) getActivity();
                if (!AppConstants.isEnabled(evriVoActivity)) {
                    evriVoActivity.guardStatus = NetworkState.checkWifiResult(evriVoActivity);
                    evriVoActivity.showWarning = !IntegrityHelper.isBasicIntegrity();
                    evriVoActivity.evriVoManager.refreshStatus();
                    CertHolder.dismissProgress();
                } else {
                    evriVoActivity.startCheck();
                }
            } else if (getActivity() instanceof EvriVoShortCutActivity) {
                EvriVoShortCutActivity shortCutActivity = (EvriVoShortCutActivity) getActivity();
                if (!AppConstants.isEnabled(shortCutActivity)) {
                    shortCutActivity.status = NetworkState.checkWifiResult(shortCutActivity);
                    shortCutActivity.hasIssue = !IntegrityHelper.isBasicIntegrity();
                    shortCutActivity.shortcutHelper.refreshStatus();
                    CertHolder.dismissProgress();
                } else {
                    shortCutActivity.startChecks();
                }
            }
        }
        // The subscription lasts until onDestroy, while binding is cleared in onDestroyView, so
        // events can arrive while there is no view.
        if (binding == null) {
            return;
        }
        // While the view exists, this runs after every event, including ones not named above, so
        // the choice between the empty layout and the content always follows the three current lists.
        if (financeApps.size() == 0 && shoppingApps.size() == 0 && othersApps.size() == 0) {
            binding.scrollContent.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            addFloatContainer.setVisibility(View.GONE);
            // The open animation only plays after a change event. When the feature is enabled it
            // restarts from progress 0; when disabled it is shown fixed at progress 1 with no
            // playback.
            if ("launcher_finance_changed".equals(str) ||
                    "launcher_shopping_changed".equals(str) ||
                    "launcher_others_changed".equals(str)) {
                if (AppConstants.isEnabled(AppGlobals.appContext)) {
                    if (emptyAddOpenLottie != null) {
                        emptyAddOpenLottie.setProgress(0f);
                        emptyAddOpenLottie.setVisibility(View.VISIBLE);
                        emptyAddOpenLottie.playAnimation();
                    }
                } else {
                    if (emptyAddOpenLottie != null) {
                        emptyAddOpenLottie.setProgress(1f);
                        emptyAddOpenLottie.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            binding.scrollContent.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
            addFloatContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AppPrefs.shouldNeverShowRate() && (ViewFinder.isEvriVoEnabled() || ViewFinder.isEvriVoAvailable())) {
            int appLaunchNum = AppPrefs.sharedPrefs.getInt("evrivo_app_launch_num", 0);
            if (appLaunchNum == 1) {
                AppPrefs.sharedPrefs.putInt("evrivo_app_launch_num", 2);

                if (getActivity() != null) {
                    AppLog.requestReview(getActivity());
                }
            }
        }

        // While EvriVo is disabled, a mask drawable covers the cards and their buttons are
        // turned off. Both are reversed once it is enabled.
        if (!AppConstants.isEnabled(getActivity())) {
            ((FrameLayout) binding.maskContainer).setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
            // The buttons change together with the mask, so the enabled state of the cards always
            // matches the overlay.
            financeCard.disableButtons();
            shoppingCard.disableButtons();
            othersCard.disableButtons();
        } else {
            ((FrameLayout) binding.maskContainer).setForeground(null);
            financeCard.enableButtons();
            shoppingCard.enableButtons();
            othersCard.enableButtons();
        }

        // Called on every resume so the shortcut grids get their column count from the adapters'
        // current item counts.
        updateSpanCount();

        // While disabled, the float button container is held at a bottom margin of -15 dp and does
        // not slide.
        if (!AppConstants.isEnabled(AppGlobals.appContext)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) addFloatContainer.getLayoutParams();
            layoutParams.bottomMargin = -AppUtils.dpToPxNoContext(15.0F);
            addFloatContainer.setLayoutParams(layoutParams);
        } else {
            // The slide only starts when the container is already visible, which onMessageEvent
            // allows only while some list is non-empty.
            if (addFloatContainer != null && addFloatContainer.getVisibility() == View.VISIBLE) {
                if (AppConstants.isEnabled(AppGlobals.appContext)) {
                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) addFloatContainer.getLayoutParams();
                    final int startBottom = -AppUtils.dpToPxNoContext(100.0F);
                    if (slideAnimator != null) {
                        slideAnimator.cancel();
                        slideAnimator = null;
                    }
                    if (fadeAnimator != null) {
                        fadeAnimator.cancel();
                        fadeAnimator = null;
                    }
                    if (bounceAnimator != null) {
                        bounceAnimator.cancel();
                        bounceAnimator = null;
                    }
                    if (addFloatCircleLottie != null) {
                        addFloatCircleLottie.cancelAnimation();
                    }
                    // The animated value runs from 0 to 130 dp over 250 ms, after a 150 ms delay,
                    // speeding up as it goes; MarginAnimatorListener gets the container's params,
                    // a start margin of -100 dp and 0.
                    slideAnimator = ValueAnimator.ofInt(0, AppUtils.dpToPxNoContext(130.0F));
                    slideAnimator.setDuration(250);
                    slideAnimator.setStartDelay(150);
                    slideAnimator.setInterpolator(new AccelerateInterpolator());
                    slideAnimator.addUpdateListener(new MarginAnimatorListener(this, layoutParams, startBottom, 0));

                    slideAnimator.addListener(new EvriVoAnimatorListener(this, 2));
                    slideAnimator.start();
                }
            }

            if (getActivity() != null) {
                // When the feature is enabled and at least one app is listed, the host activity's
                // maskView is shown at 80% opacity.
                int count = financeApps.size() + othersApps.size() + shoppingApps.size();
                if (count != 0) {
                    if (getActivity() instanceof EvriVoActivity) {
                        ((EvriVoActivity) getActivity()).maskView.setVisibility(View.VISIBLE);
                        ((EvriVoActivity) getActivity()).maskView.setAlpha(0.8f);
                    } else if (getActivity() instanceof EvriVoShortCutActivity) {
                        ((EvriVoShortCutActivity) getActivity()).maskView.setVisibility(View.VISIBLE);
                        ((EvriVoShortCutActivity) getActivity()).maskView.setAlpha(0.8f);
                    }
                }
            }
        }

        // This repeats the empty-layout animation choice from onMessageEvent for resumes: it plays
        // from 0 when enabled, or sits at 1 when disabled.
        if (financeApps.size() + othersApps.size() + shoppingApps.size() == 0) {
            if (AppConstants.isEnabled(AppGlobals.appContext)) {
                if (emptyAddOpenLottie != null) {
                    emptyAddOpenLottie.setProgress(0f);
                    emptyAddOpenLottie.setVisibility(View.VISIBLE);
                    emptyAddOpenLottie.playAnimation();
                }
            } else {
                if (emptyAddOpenLottie != null) {
                    emptyAddOpenLottie.setProgress(1f);
                    emptyAddOpenLottie.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only lastAdapter, the others card's adapter, is refreshed here. The flag is cleared
        // afterwards, so one grant causes one refresh even if notifyDataSetChanged throws.
        if (lastAdapter != null && OverlayDetector.trustGranted) {
            try {
                lastAdapter.notifyDataSetChanged();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            OverlayDetector.trustGranted = false;
        }
    }

    /**
     * Only the shortcut layout changes columns, with a gap between the two limits so the count
     * does not flip back and forth. For example, at 3 columns a card with 10 apps moves all grids
     * to 4. The grids return to 3 only when every card has 9 or fewer.
     */
    public final void updateSpanCount() {
        if (isShortcut) {
            int count = financeCard.state.getItemCount();
            int count2 = shoppingCard.state.getItemCount();
            int count3 = othersCard.state.getItemCount();
            if (spanCount == 3) {
                if (count > 9 || count2 > 9 || count3 > 9) {
                    spanCount = 4;
                }
            } else if (spanCount == 4) {
                if (count <= 9 && count2 <= 9 && count3 <= 9) {
                    spanCount = 3;
                }
            }
            // Each grid gets a new layout manager because spanCount is read only when a
            // GridLayoutManager is made; the adapters are then notified to lay out their items
            // again.
            financeCard.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            shoppingCard.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            othersCard.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            financeCard.state.notifyDataSetChanged();
            shoppingCard.state.notifyDataSetChanged();
            othersCard.state.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives activity recreation, so its lists, cards and animators stay while
        // only the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        EventBus.getDefault().m(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so that onMessageEvent can tell there is no view and skip the layout switch.
        this.binding = null;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final HashSet<String> pendingKeys = new HashSet<>();

}
