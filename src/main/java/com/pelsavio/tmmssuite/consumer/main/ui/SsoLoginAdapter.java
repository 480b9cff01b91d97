/*
 * Lists the saved sign-in accounts held by SsoLoginActivity, each a JSONObject with an
 * "account_info" object and an "is_oidc" flag. Each row shows a title, the e-mail below it, and a
 * delete icon whose visibility follows deleteMode. Every bind attaches fresh wrapped listeners
 * that carry that row's account, so taps open a login or a delete for that account.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.TmmsLogger2;
import app.expandlist.ClickListenerWrapper;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class SsoLoginAdapter extends BaseAdapter implements
    View.OnClickListener {

    public final LayoutInflater inflater;
    /**
     * A value of 1 hides the delete icon on every row, and any other value shows it. Rows change
     * only when getView runs again, for example after notifyDataSetChanged.
     */
    public int deleteMode = 1;
    public final SsoLoginActivity activity;

    public SsoLoginAdapter(SsoLoginActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public final int getCount() {
        return activity.accounts.size();
    }

    @Override
    public final Object getItem(int position) {
        try {
            return activity.credentialList.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {

            TmmsLogger2.debugTagged("SsoLoginUI", "position: " + position);

            JSONObject account = (JSONObject) activity.accounts.get(position);

            // Recycled rows reuse the ViewHolder kept in their tag, so only new rows inflate the
            // layout and look up views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_sso_list, null);
                holder = new ViewHolder((TextView) convertView.findViewById(com.google.android.material.R.id.title), (TextView) convertView.findViewById(R.id.credential_id), (ImageView) convertView.findViewById(R.id.iv_delete));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (deleteMode == 1) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
            }

            JSONObject accountInfo = account.getJSONObject("account_info");

            String firstName = accountInfo.optString("first_name");
            // optString returns an empty string for a missing key, so the checks below never see
            // null.
            String lastName = accountInfo.optString("last_name").trim();
            String email = accountInfo.optString("email");

            // The title is chosen in order: the non-blank last name, else the text before "@" in
            // the e-mail, else no title. For example, no last name and "name@host" gives "name".
            if (!lastName.trim().isEmpty()) {
                holder.titleView.setText(lastName.trim());
                holder.titleView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(email) && email.contains("@")) {
                // Fall back to the local part of the e-mail address
                holder.titleView.setText(email.substring(0, email.indexOf("@")));
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            holder.summaryView.setText(email);

            boolean isOidc = account.optBoolean("is_oidc");

            // Listeners are rebuilt on every bind, so a recycled row acts on its current account
            // and position rather than the ones it showed before.
            convertView.setOnClickListener(new ClickListenerWrapper(new SsoLoginClickListener2(this, account, isOidc)));

            holder.iconView.setOnClickListener(new ClickListenerWrapper(new SsoDeleteClickListener(this, account, email, position)));


        } catch (JSONException e) {
            // After a JSON error the row is still returned, bound only as far as the code got.
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }
}
