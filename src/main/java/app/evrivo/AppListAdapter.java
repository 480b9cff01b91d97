/*
 * Binds each AppEntry in the launcher list to a row showing its icon, its label and either a lock
 * badge or a selection check mark. RecyclerItemAdapter gets the row layout from the constructor
 * and calls bindItem for each row. checkMode and the host fragment's resources decide which badge
 * is drawn. In check mode the drawable follows AppEntry.selected. Otherwise it follows whether the
 * package is in the OverlayDetector sets and in the "trusted_pkg" string set of its trustStore.
 */
package app.evrivo;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.constants2.AppEntry;
import recycler.AppViewHolder;
import recycler.RecyclerItemAdapter;
import overlay.OverlayDetector;

/**
 * Recycler adapter for the EvriVo launcher app list. checkMode swaps the lock badge for a
 * selection checkmark.
 */
public final class AppListAdapter extends RecyclerItemAdapter {
    public final LauncherFragment host;
    /**
     * Read again on every bind, so the rows must be rebound after it changes before their badges
     * switch.
     */
    public boolean checkMode;

    public AppListAdapter(LauncherFragment host, FragmentActivity activity, ArrayList items) {
        super(R.layout.evrivo_launcher_app_item, activity, items);
        this.checkMode = false;
        this.host = host;
    }

    @Override
    public final void bindItem(AppViewHolder holder, Object obj, List list) {
        AppEntry app = (AppEntry) obj;
        // Only a full bind (null or empty payload list) updates the row; a partial bind with
        // payloads leaves every view as it was.
        if (list == null || list.isEmpty()) {
            Drawable icon = app.icon;
            ((ImageView) holder.getView(R.id.iv_app_icon)).setImageDrawable(icon);
            holder.setText(R.id.tv_app_name, app.label);
            boolean checkMode = this.checkMode;
            LauncherFragment fragment = this.host;
            if (checkMode) {
                holder.setVisibility(R.id.iv_locked_mark, 4);
                holder.setVisibility(R.id.app_check_mark, 0);
                Resources resources2 = fragment.getResources();
                int of;
                // The two check-mark drawables are chosen only by selection, so toggling
                // AppEntry.selected changes the mark on the next full bind.
                if (app.selected) {
                    of = 2131231049;
                    Drawable lockIcon = resources2.getDrawable(of);
                    ((ImageView) holder.getView(R.id.app_check_mark)).setImageDrawable(lockIcon);
                } else {
                    of = 2131231050;
                    Drawable lockIcon = resources2.getDrawable(of);
                    ((ImageView) holder.getView(R.id.app_check_mark)).setImageDrawable(lockIcon);
                }
            } else {
                // The ternary below gives three outcomes: the first drawable when the package is
                // not in unsafePackages or is in the "trusted_pkg" set; otherwise the third if
                // systemTrustedPackages holds it, and the second if not. A missing "trusted_pkg"
                // key yields the empty default set rather than null.
                Resources resources2 = fragment.getResources();
                // Locked unless the package is flagged and not trusted by the user
                int i10 = !OverlayDetector.unsafePackages.contains(app.packageName) || OverlayDetector.trustStore.getStringSet("trusted_pkg", new HashSet<>()).contains(app.packageName) ? 2131231698 : !OverlayDetector.systemTrustedPackages.contains(app.packageName) ? 2131231700 : 2131231699;
                Drawable lockIcon = resources2.getDrawable(i10);
                ((ImageView) holder.getView(R.id.iv_locked_mark)).setImageDrawable(lockIcon);
                holder.setVisibility(R.id.iv_locked_mark, 0);
                holder.setVisibility(R.id.app_check_mark, 8);
            }
        }
    }
}
