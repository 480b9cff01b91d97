/*
 * Hosts the app manager as a swipeable tab pager. It always shows an uninstall tab, and adds an
 * APK files tab when external storage is mounted or on Android M and later. onCreate builds the
 * tab list, fragments and indicator, then picks the start tab from the intent's "tab_tag" extra,
 * which onNewIntent applies again. Static anchor state shared with AppManagerTipsActivity decides
 * whether onResume launches the first-use tips screen, and onDestroy finishes any tips screen
 * still open. onResume also refreshes the scan-permission alert bar and the storage-permission
 * badge, and the options menu passes most items to MenuActionHandler.
 */
package com.pelsavio.appmanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.apkmanager.AppApkFragment;
import app.apkmanager.DispatchClickListener;
import app.apkmanager.GlobalLayoutListener;
import app.apkmanager.PageInfo;
import app.apkmanager.TabPagerAdapter;
import app.apkmanager.UninstallFragment;

import app.expandlist.ClickListenerWrapper;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesActivity;
import com.pelsavio.tmmssuite.consumer.pagerindicator.TabPageIndicator;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.core2.TmmsLogger2;

import java.util.ArrayList;
import java.util.Date;

import app.menu.MenuActionHandler;

import app.prefs.AppPrefs;

import app.icon.PermissionUtils2;

public class AppManagerActivity extends TrackedActivity {

    /**
     * Screen position shared with AppManagerTipsActivity; a positive x at index 0 lets onResume
     * launch the tips screen and gives that screen the x of its highlight hole.
     */
    public static final int[] anchorLocation = new int[2];

    /**
     * A positive value makes the tips screen place its hole from anchorLocation instead of using
     * its fallback overflow layout.
     */
    public static int anchorFound;

    public ActionBar actionBar;
    public ViewPager viewPager;
    public TabPageIndicator tabIndicator;
    public TabPagerAdapter pagerAdapter;
    /**
     * PageInfo entries in tab order; the list's size bounds valid tab_tag values and sets the
     * pager's offscreen limit.
     */
    public final ArrayList tabEntries = new ArrayList();
    /**
     * Fragments in the same order as tabEntries; the adapter receives this list at construction,
     * and the list is filled after setAdapter.
     */
    public final ArrayList fragments = new ArrayList();

    public RelativeLayout permAlertBar;
    public Menu optionsMenu;
    public MenuActionHandler menuHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_manager_layout);
        menuHandler = new MenuActionHandler(this);

        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_manager);
        actionBar.setDisplayHomeAsUpEnabled(true);

        tabEntries.add(new PageInfo(getString(R.string.uninstall), UninstallFragment.class));

        String externalState = Environment.getExternalStorageState();
        // Both "mounted" and "mounted_ro" count as readable storage.
        final boolean isExternalAvailable = "mounted".equals(externalState) || "mounted_ro".equals(externalState);
        if (isExternalAvailable || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            tabEntries.add(new PageInfo(getString(R.string.apk_files), AppApkFragment.class));
        } else {
            // With no APK tab, the stored APK count and total size are reset to 0.
            AppPrefs.setAppManApkNum(0);
            AppPrefs.prefs.putLong("app_man_apk_size", 0L);
        }

        pagerAdapter = new TabPagerAdapter(this, tabEntries, fragments);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the tab count keeps every page alive, so no fragment is destroyed while
        // swiping between tabs.
        viewPager.setOffscreenPageLimit(tabEntries.size());
        viewPager.setAdapter(pagerAdapter);

        final ArrayList tabsList = tabEntries;
        for(final PageInfo pageInfo : (ArrayList<PageInfo>) tabsList) {
            // Each fragment is instantiated with no arguments from the class name stored in its
            // PageInfo.
            fragments.add(Fragment.instantiate(AppManagerActivity.this, pageInfo.fragmentClass.getName(), null));
        }

        // Locate your TabPageIndicator
        tabIndicator = (TabPageIndicator) findViewById(R.id.tabindicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(pagerAdapter);
        viewPager.setCurrentItem(0);
        if (tabEntries.size() == 1) {   //hide it, if there is only one page
            tabIndicator.setVisibility(View.GONE);
        }

        permAlertBar = (RelativeLayout) findViewById(R.id.perm_alert_bar);
        permAlertBar.setVisibility(View.GONE);
        // The bar stays hidden until onResume finds the scan permission missing.
        permAlertBar.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener( this,  1)));

        final Intent intent = this.getIntent();

        selectTabFromIntent(intent);

        // The first-use flag defaults to true and is cleared when the tips screen is closed with
        // Back; until then a global layout listener is attached to the decor view.
        if(AppPrefs.prefs.getBoolean("is_app_man_first_use", true)) {
            try {
                final View decorView = getWindow().getDecorView();
                ViewTreeObserver mainViewObserver = decorView.getViewTreeObserver();
                if (mainViewObserver != null && mainViewObserver.isAlive()) {
                    mainViewObserver.addOnGlobalLayoutListener(new GlobalLayoutListener( this, mainViewObserver, decorView, 0));
                }

            } catch (Exception e) {
                TmmsLogger2.errorMessage("Failed to create ViewTreeObserver");
                e.printStackTrace();
            }
        }

        // Record when the app manager was first used
        MMKV usageStore = PremiumFeaturesActivity.premiumPrefs;
        // A stored 0 means unset, so the first-use time is written once and then left alone.
        if (usageStore.getLong("key_app_manager", 0L) == 0L) {
            usageStore.putLong("key_app_manager", new Date().getTime());
        }
    }

    /**
     * Falls back to tab 0 for a null intent or a tab_tag outside 0 to tabEntries.size()-1; for
     * example, with only the uninstall tab present, tab_tag 1 selects tab 0.
     */
    public final void selectTabFromIntent(Intent intent) {
        if(null == intent) {
            viewPager.setCurrentItem(0);
            return;
        }
        int pageTag = intent.getIntExtra("tab_tag", 0);
        if(pageTag < 0 || pageTag >= tabEntries.size()) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(pageTag);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        selectTabFromIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The tips screen opens only while the first-use flag is still set and a positive anchor x
        // has been recorded.
        if(AppPrefs.prefs.getBoolean("is_app_man_first_use", true) && anchorLocation[0]>0)
        {
            Intent intent = new Intent( this, AppManagerTipsActivity.class );
            // Clear the activities above an existing instance and bring it to the top
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity( intent );
        }

        // On Android O and later, a missing scan permission shows the alert bar and makes it
        // clickable; in every other case the bar is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils2.hasScanPermission(this)) {
            TextView alertMsgView = (TextView) permAlertBar.findViewById(R.id.alert_msg);
            alertMsgView.setText( R.string.security_scan_permission_tip );
            permAlertBar.setVisibility(View.VISIBLE);
            permAlertBar.setClickable(true);
        } else {
            permAlertBar.setVisibility(View.GONE);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = PermissionUtils2.hasStoragePermission( this );
            // The tab indicator shows a red-dot badge while storage permission is missing, and
            // badge 0 once it is granted.
            tabIndicator.setBadgeIcon(hasPermission ? 0 : R.drawable.icon_red_point);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sort_type_menu, menu);
        inflater.inflate(R.menu.main_page_menu, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Reads the optionsMenu stored by onCreateOptionsMenu, which the framework calls first,
        // and forces the sort item into the action bar.
        final MenuItem sortItem = optionsMenu.findItem(R.id.app_man_sort);
        if (sortItem != null) {
            sortItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        menuHandler.updateMenuVisibility(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id =item.getItemId();

        // The four sort sub-items fall through to the superclass result; every other id, including
        // Up, goes to menuHandler and is reported as handled.
        switch (id) {
            case R.id.menu_sort_by_date:
            case R.id.menu_sort_by_size:
            case R.id.menu_sort_by_name:
            case R.id.menu_sort_by_freq:
                // do nothing for nested menu items
                break;

            default:
                menuHandler.handleMenuItem(id);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Gives the checked sort item an ascending or descending icon according to bAsc, and every
     * other sort item the neutral icon. For example, size checked with bAsc false puts the
     * descending icon on size only. Nothing changes until the menu exists.
     */
    public final void updateSortIcons(int checkedMenuId, boolean bAsc){
        if(optionsMenu == null)
            return;

        Integer[] subMenus = new Integer[]{R.id.menu_sort_by_date, R.id.menu_sort_by_size, R.id.menu_sort_by_name, R.id.menu_sort_by_freq };
        for (int menuId : subMenus) {
            boolean checked = checkedMenuId == menuId;
            if (optionsMenu != null) {
                MenuItem item = optionsMenu.findItem(menuId);

                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                    item.setIcon(checked ? (bAsc ? R.drawable.menu_sort_asc : R.drawable.menu_sort_desc) : R.drawable.menu_sort);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TmmsLogger2.errorMessage("requestCode: " + requestCode + ", resultCode: " + resultCode);

        // For request code 12032, a job for this activity is posted on a Handler for the current
        // thread, to run 2000 ms later.
        if (requestCode == 12032) {
            final Handler handler = new Handler();
            handler.postDelayed(new androidx.activity.ThreadJobs(this, 25), 2000L);
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Holding the tips class lock makes reading and clearing the static instance one step; an
        // unfinished tips screen is finished so it does not outlive this activity.
        synchronized (AppManagerTipsActivity.class) {
            Activity tipsActivity = AppManagerTipsActivity.instance;
            if (tipsActivity != null && !tipsActivity.isFinishing()) {
                AppManagerTipsActivity.instance.finish();
            }
            AppManagerTipsActivity.instance = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Casts the fragment at index 1 of the fragment manager's list to AppApkFragment, so the
        // APK tab's fragment is expected at that position.
        AppApkFragment mainFragment = (AppApkFragment) getSupportFragmentManager().getFragments().get(1);
        if(null == mainFragment) {
            return;
        }

        if(requestCode == 100) {
            // For request code 100, every grant result must equal 0 (PERMISSION_GRANTED); an empty
            // result array also counts as granted.
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != 0) {
                    allGranted = false;
                    break;
                }
            }
            // On grant the APK tab shows its scan views, loads its data and is marked as loaded;
            // otherwise it shows its permission tip.
            if(allGranted) {
                mainFragment.showScanViews();
                mainFragment.loadData();
                mainFragment.dataLoaded = true;
            } else {
                mainFragment.showPermissionTip();
            }
        }
    }

}
