/*
 * Serves two separate lists from one BaseAdapter, chosen by the constructor through mode: mode 0
 * shows an array of privacy items for ScanDetailActivity, and mode 1 shows secondary email
 * addresses for SecondEmailSetupActivity. The untyped data and extra fields change meaning with
 * mode, so every method switches on mode before casting them. In the email list, each row's remove
 * button hands its address to OpenManualAddClickListener through ClickListenerWrapper.
 */
package app.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.settings.ui.SecondEmailSetupActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.email.EmailItemViews;
import app.email.OpenManualAddClickListener;
import app.file.PrivacyItem;
import app.prefs.SecondaryEmailPrefs;
import app.expandlist.ClickListenerWrapper;

import java.util.ArrayList;

public final class DetailAndEmailAdapter extends BaseAdapter {
    public final TrackedActivity activity;
    /**
     * PrivacyItem[] in mode 0, an ArrayList of address strings otherwise.
     */
    public final Object data;
    /**
     * A LayoutInflater in mode 0, the Context in mode 1.
     */
    public final Object extra;
    /**
     * Any value other than 0 takes the email-list branch of each switch.
     */
    public final int mode;

    public int getCount() {
        switch (mode) {
            case 0:
                return ((PrivacyItem[]) data).length;
            default:
                return ((ArrayList) data).size();
        }
    }

    public Object getItem(int index) {
        switch (mode) {
            case 0:
                // Privacy rows hand back their index, not the PrivacyItem.
                return index;
            default:
                return ((ArrayList) data).get(index);
        }
    }

    public long getItemId(int index) {
        switch (mode) {
            case 0:
                return index;
            default:
                // Email rows all share id 0.
                return 0L;
        }
    }

    public View getView(int index, View oldView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                PrivacyItem item = ((PrivacyItem[]) data)[index];
                View view = oldView;
                // Privacy rows set no tag, so the three child views are looked up again on every
                // bind, whether the view is reused or not.
                if (oldView == null) {
                    view = ((LayoutInflater) extra)
                            .inflate(R.layout.simple_title_content_list_item, null);
                }
                TextView title = (TextView) view.findViewById(R.id.list_item_title);
                TextView content = (TextView) view.findViewById(R.id.list_item_content);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_update_warning);
                // Builds the name@detail key compared against lowPrivacy, which is split on '|';
                // each entry is cut at its first '#' before comparing. For example, with
                // lowPrivacy "Loc@GPS#2|Cam@Use#1", an item named Cam with detail Use forms
                // "Cam@Use", which equals the second entry's head, so the warning icon is shown.
                String privacyItem = item.privacyName + "@" + item.privacyDetail;
                ScanDetailActivity activity = (ScanDetailActivity) this.activity;
                // When the screen was opened from the approve list, the warning icon's visibility
                // is left untouched.
                if (!activity.fromApproveList) {
                    boolean isWarnningPrivacy = false;
                    String lowPrivacy = activity.lowPrivacy;
                    if (!android.text.TextUtils.isEmpty(lowPrivacy)) {
                        for (String pv : lowPrivacy.split("\\|")) {
                            if (privacyItem
                                    .equals(pv.split("#")[0])) {
                                isWarnningPrivacy = true;
                                break;
                            }
                        }
                    }
                    if (isWarnningPrivacy) {
                        // 0 is View.VISIBLE and 8 is View.GONE.
                        imageView.setVisibility(0);
                    } else {
                        imageView.setVisibility(8);
                    }
                }
                title.setText(item.privacyName);
                content.setText(item.privacyDetail);
                return view;
            }
            default:
                EmailItemViews holder;
                String address;
                View oldView2 = oldView;
                if (oldView == null) {
                    holder = new EmailItemViews();
                    oldView2 = LayoutInflater.from((Context) extra).inflate(R.layout.secondary_email_add_list_item, null);
                    holder.emailView = (TextView) oldView2.findViewById(R.id.secondary_email_add_text);
                    holder.removeButton = (Button) oldView2.findViewById(R.id.other_email_edit_msg);
                    oldView2.setTag(holder);
                } else {
                    holder = (EmailItemViews) oldView.getTag();
                }
                address = (String) ((ArrayList) data).get(index);
                // Placeholder addresses show a localized label instead of the raw string, but the
                // remove listener still receives the raw address.
                if (SecondaryEmailPrefs.isFakeAddress(address)) {
                    holder.emailView.setText(((Context) extra)
                            .getString(R.string.secondary_email_list_fake_email));
                } else {
                    holder.emailView.setText(address);
                }
                holder.removeButton.setOnClickListener(new ClickListenerWrapper(new OpenManualAddClickListener(this, address)));
                return oldView2;
        }
    }

    /**
     * The inflater is made once here from the given context, not from the activity.
     */
    public DetailAndEmailAdapter(ScanDetailActivity activity, PrivacyItem[] itemArray, Context context) {
        this.mode = 0; // privacy detail list
        this.activity = activity;
        data = itemArray;
        extra = LayoutInflater.from(context);
    }

    public DetailAndEmailAdapter(SecondEmailSetupActivity activity, Context context, ArrayList list) {
        this.mode = 1; // secondary email list
        this.activity = activity;
        this.extra = context;
        this.data = list;
    }
}
