/*
 * Shows blocked URLs in a small alert window that can sit above other apps. onCreate sets up the
 * window, binds the list adapter to items and passes the launching intent to handleIntent.
 * onNewIntent sends each later alert through the same method, so URLs collect in one window
 * instead of opening new ones. URLs are kept per source package in itemsByPackage, and items is
 * refilled from the current package's list. The title, button text and allow link depend on the
 * item count, blockType and the runtime subclass name.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.wtp.AllowAndFinishListener;
import app.wtp.FinishOnClickListener;

import app.icon.AppUtils;
import app.icon.PermissionUtils2;

import rule.BlockRule;

import app.expandlist.ClickListenerWrapper;

import app.core2.TmmsLogger2;
import app.core2.AppUtils2;
import zf.UrlHelper;

public class RealtimeAlert4Url extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public Button cancelButton;
    public String url;
    /**
     * Read once in onCreate from DATA_BLOCK_TYPE, so later intents do not change it; block type
     * names 1 and 3 suppress the allow link.
     */
    public String blockType = null;
    public SimpleAdapter adapter = null;
    /**
     * Backing list of the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged; it is never replaced.
     */
    public final ArrayList<Map<String, String>> items = new ArrayList<>();
    /**
     * URL lists per package, kept for the life of this activity instance, so a package's earlier
     * URLs reappear when that package alerts again.
     */
    public final HashMap<String, List<Map<String, String>>> itemsByPackage = new HashMap<>();
    public TextView allowUrlView = null;
    public TextView titleView = null;
    public TextView suggestionView = null;
    public ImageView iconView = null;

    // Puts the URL at the top of the list unless a non-empty URL is already listed
    public static void addItem(String item, List<Map<String, String>> items) {
        boolean add = true;
        // A null or empty item skips the duplicate check, so it is inserted every time.
        if (!TextUtils.isEmpty(item)) {
            Iterator<Map<String, String>> it = items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String s = it.next().get("item_name");
                if (!TextUtils.isEmpty(s) && s.equals(item)) {
                    add = false;
                    break;
                }
            }
        }
        if (add) {
            Map<String, String> map = new HashMap<>();
            map.put("item_name", item);
            TmmsLogger2.infoTagged("RealtimeAlert4Url", "Add: " + item);
            // Index 0 keeps the newest entry first: adding a.com then b.com gives [b.com, a.com].
            items.add(0, map);
        }
    }

    public final void handleIntent(Intent intent) {
        String packageName = intent.getStringExtra("ACTION_DATA_PKG");
        this.url = intent.getStringExtra("ACTION_DATA_URL");
        // A positive idx keeps only the text after position idx+3, while zero or a negative result
        // leaves the URL whole; the trimmed form is what gets de-duplicated and shown.
        int idx = UrlHelper.schemeEnd(this.url);
        if (idx > 0) {
            this.url = this.url.substring(idx + 3);
        }
        TmmsLogger2.infoTagged("RealtimeAlert4Url", "onNewIntent: " + this.url + ", pkg: " + packageName);
        // With a package, items becomes a copy of that package's list, so the window shows only
        // URLs from the latest alerting package; without one, the URL goes straight into items and
        // is stored under no package.
        if (!TextUtils.isEmpty(packageName)) {
            List<Map<String, String>> itemList = this.itemsByPackage.get(packageName);
            if (itemList == null) {
                itemList = new ArrayList<>();
                this.itemsByPackage.put(packageName, itemList);
            }
            addItem(this.url, itemList);
            this.items.clear();
            this.items.addAll(itemList);
            Drawable icon = AppUtils2.getAppIcon(packageName);
            // A missing icon leaves whichever icon was shown before.
            if (icon != null) {
                this.iconView.setImageDrawable(icon);
            }
        } else {
            addItem(this.url, this.items);
        }
        // Sets the title from the new count; the IM branch below may replace it.
        updateTitle();
        String cls = getClass().getSimpleName();
        // Alerts raised inside messaging and social apps offer to allow the URL
        if (!TextUtils.isEmpty(cls) && !BlockRule.blockedTypeName(1).equals(this.blockType) && !BlockRule.blockedTypeName(3).equals(this.blockType) && (cls.contains("Line") || cls.contains("Twitter") || cls.contains("FaceBook") || cls.contains("Messenger") || cls.contains("Instagram") || cls.contains("Snapchat"))) {
            this.titleView.setText(R.string.im_block_title);
            this.cancelButton.setText(R.string.close);
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.allowUrlView.setVisibility(0);
        } else {
            updateTitle();
            this.cancelButton.setText(R.string.i_got_it);
            this.allowUrlView.setVisibility(8);
        }
        this.adapter.notifyDataSetChanged();
    }

    public final void updateTitle() {
        // Exactly one URL selects the singular texts; zero or several select the plural ones.
        if (this.items.size() == 1) {
            this.titleView.setText(R.string.website_alert_singular);
            this.suggestionView.setText(R.string.website_alert_suggestion_singular);
            return;
        }
        this.titleView.setText(R.string.website_alert);
        this.suggestionView.setText(R.string.website_alert_suggestion);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        // 32 is FLAG_NOT_TOUCH_MODAL and 262144 is FLAG_WATCH_OUTSIDE_TOUCH, so touches outside
        // the window reach what lies beneath it.
        getWindow().setFlags(32, 32);
        getWindow().setFlags(262144, 262144);
        setContentView(R.layout.realtimealert4url);
        AppUtils.applyTheme(this);
        this.blockType = getIntent().getStringExtra("DATA_BLOCK_TYPE");
        // Show the alert above other apps when drawing over them is allowed
        if (PermissionUtils2.canDrawOverlays(this)) {
            try {
                // API 26 and later need TYPE_APPLICATION_OVERLAY (2038), and older releases use
                // TYPE_SYSTEM_ALERT (2003); if setType throws, the error is printed and the window
                // stays an ordinary activity window.
                if (Build.VERSION.SDK_INT >= 26) {
                    getWindow().setType(2038);
                } else {
                    getWindow().setType(2003);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ListView listView = (ListView) findViewById(R.id.url_list);
        listView.setDividerHeight(0);
        // The item_name key here must match the key that addItem writes.
        this.adapter = new SimpleAdapter(this, this.items, R.layout.realtimealert4url_item, new String[]{"item_name"}, new int[]{R.id.item_name});
        listView.setAdapter(this.adapter);
        this.iconView = (ImageView) findViewById(R.id.img_icon);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.suggestionView = (TextView) findViewById(R.id.tv_suggestion);
        this.cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
        this.allowUrlView = (TextView) findViewById(R.id.tv_allow_url);
        // Runs after the views and adapter exist, because handleIntent writes to all of them.
        handleIntent(getIntent());
        this.cancelButton.setOnClickListener(new ClickListenerWrapper(new FinishOnClickListener(this)));
        this.allowUrlView.setOnClickListener(new ClickListenerWrapper(new AllowAndFinishListener(this)));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the shown list; itemsByPackage is left as it is.
        this.items.clear();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
