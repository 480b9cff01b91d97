package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The "help improve" checkbox of the settings: its summary is a description (with a link) that
 * may span lines, and a tap on the checkbox itself goes through the change listener, as a tap on
 * the row does.
 */
public class ImproveCheckboxPreference extends CheckBoxPreference {
	/** Bumped each time one is made; read only to load the class. */
	public static int initMarker = 0;

	public CharSequence description;

	public ImproveCheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMarker++;
	}

	public ImproveCheckboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMarker++;
	}

	public ImproveCheckboxPreference(Context context) {
		super(context);
		initMarker++;
	}

	/** Sets the description shown under the title. */
	public void setDescription(CharSequence text) {
		this.description = text;
		setSummary(text);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		TextView titleView = (TextView) view.findViewById(android.R.id.title);
		if (titleView != null) {
			titleView.setSingleLine(false);
			titleView.setEllipsize(null);
		}
		TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
		if (summaryView != null && description != null) {
			summaryView.setMaxLines(Integer.MAX_VALUE);
			summaryView.setText(description);
			summaryView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
		}
		View checkBox = view.findViewById(android.R.id.checkbox);
		if (checkBox instanceof CheckBox) {
			checkBox.setOnClickListener(new CheckboxToggleListener(this));
		}
	}
}
