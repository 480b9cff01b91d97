/*
 * Runs the parental-control website-filter page: a row of level radios, a category list, block,
 * approved and history entries with their counts, an enable switch, an accessibility alert bar and
 * a first-use tip. onCreateView finds the views, and onActivityCreated builds the three list
 * models and wires the listeners. onResume reloads the counts and either enables or masks the
 * controls based on login, the stored switch setting and the accessibility grant. The stored level
 * is shown in the radios through two static maps filled in onCreate.
 */
package app.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.HintLockSettingActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpBWListActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.ArrayList;
import java.util.Locale;

import app.callblock.listeners.ListItemAdapter;
import app.coroutine.AppScope;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.wtp.WtpPresenter;
import app.wtp.HistoryListModel;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.parentalcontrol.ParentalControlPrefs;
import app.evrivo.OotPresenter;
import app.prefs.AppPrefs;
import app.report.action.ReportMultiHandler;
import app.runner.TaskRunnable;
import app.expandlist.ClickListenerWrapper;

public class WebsiteFilterFragment extends Fragment {
    /**
     * Maps level to radio id: 0 low, 1 middle, 2 high, 9 custom. Levels are not 0 to 3, so array
     * positions cannot stand in for levels. viewIdToLevel is the reverse map.
     */
    public static final SparseIntArray levelToViewId = new SparseIntArray();
    public static final String TAG = AppScope.tagOf(WebsiteFilterFragment.class);
    public static final SparseIntArray viewIdToLevel = new SparseIntArray();
    public ListItemAdapter categoryAdapter;
    public RecyclerView categoryList;
    public FrameLayout contentLayout = null;
    public RelativeLayout switcherLayout = null;
    public LinearLayout permTipBar = null;
    public ImageView tipClose = null;
    public TextView expireText = null;
    public ImageView arrowUp = null;
    public TextView blackListDesc;
    public RelativeLayout blackListLayout = null;
    public TextView whiteListDesc;
    public RelativeLayout whiteListLayout = null;
    public RelativeLayout historyLayout = null;
    public TextView historyDesc = null;
    public Switcher enableSwitcher = null;
    /** The website filter's block list (list type 3); its size is shown as the block-list count. */
    public WtpPresenter levelData;
    /**
     * These three arrays run in parallel, each with four slots in the order high, middle, low,
     * custom. selectLevel matches radios by view id, so this order need not follow the level
     * numbers.
     */
    public RadioButton[] levelRadios;
    public TextView[] levelTitles;
    public View[] levelTriangles;
    /**
     * Sixteen dp converted to pixels in onCreate, used to pad the hint's hole rectangle; at
     * density 2 it is 32.
     */
    public int margin = 0;
    public RelativeLayout bodyLayout = null;
    public RelativeLayout permAlertBar = null;
    public ImageView dropdownIcon = null;
    /**
     * Holds the ids 0 to 3, one category row each. It is cleared before being refilled in
     * onCreateView, so a rebuilt view does not double the rows.
     */
    public final ArrayList levelIds = new ArrayList();
    /**
     * Set once the first-enter tip has been shown; onDestroy then turns "wtp_first_enter" off so
     * the tip is not offered again.
     */
    public boolean hintShown = false;
    /** The approved list (list type 1); its size is shown as the approved-list count. */
    public WtpPresenter statusData;
    /** The website filter's blocked-page history (type 1); its size is shown as the block count. */
    public HistoryListModel viewModel;

    /**
     * Does nothing without the accessibility grant, so the mask set by disableControls stays in
     * place.
     */
    public final void enableControls() {
        if (PermissionUtils2.isAccessibilityEnabled()) {
            if (!ParentalControlPrefs.isWtpEnabled()) {
                MMKV mmkv = AppPrefs.sharedPrefs;
                // The flag is written before the toast appears, so the toast shows at most once.
                if (!mmkv.getBoolean("pc_promote_cs_shown", false)) {
                    mmkv.putBoolean("pc_promote_cs_shown", true);
                    AppUtils.showToast(getActivity().getApplicationContext(), R.drawable.ico_smart_surf_white, R.string.vpn_turn_on_tip_better, 0);
                }
            }
            this.contentLayout.setForeground(null);
            this.contentLayout.setEnabled(true);
            this.blackListLayout.setClickable(true);
            this.whiteListLayout.setClickable(true);
            this.historyLayout.setClickable(true);
            for (int i = 0; i < this.levelRadios.length; i++) {
                this.levelRadios[i].setClickable(true);
                this.levelRadios[i].setEnabled(true);
            }
            // Reapplies the stored level so the right radio is checked again after a period of
            // being disabled.
            selectLevel(ParentalControlPrefs.getPcLevel(), ParentalControlPrefs.isPcEnabled());
        }
    }

    /**
     * Makes level i current and shows it. z says whether filtering is on; when it is false every
     * radio is cleared, though the level is still stored.
     */
    public final void selectLevel(int i, boolean z) {
        int i2 = ParentalControlPrefs.getPcLevel();
        // Writes and logs only when the level actually changes.
        if (i2 != i) {
            ParentalControlPrefs.prefs.putInt("pclevel", i);
            TmmsLogger2.infoTagged(TAG, "setParentControlLevel: " + i);
        }
        // An unmapped level yields 0, which no resource id equals, so no radio gets checked.
        int i3 = levelToViewId.get(i);
        for (int i4 = 0; i4 < this.levelRadios.length; i4++) {
            // Example: level 1 with z true checks the middle radio, makes its title bold (style 1)
            // and shows its triangle. Every other radio gets a normal title and an INVISIBLE (4)
            // triangle, which keeps its layout space.
            if (!z || i3 != this.levelRadios[i4].getId()) {
                this.levelRadios[i4].setChecked(false);
                this.levelTitles[i4].setTypeface(null, 0);
                this.levelTriangles[i4].setVisibility(4);
            } else {
                this.levelRadios[i4].setChecked(true);
                this.levelTitles[i4].setTypeface(null, 1);
                this.levelTriangles[i4].setVisibility(0);
            }
        }
        this.categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getActivity();
        this.levelData = new WtpPresenter(3);
        getActivity();
        this.statusData = new WtpPresenter(1);
        getActivity();
        this.viewModel = new HistoryListModel(1);
        ((LiveData) this.levelData.data).observe(this, new ListObserver(this, 0));
        ((LiveData) this.statusData.data).observe(this, new OotPresenter(this, 2));
        this.viewModel.data.observe(this, new ReportMultiHandler(this, 2));
        // Each control gets its own kind on the same listener class: 1 for the radios, 2 for the
        // block list, 3 for the approved list, 4 for history and 5 for closing the tip.
        for (int i = 0; i < this.levelRadios.length; i++) {
            this.levelRadios[i].setOnClickListener(new ClickListenerWrapper(new ParentalControlClickListener(this, 1)));
        }
        this.blackListLayout.setOnClickListener(new ClickListenerWrapper(new ParentalControlClickListener(this, 2)));
        this.whiteListLayout.setOnClickListener(new ClickListenerWrapper(new ParentalControlClickListener(this, 3)));
        this.historyLayout.setOnClickListener(new ClickListenerWrapper(new ParentalControlClickListener(this, 4)));
        this.tipClose.setOnClickListener(new ClickListenerWrapper(new ParentalControlClickListener(this, 5)));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // This flag is reset every time the view is built.
        AppPrefs.sharedPrefs.putBoolean("website_filter_upgraded", false);
        View inflate = layoutInflater.inflate(R.layout.parental_controls_website_fragment, viewGroup, false);
        this.bodyLayout = (RelativeLayout) inflate.findViewById(R.id.layout_body);
        this.contentLayout = (FrameLayout) inflate.findViewById(R.id.layout_content);
        this.switcherLayout = (RelativeLayout) inflate.findViewById(R.id.layout_switcher);
        this.permTipBar = (LinearLayout) inflate.findViewById(R.id.perm_tip_bar);
        this.tipClose = (ImageView) inflate.findViewById(R.id.tip_close);
        this.expireText = (TextView) inflate.findViewById(R.id.tv_expire_in_days);
        this.arrowUp = (ImageView) inflate.findViewById(R.id.img_arrow_up);
        // These shared layout views are hidden on this page (8 is View.GONE).
        inflate.findViewById(R.id.tv_desc).setVisibility(8);
        inflate.findViewById(R.id.img_arrow_down).setVisibility(8);
        this.dropdownIcon = (ImageView) inflate.findViewById(R.id.icon_dropdown);
        this.permAlertBar = (RelativeLayout) inflate.findViewById(R.id.perm_alert_bar);
        ((TextView) inflate.findViewById(R.id.alert_msg)).setText(R.string.security_scan_permission_tip);
        // Stays hidden until onResume finds the accessibility grant missing.
        this.permAlertBar.setVisibility(8);
        // The alert bar asks for the accessibility grant the filter needs: it opens that tutorial.
        this.permAlertBar.setOnClickListener(new ClickListenerWrapper(v ->
                com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity.start(getActivity(), 1, 16)));
        ((ImageView) inflate.findViewById(R.id.alert_tip)).setImageResource(R.drawable.icon_status_attention_medium);
        this.levelRadios = new RadioButton[4];
        this.levelRadios[0] = (RadioButton) inflate.findViewById(R.id.pc_radio_high);
        this.levelRadios[1] = (RadioButton) inflate.findViewById(R.id.pc_radio_middle);
        this.levelRadios[2] = (RadioButton) inflate.findViewById(R.id.pc_radio_low);
        this.levelRadios[3] = (RadioButton) inflate.findViewById(R.id.pc_radio_custom);
        this.levelTitles = new TextView[4];
        this.levelTitles[0] = (TextView) inflate.findViewById(R.id.pc_level_high);
        this.levelTitles[1] = (TextView) inflate.findViewById(R.id.pc_level_middle);
        this.levelTitles[2] = (TextView) inflate.findViewById(R.id.pc_level_low);
        this.levelTitles[3] = (TextView) inflate.findViewById(R.id.pc_level_custom);
        // An English locale keeps upper-casing free of device-specific locale rules.
        Locale locale = Locale.ENGLISH;
        String upperCase = AppUtils.getLocale(getActivity()).toUpperCase(locale);
        String str = TAG;
        Context activity = getActivity();
        int screenWidth = AppUtils.getScreenWidth(getActivity());
        // Converts the width to dp for the log; for example, 1080 px at density 2.75 is about
        // 392.7. A zero width logs 0 without dividing, and a null activity falls back to the app
        // context.
        TmmsLogger2.infoTagged(str, "locale: " + upperCase + ", screenWidthInDp: " + (screenWidth == 0 ? 0.0F
                : screenWidth / (activity == null ? AppGlobals.appContext : activity).getResources().getDisplayMetrics().density));
        this.levelTriangles = new View[4];
        this.levelTriangles[0] = inflate.findViewById(R.id.ly_triangle_high);
        this.levelTriangles[1] = inflate.findViewById(R.id.ly_triangle_middle);
        this.levelTriangles[2] = inflate.findViewById(R.id.ly_triangle_low);
        this.levelTriangles[3] = inflate.findViewById(R.id.ly_triangle_custom);
        inflate.findViewById(R.id.ly_desc2).setVisibility(8);
        this.levelIds.clear();
        this.levelIds.add(0);
        this.levelIds.add(1);
        this.levelIds.add(2);
        this.levelIds.add(3);
        this.categoryAdapter = new ListItemAdapter(this, getActivity(), R.layout.parental_controls_website_category_group, this.levelIds, 3);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_pc_category_group);
        this.categoryList = recyclerView;
        this.categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.categoryList.setAdapter(this.categoryAdapter);
        this.blackListLayout = (RelativeLayout) inflate.findViewById(R.id.rl_pc_black_list);
        this.whiteListLayout = (RelativeLayout) inflate.findViewById(R.id.rl_pc_white_list);
        this.historyLayout = (RelativeLayout) inflate.findViewById(R.id.rl_pc_history);
        this.historyDesc = (TextView) inflate.findViewById(R.id.pc_history_desc);
        TextView textView = (TextView) inflate.findViewById(R.id.pc_description);
        textView.setOnClickListener(new ClickListenerWrapper(new ParentalControlClickListener(this, 0)));
        this.bodyLayout.setVisibility(0);
        this.blackListDesc = (TextView) inflate.findViewById(R.id.pc_black_list_desc);
        this.whiteListDesc = (TextView) inflate.findViewById(R.id.pc_white_list_desc);
        Switcher switcher = (Switcher) inflate.findViewById(R.id.switcher_enable);
        this.enableSwitcher = switcher;
        switcher.listener = new ReportMultiHandler(this, 5);
        // The first-enter tip is placed beside the switch, so it goes away once the page is scrolled.
        ((ScrollView) inflate.findViewById(R.id.scroll_content)).setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == android.view.MotionEvent.ACTION_MOVE && this.permTipBar != null) {
                this.permTipBar.setVisibility(View.GONE);
            }
            return false;
        });
        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.hintShown) {
            AppPrefs.sharedPrefs.putBoolean("wtp_first_enter", false);
        }
    }

    @Override
    public final void onResume() {
        ViewTreeObserver viewTreeObserver;
        super.onResume();
        // The three counts are read again each time the page shows, e.g. after the lists were
        // edited.
        if (this.levelData != null) {
            this.levelData.load();
            this.statusData.load();
            this.viewModel.load();
        }
        // The switch first mirrors the stored setting, then is forced off below if login, the
        // setting or the grant is missing, so it never shows on over masked controls.
        this.enableSwitcher.setChecked(ParentalControlPrefs.isPcEnabled());
        if (!NetworkJobManager.getInstance(getActivity()).isLogin() || !ParentalControlPrefs.isPcEnabled() || !PermissionUtils2.isAccessibilityEnabled()) {
            disableControls();
            this.enableSwitcher.setChecked(false);
        } else {
            enableControls();
        }
        // Positioner kind 0 centres the dropdown icon once the alert bar changes the layout. If
        // reaching the window fails, the exception is printed and the icon keeps its layout
        // position.
        if (!PermissionUtils2.isAccessibilityEnabled()) {
            this.permAlertBar.setVisibility(0);
            try {
                viewTreeObserver = getActivity().getWindow().getDecorView().getViewTreeObserver();
                if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutPositioner(this, viewTreeObserver, 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.permAlertBar.setVisibility(8);
        }
        // The first-start task is posted once, 300 ms later. The flag is set at once, so another
        // resume during that delay does not post it again.
        if (getUserVisibleHint() && this.enableSwitcher.checked) {
            MMKV mmkv = AppPrefs.sharedPrefs;
            if (!mmkv.getBoolean("website_filter_first_start", false)) {
                this.contentLayout.postDelayed(new TaskRunnable(18, this, "OnResume"), 300);
                mmkv.putBoolean("website_filter_first_start", true);
            }
        }
        // The tip shows only when accessibility is granted, the user is logged in,
        // "wtp_first_enter" is still true (it defaults to true) and the switch is off. The switch
        // is read after the forcing above, so a disabled setting counts as off.
        if (!PermissionUtils2.isAccessibilityEnabled() || !NetworkJobManager.getInstance(getActivity()).isLogin() || !AppPrefs.sharedPrefs.getBoolean("wtp_first_enter", true) || this.enableSwitcher.checked) {
            this.permTipBar.setVisibility(8);
            return;
        }
        this.permTipBar.setVisibility(0);
        this.expireText.setText(R.string.feature_first_enter_hint);
        try {
            viewTreeObserver = getActivity().getWindow().getDecorView().getViewTreeObserver();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutPositioner(this, viewTreeObserver, 1));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.hintShown = true;
    }

    @Override
    public final void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z) {
            Switcher switcher = this.enableSwitcher;
            // This repeats onResume's one-time first-start check for when the page becomes
            // visible. The switch is null until onCreateView runs, and the grant is checked
            // directly because this can run outside onResume.
            if (switcher != null && switcher.checked && PermissionUtils2.isAccessibilityEnabled()) {
                MMKV mmkv = AppPrefs.sharedPrefs;
                if (!mmkv.getBoolean("website_filter_first_start", false)) {
                    this.contentLayout.postDelayed(new TaskRunnable(18, this, "setUserVisibleHint"), 300);
                    mmkv.putBoolean("website_filter_first_start", true);
                }
            }
        }
        TmmsLogger2.infoTagged(TAG, "WebsiteFilterPageFragment setUserVisibleHint isVisibleToUser=" + z);
    }

    /**
     * Covers the page with a mask foreground and blocks the list entries and radios; the radios'
     * checked state is left unchanged.
     */
    public final void disableControls() {
        this.contentLayout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
        this.contentLayout.setEnabled(false);
        this.blackListLayout.setClickable(false);
        this.whiteListLayout.setClickable(false);
        this.historyLayout.setClickable(false);
        for (int i = 0; i < this.levelRadios.length; i++) {
            this.levelRadios[i].setClickable(false);
            this.levelRadios[i].setEnabled(false);
        }
    }

    /**
     * Builds the rectangle the hint screen leaves uncovered around the level row, padded by
     * margin. Example: a 1080 screen, a 1000-wide row and a margin of 32 give left 48 and width
     * 1064. Top is the row's screen y minus the visible frame's top minus 32, and height is the
     * row's height plus 32.
     */
    public final ViewBounds computeHoleRect() {
        ViewBounds viewBounds = new ViewBounds();
        View findViewById = getActivity().findViewById(R.id.layout_level);
        int H = AppUtils.getScreenWidth(getActivity());
        int[] iArr = new int[2];
        findViewById.getLocationOnScreen(iArr);
        StringBuilder append = new StringBuilder().append("layoutLevel location: ");
        TmmsLogger2.debugTagged(TAG, append.append(iArr[0]).append(", ").append(iArr[1]).toString());
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        TmmsLogger2.debugTagged(TAG, "frame: " + rect.toString());
        viewBounds.left = ((H - findViewById.getWidth()) - this.margin) - 0;
        viewBounds.top = (iArr[1] - rect.top) - this.margin;
        viewBounds.width = findViewById.getWidth() + (this.margin * 2);
        viewBounds.height = findViewById.getHeight() + this.margin;
        return viewBounds;
    }

    public final void openListPage(int i) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WtpBWListActivity.class);
        // The list type chooses which list the activity opens; "pc" under "self_lock_page_tag"
        // marks this page as the caller.
        intent.putExtra("wtp_list_type", i);
        intent.putExtra("self_lock_page_tag", "pc");
        startActivity(intent);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
        this.margin = AppUtils.dpToPx(getActivity(), 16.0f);
        // The static maps are refilled on every onCreate; the same keys simply overwrite their old
        // values.
        levelToViewId.put(0, R.id.pc_radio_low);
        levelToViewId.put(1, R.id.pc_radio_middle);
        levelToViewId.put(2, R.id.pc_radio_high);
        levelToViewId.put(9, R.id.pc_radio_custom);
        viewIdToLevel.put(R.id.pc_radio_low, 0);
        viewIdToLevel.put(R.id.pc_radio_middle, 1);
        viewIdToLevel.put(R.id.pc_radio_high, 2);
        viewIdToLevel.put(R.id.pc_radio_custom, 9);
    }

    public final void showHint(ViewBounds viewBounds) {
        TmmsLogger2.infoTagged(TAG, "showHint holeRect: " + viewBounds);
        Bundle bundle = new Bundle();
        // putSerializable requires ViewBounds to be Serializable; the hint screen reads the
        // rectangle back under this key, with hint type 3.
        bundle.putSerializable("hint_extra_hole_rect", viewBounds);
        Intent intent = new Intent(getActivity(), HintLockSettingActivity.class);
        intent.addFlags(67108864);
        intent.putExtra("hint_extra_type", 3);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
}
