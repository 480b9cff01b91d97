/*
 * Routes a view click to one of several unrelated handlers, chosen by an integer action code fixed
 * at construction. Three untyped objects travel with the code, and each case casts them to the
 * types it expects. Action 0 hands the click back to the privacy item adapter so it can open its
 * setting dialog. Other codes recolor and dismiss a dialog, update website-filter categories,
 * start a sign-in path, flip a fraud-alert message's checked state, flip a debug switch back on
 * failure, or remove a feedback popup. Callers must pair each code with objects of matching types,
 * because a mismatch only shows up at click time as a ClassCastException.
 */
package com.pelsavio.socialprivacyscanner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import alert.FraudAlertAdapter;
import alert.FraudAlertMsg;
import alert.FraudAlertViewHolder;
import alert.MsgCheckedChangeListener;

import com.pelsavio.socialprivacyscanner.core.model.ScanItem;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.consumer.main.ui.SsoLoginActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.WebsiteFilterCategoryActivity;
import com.pelsavio.tmmssuite.feedback.HandledURLDatabase;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.coroutine.CertHolder;

import debugmenu.RemoteConfigActionsHolder;

import dialog.AlertDialogBuilder;

import app.feedback.FeedbackPopupHelper;

import java.util.ArrayList;
import java.util.List;

import app.applock.lockscreen.DialogDismissListener;

import app.util.LogHelper;

import app.parentalcontrol.ParentalControlPrefs;

import app.clicks.SignInFragment;

import app.sso.ConfigValueProvider;

import app.urlpattern.IconConstants;

import app.icon.AppUtils;

import app.lock.WebsiteFilterFragment;

/**
 * Click listener shared by several screens; {@code action} selects which handler runs.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: values 0 through 6 have their own cases, and any other value
     * falls through to the default branch, which removes a popup.
     */
    public final int action;
    /**
     * What these hold depends on action. For action 0, target is the adapter, extra is the clicked
     * ScanItem, and payload is the option list built for its dialog.
     */
    public final Object extra, payload, target;

    public ActionClickListener(int action, Object target, Object extra, Object payload) {
        this.action = action;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object payload = this.payload;
        Object extra = this.extra;
        Object target = this.target;

        switch (action) {
            case 0:
                // The adapter ignores the view and shows the setting dialog for the item, using
                // the option list that was generated when the row was bound.
                PrivacyItemAdapter.handleItemClick((PrivacyItemAdapter) target, (ScanItem) extra, (List) payload, view);
                break;
            case 1:

                TextView textView = (TextView) target;
                Context context = (Context) extra;
                android.app.Dialog dialog = (android.app.Dialog) payload;

                // Paints the tapped text with the app-lock click color, then closes the dialog
                // that contains it.
                textView.setBackgroundColor(context.getResources().getColor(R.color.app_lock_layout_click));
                dialog.dismiss();
                break;

            case 2:

                WebsiteFilterCategoryActivity activity = (WebsiteFilterCategoryActivity) target;
                Integer categoryId = (Integer) extra;
                CheckBox button = (CheckBox) payload;

                int level = WebsiteFilterCategoryActivity.level;
                // Category settings are first rewritten from the current filter level. Only then
                // is the one category this checkbox controls overwritten with the box's checked
                // state.
                ParentalControlPrefs.applyCategories(ParentalControlPrefs.getPcLevel());
                ParentalControlPrefs.setCustomCategory(categoryId, button.isChecked());
                activity.refreshCategories();
                // Saves 9 under "pclevel", the same value case 3 passes to selectLevel, and marks
                // the activity as changed.
                ParentalControlPrefs.prefs.putInt("pclevel", 9);
                activity.changed = true;
                break;

            case 3:

                WebsiteFilterFragment websiteFragment = (WebsiteFilterFragment) target;
                Integer categoryId2 = (Integer) extra;
                CheckBox button2 = (CheckBox) payload;

                String fragmentTag = WebsiteFilterFragment.TAG;
                ParentalControlPrefs.applyCategories(ParentalControlPrefs.getPcLevel());
                // The ids shared between the current level and this category's group decide the
                // new state. An empty result sets every id in the group to true, and a non-empty
                // one sets each to false, so one tap toggles the whole group.
                ArrayList list = IconConstants.intersectIds(ParentalControlPrefs.getPcLevel(), categoryId2);
                Integer[] integers = IconConstants.getIdArray(categoryId2);
                int size = list.size();
                for (Integer categoryItem : integers) {
                    ParentalControlPrefs.setCustomCategory(categoryItem, size == 0);
                }
                // Resets the checkbox drawable, switches the fragment to level 9 with the current
                // enabled flag, and confirms with a short toast, since duration 0 is the short
                // length.
                button2.setButtonDrawable(R.drawable.cb_common);
                websiteFragment.selectLevel(9, ParentalControlPrefs.isPcEnabled());
                Toast.makeText(websiteFragment.getActivity(), R.string.saved, 0).show();
                break;

            case 4:
                SignInFragment fragment = (SignInFragment) target;
                Context context2 = (Context) extra;
                PopupWindow popupWindow = (PopupWindow) payload;

                int i = SignInFragment.Companion.getDEFAULT_POSITION();
                // With no network, only an error dialog is shown. The popup is dismissed after
                // every branch of this if.
                if (!AppUtils.isNetworkAvailable(context2)) {

                    AlertDialogBuilder con = new AlertDialogBuilder(context2);
                    con.setTitle(R.string.unable_contact_tm);
                    con.setMessage(R.string.unable_connect_internet);
                    con.cancelable = true;
                    con.setPositiveButton(R.string.ok, new DialogDismissListener(12));
                    con.create().show();

                } else {
                    String clientToken = ConfigValueProvider.getClientToken(context2.getApplicationContext());
                    ArrayList accounts = ConfigValueProvider.getAccounts(context2.getApplicationContext());
                    // A non-empty stored client token takes priority: a wait progress is shown and
                    // a credential query is started with that token and a fixed action string.
                    if (!(clientToken == null || clientToken.length() == 0)) {

                        CertHolder.showWaitProgress(context2);

                        NetworkJobManager.getInstance(context2).startQueryCredentialWithClientToken(clientToken, "com.pelsavio.tmmssuite.QueryCredentialFromMitaRixDialog.succ");
                    } else if (!accounts.isEmpty()) {

                        // With no token but at least one saved account, the single sign-on login
                        // screen opens with "from_page" set to 126.
                        Intent it = new Intent(context2, SsoLoginActivity.class);
                        it.putExtra("from_page", 126);
                        fragment.startActivity(it);
                    } else {

                        String loginTag = Login.TAG;
                    }
                }
                popupWindow.dismiss();
                break;

            case 5:
                FraudAlertViewHolder holder = (FraudAlertViewHolder) target;
                FraudAlertMsg msgStatus = (FraudAlertMsg) extra;
                FraudAlertAdapter fraudAdapter = (FraudAlertAdapter) payload;

                CompoundButton checkBox = holder.checkBox;
                // The listener is detached before setChecked so that the programmatic change does
                // not trigger it. A new listener for this message is attached afterward.
                checkBox.setOnCheckedChangeListener(null);

                checkBox.setChecked(!msgStatus.checked);
                // The box and the message's checked flag are both set to the negation of the old
                // flag, so the two stay in step.
                msgStatus.checked = !msgStatus.checked;

                checkBox.setOnCheckedChangeListener(new MsgCheckedChangeListener(msgStatus, fraudAdapter, 1));
                // Sends empty message 1 through the adapter's activity field once the state has
                // flipped.
                fraudAdapter.activity.sendEmptyMessage(1);
                break;

            case 6:
                RemoteConfigActionsHolder actionHolder = (RemoteConfigActionsHolder) target;
                View dialogAction = (View) extra;
                Switch switcher = (Switch) payload;

                // If toggling for this dialog view reports failure, the switch is flipped back so
                // that what it shows matches the unchanged setting.
                if (!RemoteConfigActionsHolder.toggleActivityName(dialogAction)) {
                    switcher.setChecked(!switcher.isChecked());
                }
                break;

            default:
                WindowManager mgr = (WindowManager) target;
                View popup = (View) extra;
                String url = (String) payload;

                View overlay = FeedbackPopupHelper.INSTANCE.getOverlayView();
                try {
                    // Removing the popup and recording state 2 for its URL share one try block. A
                    // failure in either is logged under the "MaliciousURLFeedback" tag instead of
                    // escaping the click, and if removal throws, the state is not updated.
                    mgr.removeView(popup);
                    ((HandledURLDatabase) HandledURLDatabase.lazyScope.getValue()).updateState(url, 2);
                } catch (Exception e) {
                    LogHelper.log("close btn exception, ", e.getMessage(), "MaliciousURLFeedback");
                }
                break;
        }
    }
}
