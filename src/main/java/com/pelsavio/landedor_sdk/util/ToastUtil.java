package com.pelsavio.landedor_sdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts of the chat screens: the app's rounded dark style with an icon, or a plain message
 * coloured by its kind.
 */
public final class ToastUtil {
	public enum ContentType {
		NORMAL,
		ERROR
	}

	private ToastUtil() {
	}

	private static LinearLayout styledBox(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.HORIZONTAL);
		box.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (12 * density);
		box.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xE6333333);
		bg.setCornerRadius(8 * density);
		box.setBackground(bg);
		return box;
	}

	public static void showTmmsStyleToast(Context context, int iconRes, String text, int duration) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout box = styledBox(context);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		int size = (int) (24 * density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.rightMargin = (int) (8 * density);
		box.addView(icon, lp);
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setText(text);
		box.addView(tv);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(box);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showToast(Context context, String text, ContentType type) {
		LinearLayout box = styledBox(context);
		TextView tv = new TextView(context);
		tv.setTextColor(type == ContentType.ERROR ? 0xFFFF6B6B : Color.WHITE);
		tv.setText(text);
		box.addView(tv);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(box);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
