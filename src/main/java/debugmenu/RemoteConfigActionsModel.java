package debugmenu;

import com.airbnb.epoxy.c0_2;
import com.airbnb.epoxy.f0_2;
import com.airbnb.epoxy.g0_2;
import com.airbnb.epoxy.l0_2;
import com.airbnb.epoxy.z_2;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Model with no attributes. Equality and hash come from the base model alone.
 */
public final class RemoteConfigActionsModel extends g0_2 implements l0_2 {
  public RemoteConfigActionsModel() {
  }

  public void a(Object obj, int position) {
    RemoteConfigActionsHolder remoteConfigActionsHolder = (RemoteConfigActionsHolder) obj;
    // Raises an error if the model changed after it was added to the controller.
    t(position, "The model was changed between being added to the controller and being bound.");
  }

  public void b(int position, Object obj) {
    RemoteConfigActionsHolder remoteConfigActionsHolder = (RemoteConfigActionsHolder) obj;
    t(position, "The model was changed during the bind call.");
  }

  public void c(z_2 controller) {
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
    // The constant terms fold to super.hashCode() times 31 to the fourth power.
    return ((((((super.hashCode() * 31) + 0) * 31) + 0) * 31) + 0) * 31 + 0;
  }

  public int i() {
    return R.layout.holder_remote_config_actions;
  }

  public f0_2 l(long id) {
    super.l(id);
    return this;
  }

  public void s(Object obj) {
    RemoteConfigActionsHolder remoteConfigActionsHolder = (RemoteConfigActionsHolder) obj;
  }

  public String toString() {
    return "RemoteConfigActionsModel_{}" + super.toString();
  }

  public c0_2 v() {
    return new RemoteConfigActionsHolder();
  }

  public void resetId() {
    // Resets the id to 0 through the base setter.
    super.l(0);
  }
}
