/*
 * Describes one permission card in a list built by an Epoxy-style controller. It carries the
 * title, description, item id, status and a click holder, and pushes them onto a
 * ComboPermissionItemView. h builds that view in code. f copies every field onto it, while e
 * copies only the fields that differ from a previous model. b then fills the card's binding from
 * the view's own fields and sets its click listener, so it shows what f or e set only if one of
 * them ran first. equals and hashCode cover the same five fields, with clicker counted only by
 * whether it is null.
 */
package app.permissions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.AppEpoxyModel;
import com.airbnb.epoxy.AppGeneratedModel;
import com.airbnb.epoxy.AppEpoxyController;
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionItemView;

import app.ui.bindings.CardSummaryBinding;
import app.apkmanager.DispatchClickListener;
import app.permissions2.PermissionStatus;

public final class ComboPermissionItemViewModel extends AppEpoxyModel implements AppGeneratedModel {
    public String description = null;
    /**
     * Compared only by null-ness in e, equals and hashCode, so swapping one non-null holder for
     * another non-null holder is never seen as a change.
     */
    public PermissionsHolder clicker = null;
    public String itemId = null;
    public PermissionStatus status = null;
    public String title = null;

    @Override
    public final void a(Object obj, int position) {
        t(position, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public final void b(int position, Object obj) {
        ComboPermissionItemView comboPermissionItemView = (ComboPermissionItemView) obj;
        t(position, "The model was changed during the bind call.");
        CardSummaryBinding binding = comboPermissionItemView.binding;
        // On each call a new DispatchClickListener wrapping the view replaces the root layout's
        // click listener.
        binding.rootLayout.setOnClickListener(new DispatchClickListener(comboPermissionItemView, 19));
        // The texts come from the view's fields rather than from this model's, so they reflect the
        // last setTitle and setDescription calls made on the view.
        binding.titleText.setText(comboPermissionItemView.title);
        binding.descriptionText.setText(comboPermissionItemView.description);
        // A null status gets the same image resource as any status whose ordinal is not 1.
        PermissionStatus permissionStatus = comboPermissionItemView.status;
        // The status with ordinal 1 gets its own icon
        binding.iconImage.setImageResource((permissionStatus != null && permissionStatus.ordinal() == 1) ? 2131231487 : 2131231488);
    }

    @Override
    public final void c(AppEpoxyController controller) {
        // The model registers itself with the controller before d is called with that controller.
        controller.addInternal(this);
        d(controller);
    }

    @Override
    public final int j(int i) {
        return i;
    }

    @Override
    public final AppEpoxyModel l(long id) {
        // Returns this model instead of the superclass result, so the caller keeps this subtype.
        super.l(id);
        return this;
    }

    @Override
    public final int i() {
        // The view is built in h, so there is no layout resource to report and any request for one
        // throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final void s(Object obj) {
    }

    @Override
    public final View h(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        ComboPermissionItemView comboPermissionItemView = new ComboPermissionItemView(context, null, 0);
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT: the card fills its parent's
        // width and takes the height its content needs.
        comboPermissionItemView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return comboPermissionItemView;
    }

    @Override
    public final int k() {
        return 0;
    }

    @Override
    public final void e(AppEpoxyModel previousModel, Object obj) {
        ComboPermissionItemView comboPermissionItemView = (ComboPermissionItemView) obj;
        // A previous model of any other class gives nothing to diff against, so all five setters
        // run, as in f.
        if (!(previousModel instanceof ComboPermissionItemViewModel)) {
            comboPermissionItemView.setTitle(this.title);
            comboPermissionItemView.setClicker(this.clicker);
            comboPermissionItemView.setItemId(this.itemId);
            comboPermissionItemView.setDescription(this.description);
            comboPermissionItemView.setStatus(this.status);
            return;
        }
        ComboPermissionItemViewModel comboPermissionItemViewModel = (ComboPermissionItemViewModel) previousModel;
        String str = this.title;
        // Null-safe test used for each string and for the status: the setter runs when exactly one
        // side is null, or when both are set and unequal. Example: title "A" after "A" skips
        // setTitle, while "A" after null calls it.
        if (str != null ? !str.equals(comboPermissionItemViewModel.title) : comboPermissionItemViewModel.title != null) {
            comboPermissionItemView.setTitle(this.title);
        }
        PermissionsHolder permissionsHolder = this.clicker;
        // The view's clicker changes only when null-ness flips; a new non-null holder following
        // another non-null one leaves the view's holder as it was.
        if ((permissionsHolder == null) != (comboPermissionItemViewModel.clicker == null)) {
            comboPermissionItemView.setClicker(permissionsHolder);
        }
        String str2 = this.itemId;
        if (str2 != null ? !str2.equals(comboPermissionItemViewModel.itemId) : comboPermissionItemViewModel.itemId != null) {
            comboPermissionItemView.setItemId(this.itemId);
        }
        String str3 = this.description;
        if (str3 != null ? !str3.equals(comboPermissionItemViewModel.description) : comboPermissionItemViewModel.description != null) {
            comboPermissionItemView.setDescription(this.description);
        }
        PermissionStatus permissionStatus = this.status;
        PermissionStatus permissionStatus2 = comboPermissionItemViewModel.status;
        if (permissionStatus != null ? !permissionStatus.equals(permissionStatus2) : permissionStatus2 != null) {
            comboPermissionItemView.setStatus(this.status);
        }
    }

    @Override
    public final void f(Object obj) {
        ComboPermissionItemView comboPermissionItemView = (ComboPermissionItemView) obj;
        // Sets every field, nulls included, so nothing from an earlier bind of this view survives.
        comboPermissionItemView.setTitle(this.title);
        comboPermissionItemView.setClicker(this.clicker);
        comboPermissionItemView.setItemId(this.itemId);
        comboPermissionItemView.setDescription(this.description);
        comboPermissionItemView.setStatus(this.status);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equal only to another model of this class that the superclass also counts as equal, with
        // matching itemId, title, description and status, and a clicker that is either null on
        // both or set on both.
        if ((obj instanceof ComboPermissionItemViewModel) && super.equals(obj)) {
            ComboPermissionItemViewModel comboPermissionItemViewModel = (ComboPermissionItemViewModel) obj;
            comboPermissionItemViewModel.getClass();
            String str = this.itemId;
            if (str != null) {
                if (!str.equals(comboPermissionItemViewModel.itemId)) {
                    return false;
                }
            } else if (comboPermissionItemViewModel.itemId != null) {
                return false;
            }
            String str2 = this.title;
            if (str2 != null) {
                if (!str2.equals(comboPermissionItemViewModel.title)) {
                    return false;
                }
            } else if (comboPermissionItemViewModel.title != null) {
                return false;
            }
            String str3 = this.description;
            if (str3 != null) {
                if (!str3.equals(comboPermissionItemViewModel.description)) {
                    return false;
                }
            } else if (comboPermissionItemViewModel.description != null) {
                return false;
            }
            PermissionStatus permissionStatus = this.status;
            if (permissionStatus != null) {
                if (!permissionStatus.equals(comboPermissionItemViewModel.status)) {
                    return false;
                }
            } else if (comboPermissionItemViewModel.status != null) {
                return false;
            }
            return (this.clicker == null) == (comboPermissionItemViewModel.clicker == null);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = super.hashCode() * 31;
        String str = this.itemId;
        // The four zero terms only add multiplications: the superclass hash ends up multiplied by
        // 31 to the fifth power before itemId's hash is added, and each later field adds one more
        // factor of 31.
        int hashCode2 = (((((hashCode + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.title;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.description;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        PermissionStatus permissionStatus = this.status;
        int hashCode5 = (hashCode4 + (permissionStatus != null ? permissionStatus.hashCode() : 0)) * 31;
        PermissionsHolder permissionsHolder = this.clicker;
        // clicker adds 1 or 0, which matches equals looking only at its null-ness, so equal models
        // always hash alike.
        return hashCode5 + (permissionsHolder != null ? 1 : 0);
    }

    @Override
    public final String toString() {
        // The clicker part uses the holder's own toString, and the superclass text is appended
        // after the closing brace.
        return "ComboPermissionItemViewModel_{itemId_String=" + this.itemId + ", title_String=" + this.title + ", description_String=" + this.description + ", status_PermissionStatus=" + this.status + ", clicker_ComboPermissionItemClicker=" + this.clicker + "}" + super.toString();
    }
}
