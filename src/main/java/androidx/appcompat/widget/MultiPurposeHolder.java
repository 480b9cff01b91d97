package androidx.appcompat.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.AnchoredMenuPopupHelper;

/**
 * A holder of up to seven values a..g
 * that serves three owners, told apart by kind.
 * <ul>
 * <li>A popup menu (made with a context, an anchor and a gravity, like appcompat's PopupMenu): a is
 * the context, b the anchor, c the menu (a MenuBuilder to inflate into), d the gravity, e the popup helper
 * (an AnchoredMenuPopupHelper), f the listener that gets the chosen item (a PopupMenu.OnMenuItemClickListener, or a
 * MenuItem.OnMenuItemClickListener).</li>
 * <li>The features guide card's views (kind 4): b the card (LinearLayout), c its background, d its
 * image, e the image's frame, f the "selected" mark, g the title.</li>
 * <li>A set of runnables (kind 3, the SIM watch's callbacks): b to g, each set by the caller.</li>
 * </ul>
 */
public final class MultiPurposeHolder {
	public static final int KIND_POPUP = 0;
	public static final int KIND_CALLBACKS = 3;
	public static final int KIND_CARD_VIEWS = 4;

	public final int kind;
	public Object a;
	public Object b;
	public Object c;
	public Object d;
	public Object e;
	public Object f;
	public Object g;

	/** A holder whose values the caller sets. */
	public MultiPurposeHolder(int kind) {
		this.kind = kind;
	}

	/** A popup menu of anchor, opened with its gravity. */
	public MultiPurposeHolder(Context context, View anchor, int gravity) {
		this.kind = KIND_POPUP;
		this.a = context;
		this.b = anchor;
		this.d = gravity;
		MenuBuilder menu = new MenuBuilder(context);
		menu.setCallback(new MenuBuilder.Callback() {
			@Override
			public boolean onMenuItemSelected(MenuBuilder builder, MenuItem item) {
				return dispatch(item);
			}

			@Override
			public void onMenuModeChange(MenuBuilder builder) {
			}
		});
		this.c = menu;
		AnchoredMenuPopupHelper helper = new AnchoredMenuPopupHelper(context, menu, anchor, false, R.attr.popupMenuStyle, 0);
		helper.setGravity(gravity);
		this.e = helper;
	}

	/** The features guide card's views. */
	public MultiPurposeHolder(LinearLayout card, ImageView background, ImageView image, FrameLayout imageContainer, ImageView selected, TextView title, int kind) {
		this.kind = kind;
		this.b = card;
		this.c = background;
		this.d = image;
		this.e = imageContainer;
		this.f = selected;
		this.g = title;
	}

	/** Hands a chosen item of the popup menu to its listener; false when there is none. */
	public final boolean dispatch(MenuItem item) {
		Object listener = this.f;
		if (listener instanceof PopupMenu.OnMenuItemClickListener) {
			return ((PopupMenu.OnMenuItemClickListener) listener).onMenuItemClick(item);
		}
		if (listener instanceof MenuItem.OnMenuItemClickListener) {
			return ((MenuItem.OnMenuItemClickListener) listener).onMenuItemClick(item);
		}
		return false;
	}

	/** Closes the popup menu when it shows. */
	public final void dismiss() {
		if (this.e instanceof AnchoredMenuPopupHelper) {
			((AnchoredMenuPopupHelper) this.e).dismiss();
		}
	}
}
