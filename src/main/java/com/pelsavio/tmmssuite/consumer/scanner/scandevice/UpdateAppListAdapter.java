package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

/**
 * The rows of the "apps to update" list: each app's icon (the installed app's, else the risk
 * icon), its name and the scan's summary of it.
 */
public final class UpdateAppListAdapter extends BaseAdapter {
    private final ArrayList<VirusAppInfo> apps;
    private final Context context;

    public UpdateAppListAdapter(ArrayList<VirusAppInfo> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public VirusAppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.update_app_list_item, parent, false);
        }
        VirusAppInfo info = apps.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_update_app_icon);
        TextView name = (TextView) view.findViewById(R.id.tv_update_app_name);
        TextView summary = (TextView) view.findViewById(R.id.tv_update_app_summary);
        try {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(info.getPackageName()));
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            icon.setImageResource(R.drawable.icon_risk);
        }
        name.setText(info.getAppName());
        summary.setText(info.getSummary());
        return view;
    }
}
