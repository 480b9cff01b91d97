/*
 * Holds the views of one remote-config menu row. findViews looks up the name, description, value
 * and edited-marker text views by id and keeps the row's root view as the container.
 */
package debugmenu;

import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import com.google.gson.internal.bind.RuntimeHelpers;

/**
 * The fields stay null until findViews() binds them. bind() in the model throws on any that are
 * still null.
 */
public final class RemoteConfigMenuHolder extends AppEpoxyHolder {
  public View container;
  public TextView descView;
  public TextView editedView;
  public TextView nameView;
  public TextView valueView;

  public void findViews(View view) {
    RuntimeHelpers.j(view, "itemView");
    View findViewById = view.findViewById(R.id.rc_menu_name);
    RuntimeHelpers.i(findViewById, "itemView.findViewById(R.id.rc_menu_name)");
    // The cast fails if the id points at a view that is not a TextView.
    this.nameView = (TextView) findViewById;
    View findViewById2 = view.findViewById(R.id.rc_menu_desc);
    RuntimeHelpers.i(findViewById2, "itemView.findViewById(R.id.rc_menu_desc)");
    this.descView = (TextView) findViewById2;
    View findViewById3 = view.findViewById(R.id.rc_menu_value);
    RuntimeHelpers.i(findViewById3, "itemView.findViewById(R.id.rc_menu_value)");
    this.valueView = (TextView) findViewById3;
    View findViewById4 = view.findViewById(R.id.rc_menu_edited);
    RuntimeHelpers.i(findViewById4, "itemView.findViewById(R.id.rc_menu_edited)");
    this.editedView = (TextView) findViewById4;
    // The root view itself is the container, so handlers set on it during binding cover the whole
    // row.
    this.container = view;
  }
}
