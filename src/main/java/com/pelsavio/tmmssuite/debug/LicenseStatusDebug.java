/*
 * Debug panel for license status events. It inflates a layout and checks that the add and send
 * buttons, the type-list text, the type spinner and the scroll area all exist. It then fills the
 * spinner with thirteen event names, sizes the scroll area to 30% of screen height, and gives both
 * buttons a LicenseActionClickListener that holds this view and a Gson. If a child is missing, it
 * throws a NullPointerException naming that resource.
 */
package com.pelsavio.tmmssuite.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.core2.AppGlobals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import debugmenu.LicenseActionClickListener;

import java.util.ArrayList;

import debugmenu.LicenseStatusDebugBinding;

import app.icon.AppUtils;

import app.shield.NetworkUtils;

public final class LicenseStatusDebug extends LinearLayout {

    /**
     * The spinner position shown first, which is Renewed in the list below.
     */
    public static final int initialSelection = 0;

    public final LicenseStatusDebugBinding binding;

    /**
     * Created empty in the constructor. This view, with its types list, is passed to both button
     * listeners.
     */
    public final ArrayList types;

    public LicenseStatusDebug(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_license_status_debug, this, false);
        addView(view);
        // i tracks the ID being looked up, so the exception below names the first missing child.
        int i = R.id.add_type;
        Button addTypeButton = (Button) ViewFinder.findChildViewById(R.id.add_type, view);
        if (addTypeButton != null) {
            i = R.id.current_types;
            TextView currentTypesView = (TextView) ViewFinder.findChildViewById(R.id.current_types, view);
            if (currentTypesView != null) {
                i = R.id.send_types;
                Button sendTypesButton = (Button) ViewFinder.findChildViewById(R.id.send_types, view);
                if (sendTypesButton != null) {
                    i = R.id.type_spinner;
                    Spinner typeSpinner = (Spinner) ViewFinder.findChildViewById(R.id.type_spinner, view);
                    if (typeSpinner != null) {
                        i = R.id.types_scroll;
                        View scrollView = (ScrollView) ViewFinder.findChildViewById(R.id.types_scroll, view);
                        if (scrollView != null) {
                            // The binding keeps children in constructor order, so firstChild is
                            // the add button, thirdChild the send button and fourthChild the
                            // spinner. The casts below depend on that order.
                            this.binding = new LicenseStatusDebugBinding((LinearLayout) view, addTypeButton, currentTypesView,
                                    sendTypesButton, typeSpinner, scrollView, 7);
                            this.types = new ArrayList();
                            // Thirteen event names; the spinner position indexes into this list.
                            ArrayList<String> listOf = new ArrayList<>(java.util.Arrays.asList(new String[]{"Renewed", "Purchased",
                                    "In_Grace_Period", "On_Hold", "Paused", "Canceled", "Expired", "Recovered",
                                    "Restarted", "Price_Change_Confirmed", "Deferred", "Pause_Schedule_Changed",
                                    "Revoked"}));
                            ArrayAdapter arrayAdapter = new ArrayAdapter<>(context,
                                    android.R.layout.simple_spinner_dropdown_item, listOf);
                            ((Spinner) this.binding.fourthChild).setAdapter(arrayAdapter);
                            ((Spinner) this.binding.fourthChild).setSelection(initialSelection);

                            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                            // For a 2000-pixel screen the scroll area becomes (int)(2000 * 0.3) =
                            // 600 pixels; the cast drops any fraction.
                            layoutParams.height = (int) (AppUtils.getScreenHeight(AppGlobals.appContext) * 0.3F);
                            scrollView.setLayoutParams(layoutParams);

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Pretty printing is set only for the Gson given to the add-type
                            // button (it shows the chosen types); the send button gets a default
                            // Gson, so the two serialize differently.
                            gsonBuilder.setPrettyPrinting();
                            Gson gson = gsonBuilder.create();
                            // The two listener constructors take this view and the Gson in
                            // opposite orders, and that order selects which constructor each
                            // button gets.
                            Gson sendAllGson = new GsonBuilder().create();
                            ((Button) this.binding.firstChild).setOnClickListener(new LicenseActionClickListener(this, gson));
                            ((Button) this.binding.thirdChild).setOnClickListener(new LicenseActionClickListener(sendAllGson, this));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails; i names the first missing child.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
