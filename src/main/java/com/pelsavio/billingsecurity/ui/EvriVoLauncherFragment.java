/*
 * Shows the apps held by EvriVoAppManager as three grid cards, finance, shopping and others, and
 * routes a tap on an app to a launch screen, a scan-detail or uninstall screen, or a checkbox
 * toggle while a card is being edited. onCreateView builds the three card holders before
 * ButterKnife binds the views, and onActivityCreated then uses both before it registers with
 * EventBus and asks the manager to load apps. Each LauncherEvent on the main thread refreshes the
 * card lists it names and then rechecks the empty state. All cards share one selectedPositions set
 * and one spanCount. onResume applies the permission mask and, in the shortcut window, the column
 * count.
 */
package com.pelsavio.billingsecurity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.billingsecurity.core.AppItem;
import com.pelsavio.billingsecurity.core.LauncherEvent;
import com.pelsavio.billingsecurity.core.EvriVoAppManager;
import com.pelsavio.billingsecurity.core.PermissionUtil;
import com.pelsavio.billingsecurity.overlaydetect.RiskyAppRegistry;
import com.pelsavio.tmmssuite.consumer.ConsumerUtils;
import com.pelsavio.tmmssuite.consumer.main.ui.RateDialogActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.VirusAppInfo;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;
import com.pelsavio.uicomponent.BaseRecyclerAdapter;
import com.pelsavio.uicomponent.BaseViewHolder;
import com.pelsavio.uicomponent.CommonDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EvriVoLauncherFragment extends Fragment {

    /**
     * Card type codes. Each card holder keeps one, its edit handler compares it to decide which
     * two other cards to dim, and removeApps receives it together with the selected positions.
     */
    public static int TYPE_FINANCE = 1;
    public static int TYPE_SHOPPING = 2;
    public static int TYPE_OTHERS = 3;

    @BindView
    ImageView addApp;
    @BindView
    FrameLayout launcherRoot;
    @BindView
    RelativeLayout rlEmptyLauncher;
    @BindView
    TextView idLauncherDesc;
    @BindView
    ScrollView scrollLauncherContent;

    /**
     * Adapter positions that are checked in the card being edited. The set is shared by all three
     * cards; it is cleared when edit mode is entered and passed whole to removeApps.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();
    /**
     * Column count for every card grid: 4 by default, 3 when the shortcut window starts, and
     * switched between 3 and 4 by updateGridSpan.
     */
    private int spanCount = 4;

    /*
        Launcher card
     */
    LauncherCardHolder financeCard;
    LauncherCardHolder shoppingCard;
    LauncherCardHolder othersCard;

    /**
     * Set from the EXTRA_IS_SHORTCUT argument in onCreateView. It hides the description, narrows
     * item width and turns on column switching.
     */
    Boolean isShortcut = false;
    Unbinder unbinder;

    /**
     * Written only by updateGridSpan: going from 3 to 4 columns sets columnsReduced, and going
     * from 4 to 3 sets columnsExpanded.
     */
    private boolean columnsReduced = false;
    private boolean columnsExpanded = false;

    /**
     * The last lists read from the manager. Each refresh replaces the reference, and
     * updateEmptyState checks the sizes of these fields.
     */
    private ArrayList<AppItem> financeApps = new ArrayList<>();
    private ArrayList<AppItem> shoppingApps = new ArrayList<>();
    private ArrayList<AppItem> othersApps = new ArrayList<>();


    /**
     * Needs the bound views and the card holders, so it must run after onCreateView. All cards
     * start hidden, and the launcher_app_loaded refresh shows only the non-empty ones.
     */
    private void initData() {
        Logger.info("EvriVoLauncherFragment", "initData, " + this);
        if (HealthCheckPrefs.shouldShowEvriVoPrompt()) {
            EvriVoPromptActivity.start(getActivity());
        }

        if (isShortcut) {
            idLauncherDesc.setVisibility(View.GONE);
        }
        hideCards();
        addApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvriVoAppAddActivity.start(getActivity());
            }
        });
    }

    /**
     * Adds one LauncherItemSize decoration to the grid. Example: a 1080 px screen at 3x density
     * gives 40 dp = 120 px, so shortcut width is (int)(864.0 − 120) = 744, normal width is 1080 −
     * 120 = 960, and height is 60 dp = 180 px.
     */
    private void applyItemSize(RecyclerView home) {
        if (home == null) return;
        LauncherItemSize itemSize;
        if (isShortcut) {
            // The int cast applies to the whole double difference, so the fraction is dropped only
            // after subtracting.
            itemSize = new LauncherItemSize((int) (getScreenWidth() * 0.8 - DeviceModelUtils.dpToPx(getContext(), 40)),
                    DeviceModelUtils.dpToPx(getContext(), 60));
        } else {
            itemSize = new LauncherItemSize(getScreenWidth() - DeviceModelUtils.dpToPx(getContext(), 40),
                    DeviceModelUtils.dpToPx(getContext(), 60));
        }

        home.addItemDecoration(itemSize);
    }

    /**
     * Base for each card's adapter; the anonymous subclass in createCardHolder supplies convert.
     */
    public abstract class LauncherAppAdapter<T> extends BaseRecyclerAdapter<T> {

        /**
         * Read by convert to draw checkboxes instead of badges, and read by isInSelectionMode and
         * updateSelectionCount through the RecyclerView's adapter.
         */
        public boolean selectionMode = false;

        public LauncherAppAdapter(Context context, int resource, List<T> data) {
            super(context, resource, data);
        }

        /**
         * Casts every item to AppItem, so T must be AppItem or this throws ClassCastException.
         */
        void clearCheckedState() {
            for (Object item : data) {
                ((AppItem) item).checked = false;
            }
        }

        /**
         * Takes the caller's list reference instead of a copy and redraws every row.
         */
        void setItems(List<T> items) {
            this.data = items;
            this.notifyDataSetChanged();
        }

        public void setSelectionMode(boolean switcher) {
            selectionMode = switcher;
        }
    }

    /**
     * Needs all three holders, which onCreateView creates before initData can run.
     */
    private void hideCards() {
        financeCard.cardView.setVisibility(View.GONE);
        shoppingCard.cardView.setVisibility(View.GONE);
        othersCard.cardView.setVisibility(View.GONE);
    }

    /**
     * The item view's parent is expected to be the card's RecyclerView; any other parent or
     * adapter type counts as not selecting.
     */
    private boolean isInSelectionMode(View itemView) {
        View view = (View) itemView.getParent();
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter rc = ((RecyclerView) view).getAdapter();
            if (rc instanceof LauncherAppAdapter) {
                return ((LauncherAppAdapter) rc).selectionMode;
            }
        }
        return false;
    }

    /**
     * refresh the financial app list when payguardappmanager notified
     */
    private void refreshFinanceCard() {
        // The field is replaced even when the list is empty, so updateEmptyState sees the current
        // size although only a non-empty list reaches the adapter.
        financeApps = EvriVoAppManager.getInstance().getFinanceApps();
        if (financeApps.size() == 0) {
            financeCard.cardView.setVisibility(View.GONE);
        } else {
            financeCard.cardView.setVisibility(View.VISIBLE);
            financeCard.appAdapter.setItems(financeApps);
        }
    }

    /**
     * refresh the shopping app list when payguardappmanager notified
     */
    private void refreshShoppingCard() {
        shoppingApps = EvriVoAppManager.getInstance().getShoppingApps();
        if (shoppingApps.size() == 0) {
            shoppingCard.cardView.setVisibility(View.GONE);
        } else {
            shoppingCard.cardView.setVisibility(View.VISIBLE);
            shoppingCard.appAdapter.setItems(shoppingApps);
        }
    }

    /**
     * refresh the others app list when payguardappmanager notified
     */
    private void refreshOthersCard() {
        othersApps = EvriVoAppManager.getInstance().getOthersApps();
        if (othersApps.size() == 0) {
            othersCard.cardView.setVisibility(View.GONE);
        } else {
            othersCard.cardView.setVisibility(View.VISIBLE);
            othersCard.appAdapter.setItems(othersApps);
        }
    }

    /**
     * Only these two host activity types are notified; any other host gets no call.
     */
    private void updateHostActivity() {
        if (getActivity() instanceof EvriVoActivity) {
            ((EvriVoActivity) getActivity()).onLauncherChanged();
        } else if (getActivity() instanceof EvriVoShortCutActivity) {
            ((EvriVoShortCutActivity)getActivity()).onLauncherChanged();
        }
    }

    /**
     * Runs from onResume, so a permission granted or revoked while away takes effect on return.
     */
    private void updateMaskState() {
        if (!PermissionUtil.isPermissionGranted(getActivity())) {
            disableCards();
        } else {
            enableCards();
        }
    }

    /**
     * Gives each card back the click listener it stored, so tapping apps works again.
     */
    private void enableCards() {
        launcherRoot.setForeground(null);
        addApp.setEnabled(true);
        financeCard.enable();
        shoppingCard.enable();
        othersCard.enable();
    }

    /**
     * Draws the mask over the whole root, disables the add button and each card's buttons, and
     * clears each adapter's item click listener.
     */
    private void disableCards() {
        launcherRoot.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
        addApp.setEnabled(false);
        financeCard.disable();
        shoppingCard.disable();
        othersCard.disable();
    }

    /**
     * Uses the cached lists; the empty view appears only when all three are empty.
     */
    private void updateEmptyState() {
        if (financeApps.size() == 0 && shoppingApps.size() == 0 && othersApps.size() == 0) {
            showEmptyView();
        } else {
            showContent();
        }
    }

    private void showEmptyView() {
        scrollLauncherContent.setVisibility(View.GONE);
        rlEmptyLauncher.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        scrollLauncherContent.setVisibility(View.VISIBLE);
        rlEmptyLauncher.setVisibility(View.GONE);
    }

    /**
     * The dialog closes from OK, from a touch outside it since it is cancelable, or from the key
     * listener below.
     */
    private void showNoNetworkDialog() {
        CommonDialog.Builder dlg = new CommonDialog.Builder(getActivity());
        dlg.setTitle(R.string.evrivo_no_network).setMessage(R.string.network_error_send_super_key).setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back and search close the dialog and are consumed; the listener returns
                        // false for every other key so normal handling continues.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                }).create().show();
    }

    /**
     * Full display width in pixels; needs an attached activity.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Runs only in the shortcut window. The 9-item limit is a full 3×3 grid. Example: at 3 columns
     * with 10 shopping apps it moves to 4. At 4 columns with counts 9, 2 and 0 it moves back to 3.
     * A new GridLayoutManager is set on all three grids and every adapter is redrawn even when the
     * count does not change.
     */
    private void updateGridSpan() {
        if (isShortcut) {
            int financeCount = financeCard.appAdapter.getItemCount();
            int shoppingCount = shoppingCard.appAdapter.getItemCount();
            int othersCount = othersCard.appAdapter.getItemCount();
            if (spanCount == 3) { // 3 * 3 layout
                if (financeCount > 9 || shoppingCount > 9 || othersCount > 9) {
                    spanCount = 4;
                    columnsReduced = true;
                    columnsExpanded = false;
                }
            } else if (spanCount == 4) { // 4-column layout
                if (financeCount <= 9 && shoppingCount <= 9 && othersCount <= 9) {
                    spanCount = 3;
                    columnsReduced = false;
                    columnsExpanded = true;
                }
            }
            // update gridlayout manager by span count
            financeCard.appList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            shoppingCard.appList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            othersCard.appList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            financeCard.appAdapter.notifyDataSetChanged();
            shoppingCard.appAdapter.notifyDataSetChanged();
            othersCard.appAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Inner class so that its button handlers can reach the fragment's selectedPositions and the
     * other two card holders.
     */
    class LauncherCardHolder {
        int cardType;
        private View cardView;
        private RecyclerView appList;
        private LauncherAppAdapter appAdapter;
        TextView title;
        TextView editButton;
        ImageView doneButton;
        ImageView removeButton;
        TextView selectedText;
        private BaseRecyclerAdapter.OnItemClickListener itemListener;

        /**
         * Keeps itemListener so that enable() can restore it after disable() clears it. The
         * selection counter is looked up inside this card's own view.
         */
        public LauncherCardHolder(final int type, final View cardView, final RecyclerView appList, final LauncherAppAdapter appAdapter, BaseRecyclerAdapter.OnItemClickListener itemListener, TextView title, TextView editButton, ImageView doneButton, ImageView removeButton) {
            this.cardType = type;
            this.cardView = cardView;
            this.appList = appList;
            this.appAdapter = appAdapter;
            this.itemListener = itemListener;
            this.title = title;
            this.editButton = editButton;
            this.doneButton = doneButton;
            this.removeButton = removeButton;
            selectedText = (TextView)this.cardView.findViewById(R.id.tv_selected);

            // Enters edit mode for this card only. It clears old checks and the shared selection,
            // then dims and disables the other two cards so that only this card can be edited. It
            // reads all three holder fields, which are set before any click can arrive.
            this.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editButton.setVisibility(View.INVISIBLE);
                    title.setVisibility(View.INVISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    removeButton.setVisibility(View.VISIBLE);
                    appAdapter.setSelectionMode(true);
                    appAdapter.clearCheckedState();
                    selectedPositions.clear();
                    cardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.evrivo_launchercard_background_edit));
                    if (type == TYPE_FINANCE) {
                        shoppingCard.cardView.setAlpha(0.5F);
                        othersCard.cardView.setAlpha(0.5F);
                        CardEnabler.setEnabled(false, (ViewGroup)shoppingCard.cardView);
                        CardEnabler.setEnabled(false, (ViewGroup)othersCard.cardView);
                    } else if (type == TYPE_SHOPPING) {
                        financeCard.cardView.setAlpha(0.5F);
                        othersCard.cardView.setAlpha(0.5F);
                        CardEnabler.setEnabled(false, (ViewGroup)financeCard.cardView);
                        CardEnabler.setEnabled(false, (ViewGroup)othersCard.cardView);
                    } else if (type == TYPE_OTHERS) {
                        financeCard.cardView.setAlpha(0.5F);
                        shoppingCard.cardView.setAlpha(0.5F);
                        CardEnabler.setEnabled(false, (ViewGroup)financeCard.cardView);
                        CardEnabler.setEnabled(false, (ViewGroup)shoppingCard.cardView);
                    }
                    appAdapter.notifyDataSetChanged();
                }
            });

            // Leaves edit mode without removing anything and restores all three cards.
            // selectedPositions is kept until the next edit click clears it.
            this.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editButton.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.INVISIBLE);
                    removeButton.setVisibility(View.INVISIBLE);
                    appAdapter.setSelectionMode(false);
                    cardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.evrivo_launchercard_background));
                    financeCard.cardView.setAlpha(1.0F);
                    shoppingCard.cardView.setAlpha(1.0F);
                    othersCard.cardView.setAlpha(1.0F);
                    CardEnabler.setEnabled(true, (ViewGroup)financeCard.cardView);
                    CardEnabler.setEnabled(true, (ViewGroup)shoppingCard.cardView);
                    CardEnabler.setEnabled(true, (ViewGroup)othersCard.cardView);
                    selectedText.setVisibility(View.GONE);
                    appAdapter.notifyDataSetChanged();
                }
            });

            // Restores the cards the same way as done, then removes the checked positions of this
            // card type through the manager.
            this.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editButton.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.INVISIBLE);
                    removeButton.setVisibility(View.INVISIBLE);
                    appAdapter.setSelectionMode(false);
                    cardView.setBackgroundDrawable(getResources().getDrawable(R.drawable.evrivo_launchercard_background));
                    financeCard.cardView.setAlpha(1.0F);
                    shoppingCard.cardView.setAlpha(1.0F);
                    othersCard.cardView.setAlpha(1.0F);
                    CardEnabler.setEnabled(true, (ViewGroup)financeCard.cardView);
                    CardEnabler.setEnabled(true, (ViewGroup)shoppingCard.cardView);
                    CardEnabler.setEnabled(true, (ViewGroup)othersCard.cardView);
                    selectedText.setVisibility(View.GONE);
                    // With nothing checked it only redraws. In the shortcut window updateGridSpan
                    // both recounts columns and redraws all adapters, which replaces the single
                    // notify call.
                    if (selectedPositions.size() > 0) {
                        EvriVoAppManager.getInstance().removeApps(getActivity(), type, selectedPositions);
                        if (isShortcut) {
                            updateGridSpan();
                        } else {
                            appAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(getActivity(), R.string.evrivo_toast_removed, Toast.LENGTH_LONG).show();
                    } else {
                        appAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Used by disableCards while the permission is missing; it clears the item listener so
         * taps on apps are ignored.
         */
        public void disable() {
            editButton.setEnabled(false);
            doneButton.setEnabled(false);
            removeButton.setEnabled(false);
            appAdapter.setOnItemClickListener(null);
        }

        public void enable() {
            editButton.setEnabled(true);
            doneButton.setEnabled(true);
            removeButton.setEnabled(true);
            appAdapter.setOnItemClickListener(itemListener);
        }
    }

    /**
     * Every card layout must contain the same child ids, because all of its views are found inside
     * cardView with shared ids. The adapter starts with the given list, which onCreateView passes
     * from the manager.
     */
    LauncherCardHolder createCardHolder(final int type, final View parentView, final int cardId, final int titleId, final List<AppItem> data) {
        View cardView = parentView.findViewById(cardId);
        TextView title = (TextView) cardView.findViewById(R.id.tv_card_name);
        title.setText(titleId);

        RecyclerView appList = (RecyclerView) cardView.findViewById(R.id.id_evrivo_app_launcher);
        TextView editButton = (TextView) cardView.findViewById(R.id.tv_card_edit);
        ImageView doneButton = (ImageView) cardView.findViewById(R.id.img_card_close);
        ImageView removeButton = (ImageView) cardView.findViewById(R.id.img_app_remove);
        appList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        applyItemSize(appList);
        // The adapter is built with the current spanCount layout and an item-size decoration
        // already set on the grid.
        LauncherAppAdapter<AppItem> appAdapter = new LauncherAppAdapter<AppItem>(getActivity(), R.layout.evrivo_launcher_app_item, data) {
            @Override
            public void convert(BaseViewHolder holder, AppItem item, List<Object> payloads) {
                // Binds the full row only for a plain bind; a bind that carries payloads leaves
                // the row as it is.
                if (payloads == null || payloads.isEmpty()) {
                    holder.setImageDrawable(R.id.iv_app_icon, item.icon);
                    holder.setText(R.id.tv_app_name, item.appName);
                    // When selecting, the lock badge is hidden and the checkbox shows
                    // item.checked, which clearCheckedState resets and the click handler toggles.
                    if (selectionMode) {
                        holder.setVisibility(R.id.iv_locked_mark, View.INVISIBLE);
                        holder.setVisibility(R.id.app_check_mark, View.VISIBLE);
                        holder.setImageDrawable(R.id.app_check_mark, item.checked ? getResources().getDrawable(R.drawable.btn_evrivo_checkbox_checked) : getResources().getDrawable(R.drawable.btn_evrivo_checkbox_uncheck));
                    } else {
                        // Packages listed in RiskyAppRegistry.riskyPackages get the risk badge;
                        // every other package gets the normal badge.
                        holder.setImageDrawable(R.id.iv_locked_mark, RiskyAppRegistry.riskyPackages.contains(item.packageName) ?
                                getResources().getDrawable((R.drawable.img_evrivo_badge_risk))
                                : getResources().getDrawable(R.drawable.img_evrivo_badge));
                        holder.setVisibility(R.id.iv_locked_mark, View.VISIBLE);
                        holder.setVisibility(R.id.app_check_mark, View.GONE);
                    }
                }
            }
        };

        // A single listener per card. Its behavior depends on whether that card's adapter is in
        // selection mode when the click happens.
        BaseRecyclerAdapter.OnItemClickListener itemListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // The clicked view's parent is the RecyclerView, so its adapter's flag decides the
                // branch.
                boolean selectionMode = isInSelectionMode(view);
                AppItem itemData = (AppItem) item;
                if (selectionMode) {
                    ImageView iv_check = (ImageView) view.findViewById(R.id.app_check_mark);
                    Drawable drawable;
                    // Toggles the position. remove(Object) boxes the int and removes that value,
                    // not an index. The checkbox image is set directly instead of redrawing the
                    // row.
                    if (selectedPositions.contains(position)) {
                        selectedPositions.remove(position);
                        itemData.checked = false;
                        drawable = getResources().getDrawable(R.drawable.btn_evrivo_checkbox_uncheck);
                    } else {
                        selectedPositions.add(position);
                        itemData.checked = true;
                        drawable = getResources().getDrawable(R.drawable.btn_evrivo_checkbox_checked);
                    }
                    iv_check.setImageDrawable(drawable);
                    updateSelectionCount(parent);
                } else {
                    // Without a network the dialog is shown and nothing is launched, even for
                    // risky apps.
                    if (!DeviceModelUtils.isNetworkAvailable(getActivity())) {
                        showNoNetworkDialog();
                    } else if (RiskyAppRegistry.riskyPackages.contains(itemData.packageName)) {
                        VirusAppInfo virusInfo = EvriVoAppManager.getInstance().getVirusAppInfo(itemData.packageName);
                        if (virusInfo != null) {
                            Intent intent = new Intent(getActivity(), ScanDetailActivity.class);
                            intent.putExtra("KEY_VIRUS_NAME", virusInfo.getSummary());
                            intent.putExtra("KEY_PACKAGE_NAME", virusInfo.getPackageName());
                            intent.putExtra("KEY_APP_NAME", virusInfo.getAppName());
                            intent.putExtra("KEY_LEAK_BITS", virusInfo.getLeakBits());
                            intent.putExtra("KEY_FILE_PATH", virusInfo.getFilePath());
                            intent.putExtra("KEY_TYPE", virusInfo.getType());
                            intent.putExtra("KEY_VIRUS_TYPE", virusInfo.getVirusType());
                            intent.putExtra("KEY_FLAG", "From Evrivo Launcher");
                            startActivity(intent);
                        } else {
                            getActivity().startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + itemData.packageName)));
                        }
                    } else {
                        // A state of -1 is moved to 0 before launching.
                        if (HealthCheckPrefs.getEvriVoLaunchState() == -1) {
                            HealthCheckPrefs.setEvriVoLaunchState(0);
                        }
                        // Stage 0 becomes 1 on a launch. onResume then moves it to 2 and shows the
                        // rate dialog, so the dialog appears after the first launch only.
                        int launch = HealthCheckPrefs.getEvriVoRateStage();
                        if (launch == 0) {
                            HealthCheckPrefs.setEvriVoRateStage(0 + 1);
                        }
                        EvriVoLaunchingActivity.start(getActivity(), itemData.icon, itemData.packageName, itemData.appName);
                    }
                }
            }

            // Long presses are not consumed and have no effect here.
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        };
        // The same listener object is stored in the holder so that enable() can put it back.
        appAdapter.setOnItemClickListener(itemListener);
        appList.setAdapter(appAdapter);

        return new LauncherCardHolder(type, cardView, appList, appAdapter, itemListener, title, editButton, doneButton, removeButton);
    }

    /**
     * itemView is the RecyclerView passed as the click parent. The counter TextView is looked up
     * in the RecyclerView's own parent, the card. The counter only shows while selecting with at
     * least one item checked. Example: with two checked it formats evrivo_app_selected with 2.
     */
    void updateSelectionCount(View itemView) {
        // Stays false unless the view is a RecyclerView whose adapter is a LauncherAppAdapter,
        // which hides the counter.
        boolean selectionMode = false;
        if (itemView instanceof RecyclerView) {
            RecyclerView.Adapter rc = ((RecyclerView) itemView).getAdapter();
            if (rc instanceof LauncherAppAdapter) {
                selectionMode = ((LauncherAppAdapter) rc).selectionMode;
            }
        }
        View parent = (View) itemView.getParent();
        if (parent != null) {
            TextView tv_Selected = parent.findViewById(R.id.tv_selected);
            if (tv_Selected != null) {
                if (selectedPositions.size() > 0 && selectionMode) {
                    tv_Selected.setText(String.format(getResources().getString(R.string.evrivo_app_selected), selectedPositions.size()));
                    tv_Selected.setVisibility(View.VISIBLE);
                } else {
                    tv_Selected.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * initData runs first because it needs the views and cards built in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // EventBus throws when the same subscriber is registered twice. With a retained instance
        // this method can run again while the registration from before is still active.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registration comes before loading, so the launcher_app_loaded event reaches this
        // fragment.
        EvriVoAppManager.getInstance().loadApps();
    }

    /**
     * Because the instance is retained, onDestroy runs only when the fragment is finally removed,
     * so the EventBus registration outlives each view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);   // Preserve members variables on configuration changes
    }

    /**
     * Missing arguments leave isShortcut at its current value.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle extra = getArguments();
        if (extra != null) {
            isShortcut = extra.getBoolean("EXTRA_IS_SHORTCUT");
        }
        Logger.info("EvriVoLauncherFragment", "onCreateView");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.evrivo_launcher_fragment, container, false);

        // Set before the cards are built so that the first grids already use 3 columns.
        if (isShortcut) {  // on shortcut window start with 3 columns
            spanCount = 3;
        }

        financeApps = EvriVoAppManager.getInstance().getFinanceApps();
        shoppingApps = EvriVoAppManager.getInstance().getShoppingApps();
        othersApps = EvriVoAppManager.getInstance().getOthersApps();
        // All three holders must exist before any edit button is clicked, because each handler
        // reads the other two.
        financeCard = createCardHolder(TYPE_FINANCE, rootView, R.id.id_finance_launcher_card, R.string.evrivo_launcher_finance, financeApps);
        shoppingCard = createCardHolder(TYPE_SHOPPING, rootView, R.id.id_shopping_launcher_card, R.string.evrivo_launcher_shopping, shoppingApps);
        othersCard = createCardHolder(TYPE_OTHERS, rootView, R.id.id_others_launcher_card, R.string.evrivo_launcher_others, othersApps);
        // Binding comes last; views bound here are used from onActivityCreated on.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Pairs with the registration in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Runs on the main thread, so it may touch views directly. Each known action refreshes its
     * card and tells the host that the launcher changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LauncherEvent event) {
        String action = event.getMessage();
        Logger.debug("EvriVoLauncherFragment", "onMessageEvent: " + event.getMessage());
        if (action.equals("launcher_finance_changed")) {
            refreshFinanceCard();
            updateHostActivity();
        } else if (action.equals("launcher_shopping_changed")) {
            refreshShoppingCard();
            updateHostActivity();
        } else if (action.equals("launcher_others_changed")) {
            refreshOthersCard();
            updateHostActivity();
        } else if (action.equals("launcher_app_loaded")) {
            // After a load all three cards are refreshed and the host gets onLauncherLoaded
            // instead of onLauncherChanged.
            refreshFinanceCard();
            refreshShoppingCard();
            refreshOthersCard();
            if (getActivity() instanceof EvriVoActivity) {
                ((EvriVoActivity) getActivity()).onLauncherLoaded();
            } else if (getActivity() instanceof  EvriVoShortCutActivity) {
                ((EvriVoShortCutActivity)getActivity()).onLauncherLoaded();
            }
        }
        // While the view exists, the empty state is checked after every event, including actions
        // this handler does not recognise. Only when all three lists are empty is the empty view shown.
        if (scrollLauncherContent != null) {
            updateEmptyState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Offer the rate dialog once after an app has been launched from EvriVo
        if(!HealthCheckPrefs.isRated() && (ConsumerUtils.isRateSupported() || ConsumerUtils.isRateAllowed()) && HealthCheckPrefs.getEvriVoRateStage() == 1){
            // Moving to stage 2 before starting the dialog keeps later resumes from opening it
            // again.
            HealthCheckPrefs.setEvriVoRateStage(2);
            Intent intent = new Intent(getActivity(), RateDialogActivity.class);
            intent.putExtra("rate_extra_from", "FromEvrivo");
            startActivity(intent);
        }
        // Applied on every resume after the rate check; updateGridSpan does nothing outside the
        // shortcut window.
        updateMaskState();
        updateGridSpan();
    }

}
