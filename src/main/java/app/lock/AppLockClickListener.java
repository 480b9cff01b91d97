/*
 * Handles three kinds of clicks on the app-lock page, chosen by the kind given at construction.
 * Kind 0 hides a hint row, kind 1 opens the permission screen marked as coming from
 * parental-control app lock, and any other kind flips the app list's sort order between 0 and 1.
 * Each branch works only through the fragment it was built with, reading that fragment's binding
 * and view model when the click happens.
 */
package app.lock;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.applock.AppLockStorage;
import app.ui.bindings.HomeScreenBinding;
import callblock.CallblockAddContactBinding;

public final class AppLockClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; every value other than 0 and 1 goes to the sort toggle.
     */
    public final int kind;
    public final AppLockFragment fragment;

    public AppLockClickListener(AppLockFragment appLockFragment, int i) {
        this.kind = i;
        this.fragment = appLockFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        AppLockFragment appLockFragment = this.fragment;
        switch (i) {
            case 0:
                boolean z = AppLockFragment.sWarned;
                com.google.gson.internal.bind.RuntimeHelpers.j(appLockFragment, "this$0");
                HomeScreenBinding homeScreenBinding = appLockFragment.binding;
                com.google.gson.internal.bind.RuntimeHelpers.g(homeScreenBinding);
                ((LinearLayout) ((CallblockAddContactBinding) homeScreenBinding.itemModel).hintLayout).setVisibility(8);
                return;
            case 1:
                boolean z2 = AppLockFragment.sWarned;
                com.google.gson.internal.bind.RuntimeHelpers.j(appLockFragment, "this$0");
                appLockFragment.getViewModel();
                Intent intent = new Intent(appLockFragment.getActivity(), AllowPermissionsActivity.class);
                // The extra tells the permission screen which feature sent the user there.
                intent.putExtra("is_source", "from_parental_control_app_lock");
                appLockFragment.startActivity(intent);
                return;
            default:
                boolean z3 = AppLockFragment.sWarned;
                com.google.gson.internal.bind.RuntimeHelpers.j(appLockFragment, "this$0");
                // Example: with sortOrder 0, the stored value and the view model both become 1 and
                // the button shows btn_sort_lock; a second click sets both back to 0 and shows
                // btn_sort_lock_active.
                if (appLockFragment.getViewModel().sortOrder == 0) {
                    AppLockViewModel viewModel = appLockFragment.getViewModel();
                    AppLockStorage.store.putInt("app_lock_list_sort", 1);
                    viewModel.sortOrder = 1;
                    HomeScreenBinding homeScreenBinding2 = appLockFragment.binding;
                    com.google.gson.internal.bind.RuntimeHelpers.g(homeScreenBinding2);
                    homeScreenBinding2.logoImage.setImageResource(R.drawable.btn_sort_lock);
                } else {
                    AppLockViewModel viewModel2 = appLockFragment.getViewModel();
                    AppLockStorage.store.putInt("app_lock_list_sort", 0);
                    viewModel2.sortOrder = 0;
                    HomeScreenBinding homeScreenBinding3 = appLockFragment.binding;
                    com.google.gson.internal.bind.RuntimeHelpers.g(homeScreenBinding3);
                    homeScreenBinding3.logoImage.setImageResource(R.drawable.btn_sort_lock_active);
                }
                // Sorting runs only after the order and the icon are updated, and it uses the new
                // value read back from the view model.
                appLockFragment.getViewModel().sortApps(appLockFragment.getViewModel().sortOrder);
                return;
        }
    }
}
