/*
 * Serves several dialogs of the account base-info page from one class, with the mode given at
 * construction choosing the action on a button or list click. Mode 0 dismisses and opens the main
 * entry. Mode 1 records the tapped country index. Mode 2 does nothing, mode 3 applies the country
 * through updateCountry, and 4 or any other value just dismisses.
 */
package app.account.ui;

import android.content.DialogInterface;
import android.content.res.Resources;

import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class BaseInfoDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CreateAccountBaseInfoPageActivity activity;

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        CreateAccountBaseInfoPageActivity page = this.activity;
        switch (this.mode) {
            case 0: {
                dlg.dismiss();
                String TAG = CreateAccountBaseInfoPageActivity.TAG;
                page.openMainEntry();
                return;
            }
            case 1: {
                // which is the tapped list position and indexes both the name and id arrays, so
                // both must be in the same order and at least as long as the list; tapping the
                // third row stores 2 in selectedCountry.
                Resources resources = page.getResources();
                String[] countryNames = resources.getStringArray(R.array.country_name_list);
                String name = countryNames[which];
                Resources mappingResources = page.getResources();
                String[] countryIds = mappingResources.getStringArray(R.array.country_id_mapping_list);
                String id = countryIds[which];
                page.selectedCountry = which;
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                String TAG = CreateAccountBaseInfoPageActivity.TAG;
                page.updateCountry();
                return;
            }
            case 4: {
                dlg.dismiss();
                return;
            }
            default: {
                dlg.dismiss();
                return;
            }
        }
    }

    public BaseInfoDialogClickListener(CreateAccountBaseInfoPageActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
