/*
 * Click handler for the website filter category screen. Action 0 applies the current level's
 * categories and marks every listed category with one shared flag. It then switches the stored
 * level to 9, refreshes the list and sets the activity's changed flag. Any other action clicks the
 * custom checkbox.
 */
package app.lock;

import android.view.View;

import app.parentalcontrol.ParentalControlPrefs;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.WebsiteFilterCategoryActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.Iterator;
import java.util.List;

public final class WebsiteFilterCategoryClickListener implements View.OnClickListener {
    public final int action;
    public final WebsiteFilterCategoryActivity activity;

    public WebsiteFilterCategoryClickListener(WebsiteFilterCategoryActivity websiteFilterCategoryActivity, int n) {
        this.action = n;
        this.activity = websiteFilterCategoryActivity;
    }

    @Override
    public final void onClick(View view) {
        int n = this.action;
        WebsiteFilterCategoryActivity websiteFilterCategoryActivity = this.activity;
        switch (n) {
            default: {
                // performClick runs the checkbox's own click handling as though it had been
                // tapped.
                websiteFilterCategoryActivity.customCheckBox.performClick();
                return;
            }
            case 0: 
        }
        int n2 = WebsiteFilterCategoryActivity.defaultMode;
        websiteFilterCategoryActivity.getClass();
        // This runs before the count, so the count is taken after the current level's categories
        // have been applied.
        ParentalControlPrefs.applyCategories(ParentalControlPrefs.getPcLevel());
        n = ParentalControlPrefs.countCustomCategories((List)websiteFilterCategoryActivity.categoryIds);
        Iterator iterator = websiteFilterCategoryActivity.categoryIds.iterator();
        // Every category gets enabled only when no custom category was set.
        boolean bl = true;
        // n does not change inside the loop, so every id gets the same flag. Example: a count of 0
        // sets all to true, and a count of 2 sets all to false.
        do {
            if (!iterator.hasNext()) break;
            Integer n3 = (Integer)iterator.next();
            if (n != 0) {
                bl = false;
            }
            ParentalControlPrefs.setCustomCategory(n3, bl);
        } while (true);
        websiteFilterCategoryActivity.customCheckBox.setButtonDrawable(R.drawable.cb_common);
        // The adapter redraws the list with the updated category flags.
        websiteFilterCategoryActivity.adapter.notifyDataSetChanged();
        // 9 is the same level value that ParentalControlClickListener tests before counting custom
        // categories.
        ParentalControlPrefs.prefs.putInt("pclevel", 9);
        websiteFilterCategoryActivity.changed = true;
    }
}
