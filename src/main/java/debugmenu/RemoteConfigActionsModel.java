/*
 * Epoxy model for the remote-config actions row: it uses the holder_remote_config_actions layout
 * and creates a RemoteConfigActionsHolder. It carries no data of its own, so equality and hash
 * depend only on the superclass, and instances with equal superclass state are interchangeable.
 */
package debugmenu;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.airbnb.epoxy.AppEpoxyModel;
import com.airbnb.epoxy.AppEpoxyModelWithHolder;
import com.airbnb.epoxy.AppGeneratedModel;
import com.airbnb.epoxy.AppEpoxyController;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class RemoteConfigActionsModel extends AppEpoxyModelWithHolder implements AppGeneratedModel {
  public RemoteConfigActionsModel() {
  }

  public void a(Object obj, int position) {
    RemoteConfigActionsHolder remoteConfigActionsHolder = (RemoteConfigActionsHolder) obj;
    t(position, "The model was changed between being added to the controller and being bound.");
  }

  public void b(int position, Object obj) {
    RemoteConfigActionsHolder remoteConfigActionsHolder = (RemoteConfigActionsHolder) obj;
    t(position, "The model was changed during the bind call.");
  }

  public void c(AppEpoxyController controller) {
    controller.addInternal(this);
    d(controller);
  }

  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof RemoteConfigActionsModel)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    RemoteConfigActionsModel remoteConfigActionsModel = (RemoteConfigActionsModel) obj;
    remoteConfigActionsModel.getClass();
    return true;
  }

  public int hashCode() {
    // The zero terms add nothing, so the result is super.hashCode() times 31 to the fifth power,
    // with int overflow wrapping around.
    return ((((((super.hashCode() * 31) + 0) * 31) + 0) * 31) + 0) * 31 + 0;
  }

  public int i() {
    return R.layout.holder_remote_config_actions;
  }

  public AppEpoxyModel l(long id) {
    super.l(id);
    return this;
  }

  public void s(Object obj) {
    RemoteConfigActionsHolder remoteConfigActionsHolder = (RemoteConfigActionsHolder) obj;
  }

  public String toString() {
    return "RemoteConfigActionsModel_{}" + super.toString();
  }

  public AppEpoxyHolder newHolder() {
    return new RemoteConfigActionsHolder();
  }

  /**
   * Resets the id by passing 0 to the superclass's l.
   */
  public void resetId() {
    super.l(0);
  }
}
