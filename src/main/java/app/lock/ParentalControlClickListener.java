/*
 * Click handler for the website filter fragment, with behavior fixed by the action number given at
 * construction. Action 1 changes the parental-control level from the clicked view's id. Actions 2
 * and 3 open list pages 3 and 1, and action 4 opens the history screen. Action 0 falls through to
 * the URL open at the end. Any other value hides the permission tip bar and clears the
 * wtp_first_enter flag.
 */
package app.lock;

import android.content.Intent;
import android.view.View;

import app.common2.AccountUtils;
import app.core2.TmmsLogger2;
import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;
import app.urlpattern.IconConstants;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpHistoryActivity;

public final class ParentalControlClickListener
implements View.OnClickListener {
    public final int action;
    public final WebsiteFilterFragment fragment;

    public ParentalControlClickListener(WebsiteFilterFragment websiteFilterFragment, int n) {
        this.action = n;
        this.fragment = websiteFilterFragment;
    }

    public final void onClick(View view) {
        int n;
        boolean bl;
        String tag;
        int n2 = this.action;
        WebsiteFilterFragment websiteFilterFragment = this.fragment;
        switch (n2) {
            default: {
                // 8 is View.GONE, so the tip bar also stops taking layout space.
                websiteFilterFragment.permTipBar.setVisibility(8);
                AppPrefs.preferences.putBoolean("wtp_first_enter", false);
                return;
            }
            case 4: {
                tag = WebsiteFilterFragment.TAG;
                websiteFilterFragment.getClass();
                Intent intent = new Intent();
                intent.setClass(websiteFilterFragment.getActivity(), WtpHistoryActivity.class);
                // History type 1 and the lock page tag pc are passed as extras to
                // WtpHistoryActivity.
                intent.putExtra("WtpHistoryType", 1);
                intent.putExtra("self_lock_page_tag", "pc");
                websiteFilterFragment.startActivity(intent);
                return;
            }
            case 3: {
                tag = WebsiteFilterFragment.TAG;
                // openListPage takes a page code: this action passes 1, while action 2 passes 3.
                websiteFilterFragment.openListPage(1);
                return;
            }
            case 2: {
                tag = WebsiteFilterFragment.TAG;
                websiteFilterFragment.openListPage(3);
                return;
            }
            case 1: {
                tag = WebsiteFilterFragment.TAG;
                websiteFilterFragment.getClass();
                // The new level is looked up from the clicked view's id, so one listener serves
                // every level option.
                n2 = WebsiteFilterFragment.viewIdToLevel.get(view.getId());
                n = ParentalControlPrefs.getPcLevel();
                TmmsLogger2.debugTagged(WebsiteFilterFragment.TAG, "PC previous level: " + n);
                TmmsLogger2.debugTagged(WebsiteFilterFragment.TAG, "PC current level: " + n2);
                // Switching to the custom level with no custom categories applies the previous level's categories.
                if (n2 == 9 && n2 != n) {
                    int n3 = 0;
                    // The category ids are counted across four id groups, 0 to 3. Example: groups
                    // with 2, 0, 1 and 0 custom ids give a count of 3, so the previous level's
                    // categories are not applied.
                    for (int i = 0; i < 4; ++i) {
                        Integer[] ids = IconConstants.getIdArray(i);
                        int n4 = 0;
                        int n5 = ids.length;
                        for (int j = 0; j < n5; ++j) {
                            bl = ParentalControlPrefs.isCustomCategory(ids[j]);
                            if (bl) {
                                n4++;
                            }
                        }
                        n3 += n4;
                    }
                    TmmsLogger2.debugTagged(WebsiteFilterFragment.TAG, "PC custom category count: " + n3);
                    if (n3 == 0) {
                        ParentalControlPrefs.applyCategories(n);
                    }
                }
                // selectLevel receives the new level together with the enabled flag read fresh
                // from prefs.
                bl = ParentalControlPrefs.isPcEnabled();
                websiteFilterFragment.selectLevel(n2, bl);
                return;
            }
            case 0: 
        }
        // Action 0 opens the help page of the WRS1 feature (website filter) in the browser.
        tag = WebsiteFilterFragment.TAG;
        // The support URL is built from the activity and the "Full" and "WRS1" arguments, then
        // opened with the activity as context.
        app.icon.AppUtils.openUrl(websiteFilterFragment.getActivity(), AccountUtils.getSupportUrl(websiteFilterFragment.getActivity(), "Full", "WRS1"));
    }
}
