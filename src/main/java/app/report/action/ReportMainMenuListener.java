package app.report.action;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.AnchoredMenuPopupHelper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MultiPurposeHolder;

import com.pelsavio.appreport.activity.ReportMainActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import listener.PopupMenuListener;
import theme.ThemedContext;

public final class ReportMainMenuListener implements View.OnClickListener {
    public final ReportMainActivity activity;

    public ReportMainMenuListener(ReportMainActivity reportMainActivity) {
        this.activity = reportMainActivity;
    }

    @Override
    public void onClick(View view) {
        ReportMainActivity reportMainActivity = this.activity;
        // Taps are ignored until the loader has set needsRefresh, so the menu cannot open before
        // data is loaded.
        if (!reportMainActivity.needsRefresh) {
            return;
        }
        TextView pickerView = reportMainActivity.pickerView;
        ThemedContext themedContext = new ThemedContext(reportMainActivity, R.style.GABTheme_TranslucentActionBar);
        boolean shown = false;
        MultiPurposeHolder popupMenu = new MultiPurposeHolder(themedContext, pickerView, 0);
        reportMainActivity.getMenuInflater().inflate(R.menu.report_main_selecter, (MenuBuilder) popupMenu.c);
        // Show the popup; it can only be shown when it already is showing or has an anchor
        AnchoredMenuPopupHelper popupHelper = (AnchoredMenuPopupHelper) popupMenu.e;
        // An already showing popup counts as shown; otherwise it can only be shown if the helper
        // has an anchor view in anchor.
        if (!popupHelper.isPopupShowing()) {
            if (popupHelper.anchor != null) {
                popupHelper.showPopup(0, 0, false, false);
                shown = true;
            }
        } else {
            shown = true;
        }
        if (!shown) {
            // Reached only when the popup was not showing and had no anchor.
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
        // The listener is attached after showing; the value 11 selects its behaviour.
        popupMenu.f = new PopupMenuListener(reportMainActivity, popupMenu, 11);
    }
}
