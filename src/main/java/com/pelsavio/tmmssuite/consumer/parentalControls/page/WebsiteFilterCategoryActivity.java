package com.pelsavio.tmmssuite.consumer.parentalControls.page;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.callblock.listeners.ListItemAdapter;
import app.coroutine.AppScope;
import app.lock.WebsiteFilterCategoryClickListener;
import app.parentalcontrol.ParentalControlPrefs;
import app.urlpattern.IconConstants;

/**
 * The website categories of one category group of the parental controls' website filter
 * (opened from WebsiteFilterFragment with the "CATEGORY_GROUP_ID" extra). Each category has a
 * check box (ListItemAdapter view type 2: ticking one switches the filter to the custom level 9);
 * the top check box blocks all of the group when none is blocked, and unblocks all otherwise
 * (WebsiteFilterCategoryClickListener 0; the row forwards to it, 1). The app lock guards this
 * screen (LockScreenRegistry).
 */
public class WebsiteFilterCategoryActivity extends TrackedActivity {
    public static final String TAG = AppScope.tagOf(WebsiteFilterCategoryActivity.class);

    public static final String EXTRA_CATEGORY_GROUP_ID = "CATEGORY_GROUP_ID";

    /** Group shown when the extra is missing (the default group). */
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultMode = DEFAULT_VALUE;
    /** The custom filter level the screen switches to when a category is changed. */
    public static final int level = 9;

    /** The group's category ids, in display order. */
    public final List<Integer> categoryIds = new ArrayList<>();

    /** The categories blocked at the current (non-custom) level. */
    public final Set<Integer> selectedCategories = new HashSet<>();

    public int categoryGroupId = DEFAULT_VALUE;
    public CheckBox customCheckBox;
    public ListItemAdapter adapter;

    /** Whether the user changed a category on this screen. */
    public boolean changed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.website_filter_category_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.tmms_setting_website_filter);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        categoryGroupId = getIntent().getIntExtra(EXTRA_CATEGORY_GROUP_ID, DEFAULT_VALUE);
        categoryIds.addAll(Arrays.asList(IconConstants.getIdArray(categoryGroupId)));

        customCheckBox = findViewById(R.id.checkbox_select_all);
        customCheckBox.setOnClickListener(new WebsiteFilterCategoryClickListener(this, 0));
        findViewById(R.id.ly_category_select_all).setOnClickListener(new WebsiteFilterCategoryClickListener(this, 1));

        RecyclerView list = findViewById(R.id.rv_website_categories);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListItemAdapter(this, this, R.layout.website_filter_category_item, categoryIds, 2);
        list.setAdapter(adapter);
        refreshCategories();
    }

    /**
     * Re-reads which of the group's categories are blocked and shows it on the top check box:
     * all = ticked, some = ticked "partly", none = clear; then redraws the list.
     */
    public void refreshCategories() {
        int pcLevel = ParentalControlPrefs.getPcLevel();
        selectedCategories.clear();
        if (pcLevel != 9) {
            for (Object id : IconConstants.getIdList(pcLevel)) {
                selectedCategories.add((Integer) id);
            }
        }
        int blocked = 0;
        for (Integer id : categoryIds) {
            boolean on = pcLevel == 9 ? ParentalControlPrefs.isCustomCategory(id) : selectedCategories.contains(id);
            if (on) {
                blocked++;
            }
        }
        if (blocked == 0) {
            customCheckBox.setButtonDrawable(R.drawable.cb_common);
            customCheckBox.setChecked(false);
        } else if (blocked == categoryIds.size()) {
            customCheckBox.setButtonDrawable(R.drawable.cb_common);
            customCheckBox.setChecked(true);
        } else {
            customCheckBox.setButtonDrawable(R.drawable.cb_common_partly);
            customCheckBox.setChecked(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCategories();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
