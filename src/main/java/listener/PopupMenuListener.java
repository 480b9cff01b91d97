package listener;

import android.text.Html;
import android.view.MenuItem;

import androidx.appcompat.widget.MultiPurposeHolder;

import com.pelsavio.appreport.activity.ReportMainActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Item listener of a popup menu, its job chosen by kind. Kind 11: the main report's period picker
 * (menu report_main_selecter); the chosen period (7, 14 or 30 days) is shown in the picker and
 * the chart and cards are rebuilt for it.
 */
public final class PopupMenuListener implements MenuItem.OnMenuItemClickListener {
    public final Object owner;
    public final MultiPurposeHolder popupMenu;
    public final int kind;

    public PopupMenuListener(Object owner, MultiPurposeHolder popupMenu, int kind) {
        this.owner = owner;
        this.popupMenu = popupMenu;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (kind != 11) {
            return false;
        }
        ReportMainActivity activity = (ReportMainActivity) owner;
        int id = item.getItemId();
        int days;
        int label;
        if (id == R.id.report_menu_one_week) {
            days = 7;
            label = R.string.report_frame_one_week_bold;
        } else if (id == R.id.report_menu_two_weeks) {
            days = 14;
            label = R.string.report_frame_two_weeks_bold;
        } else if (id == R.id.report_menu_one_month) {
            days = 30;
            label = R.string.report_frame_one_month_bold;
        } else {
            return false;
        }
        if (activity.viewModel.days != days) {
            activity.viewModel.days = days;
            activity.pickerView.setText(Html.fromHtml(activity.getResources().getString(label)));
            activity.loadChartData(false);
            activity.loadCardData(false);
        }
        return true;
    }
}
