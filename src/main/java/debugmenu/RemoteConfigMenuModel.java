/*
 * Epoxy model for one remote-config menu row, backed by a RemoteConfigInfo. Binding copies the
 * entry into the holder's views: key name, description or a fallback text, value, and an edited
 * marker shown only for edited entries. It also attaches a long-click and a click handler that
 * both receive the holder and the entry. Equality and hash add the entry to the superclass's
 * state.
 */
package debugmenu;

import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.airbnb.epoxy.AppEpoxyModel;
import com.airbnb.epoxy.AppEpoxyModelWithHolder;
import com.airbnb.epoxy.AppGeneratedModel;
import com.airbnb.epoxy.AppEpoxyController;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.expandlist.ClickListenerWrapper;
import app.ui.handlers.ClickHandler;
import app.ui.handlers.LongClickHandler;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class RemoteConfigMenuModel extends AppEpoxyModelWithHolder implements AppGeneratedModel {
  /**
   * Must be set before binding; bind throws when it is null.
   */
  public RemoteConfigInfo info;

  public RemoteConfigMenuModel() {
  }

  public void a(Object obj, int position) {
    RemoteConfigMenuHolder remoteConfigMenuHolder = (RemoteConfigMenuHolder) obj;
    t(position, "The model was changed between being added to the controller and being bound.");
  }

  public void b(int position, Object obj) {
    RemoteConfigMenuHolder remoteConfigMenuHolder = (RemoteConfigMenuHolder) obj;
    t(position, "The model was changed during the bind call.");
  }

  public void c(AppEpoxyController controller) {
    controller.addInternal(this);
    d(controller);
  }

  /**
   * Both bind entry points cast to RemoteConfigMenuHolder, so any other holder type fails with
   * ClassCastException.
   */
  public void f(Object obj) {
    bind((RemoteConfigMenuHolder) obj);
  }

  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof RemoteConfigMenuModel)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    RemoteConfigMenuModel remoteConfigMenuModel = (RemoteConfigMenuModel) obj;
    remoteConfigMenuModel.getClass();
    RemoteConfigInfo remoteConfigInfo = this.info;
    RemoteConfigInfo remoteConfigInfo2 = remoteConfigMenuModel.info;
    // Two models without entries are equal; otherwise RemoteConfigInfo.equals decides, comparing
    // every field including value and isEdited.
    return remoteConfigInfo != null ? remoteConfigInfo.equals(remoteConfigInfo2) : remoteConfigInfo2 == null;
  }

  public int hashCode() {
    int hashCode;
    // The zero terms add nothing: the result is super.hashCode() times 31 to the fifth power, plus
    // the entry's hash or plus 0 without one.
    int hashCode2 = ((((((((super.hashCode() * 31) + 0) * 31) + 0) * 31) + 0) * 31) + 0) * 31;
    RemoteConfigInfo remoteConfigInfo = this.info;
    if (remoteConfigInfo != null) {
      hashCode = remoteConfigInfo.hashCode();
    } else {
      hashCode = 0;
    }
    return hashCode2 + hashCode;
  }

  public int i() {
    return R.layout.holder_remote_config_menu;
  }

  public AppEpoxyModel l(long id) {
    super.l(id);
    return this;
  }

  public void s(Object obj) {
    RemoteConfigMenuHolder remoteConfigMenuHolder = (RemoteConfigMenuHolder) obj;
  }

  public String toString() {
    return "RemoteConfigMenuModel_{info=" + this.info + "}" + super.toString();
  }

  public void bindHolder(AppEpoxyHolder holder) {
    bind((RemoteConfigMenuHolder) holder);
  }

  public AppEpoxyHolder newHolder() {
    return new RemoteConfigMenuHolder();
  }

  /**
   * Views are filled in order, so a null view stops the bind after the earlier views have already
   * been set.
   */
  public void bind(RemoteConfigMenuHolder remoteConfigMenuHolder) {
    RuntimeHelpers.j(remoteConfigMenuHolder, "holder");
    RemoteConfigInfo remoteConfigInfo = this.info;
    if (remoteConfigInfo != null) {
      TextView textView = remoteConfigMenuHolder.nameView;
      if (textView != null) {
        textView.setText(remoteConfigInfo.keyName);
        TextView textView2 = remoteConfigMenuHolder.descView;
        if (textView2 != null) {
          String str = remoteConfigInfo.description;
          // A null or empty description shows "no description" instead, so the row never shows a
          // blank description.
          if (str == null || str.length() == 0) {
            str = "no description";
          }
          textView2.setText(str);
          TextView textView3 = remoteConfigMenuHolder.valueView;
          if (textView3 != null) {
            textView3.setText(remoteConfigInfo.value);
            View view = remoteConfigMenuHolder.editedView;
            if (view != null) {
              // 8 is View.GONE and 0 is View.VISIBLE, so the marker takes no space for unedited
              // entries.
              view.setVisibility(!remoteConfigInfo.isEdited ? 8 : 0);
              View view2 = remoteConfigMenuHolder.container;
              if (view2 != null) {
                // Handlers are rebuilt on each bind with the current holder and entry, so a
                // recycled row acts on the entry it now shows.
                view2.setOnLongClickListener(new LongClickHandler(1, remoteConfigMenuHolder, remoteConfigInfo));
                View view3 = remoteConfigMenuHolder.container;
                if (view3 != null) {
                  view3.setOnClickListener(new ClickListenerWrapper(new ClickHandler(20, remoteConfigMenuHolder, remoteConfigInfo)));
                } else {
                  RuntimeHelpers.L("container");
                  throw null;
                }
              } else {
                RuntimeHelpers.L("container");
                throw null;
              }
            } else {
              RuntimeHelpers.L("editedView");
              throw null;
            }
          } else {
            RuntimeHelpers.L("valueView");
            throw null;
          }
        } else {
          RuntimeHelpers.L("descView");
          throw null;
        }
      } else {
        RuntimeHelpers.L("nameView");
        throw null;
      }
    } else {
      RuntimeHelpers.L("info");
      throw null;
    }
  }
}
