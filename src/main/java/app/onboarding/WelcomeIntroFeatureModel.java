/*
 * Epoxy model for one row of the welcome intro feature list, carrying position, total, image
 * resource, title and description. It creates its WelcomeIntroFeatureView in code and pushes its
 * five values onto that view through setters: all of them in f, or in e only those that differ
 * from a previous model. b then copies the view's own stored values into the view's binding and
 * hides the spacer on the last row. Equality and hashing cover the five values plus the base model
 * state. The row always spans the full grid width and has no layout resource.
 */
package app.onboarding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.bindings.EmptyStateBinding;

import com.airbnb.epoxy.AppEpoxyModel;
import com.airbnb.epoxy.AppGeneratedModel;
import com.airbnb.epoxy.AppEpoxyController;
import com.pelsavio.tmmssuite.consumer.main.ui.onboarding.WelcomeIntroFeatureView;

public final class WelcomeIntroFeatureModel extends AppEpoxyModel implements AppGeneratedModel {

    /**
     * Zero-based index of this row, compared with total to find the last row.
     */
    public int position = 0;

    /**
     * Number of rows in the list; stays 0 until set.
     */
    public int total = 0;

    public int imgRes = 0;

    /**
     * title and desc default to null, and equals and hashCode handle null for both.
     */
    public String title = null;

    public String desc = null;

    /**
     * Does no binding itself: it only casts the view and passes the position with a pre-bind stage
     * message to t.
     */
    public final void a(Object obj, int modelPosition) {
        WelcomeIntroFeatureView welcomeIntroFeatureView = (WelcomeIntroFeatureView) obj;
        t(modelPosition, "The model was changed between being added to the controller and being bound.");
    }

    public final void b(int modelPosition, Object obj) {
        WelcomeIntroFeatureView welcomeIntroFeatureView = (WelcomeIntroFeatureView) obj;
        t(modelPosition, "The model was changed during the bind call.");
        // Binding reads the values already stored on the view, not this model's fields, so f or e
        // must have pushed them first.
        EmptyStateBinding binding = welcomeIntroFeatureView.binding;
        binding.iconImage.setImageResource(welcomeIntroFeatureView.imgRes);
        // title goes to captionText and desc goes to titleText.
        binding.captionText.setText(welcomeIntroFeatureView.title);
        binding.titleText.setText(welcomeIntroFeatureView.desc);
        int viewPosition = welcomeIntroFeatureView.position;
        int viewTotal = welcomeIntroFeatureView.total;
        boolean visible = true;
        // the last item hides this view
        if (viewPosition == viewTotal - 1) {
            visible = false;
        }
        // 0 is View.VISIBLE and 8 is View.GONE. With total 4 the spacer is gone only at position
        // 3; with total 0 and the default position 0 it stays visible.
        binding.spacerView.setVisibility(visible ? 0 : 8);

    }

    public final void c(AppEpoxyController controller) {
        controller.addInternal(this);
        d(controller);
    }

    public final void e(AppEpoxyModel previousModel, Object obj) {
        WelcomeIntroFeatureView welcomeIntroFeatureView = (WelcomeIntroFeatureView) obj;
        // A previous model of another type gives nothing to compare against, so all five values
        // are pushed, as in f.
        if (!(previousModel instanceof WelcomeIntroFeatureModel)) {
            welcomeIntroFeatureView.setTotal(total);
            welcomeIntroFeatureView.setImgRes(imgRes);
            welcomeIntroFeatureView.setTitle(title);
            welcomeIntroFeatureView.setDesc(desc);
            welcomeIntroFeatureView.setPosition(position);
            return;
        }
        WelcomeIntroFeatureModel other = (WelcomeIntroFeatureModel) previousModel;
        // From here on, each value is pushed only if it differs from the previous model's value:
        // total 5 against 5 is skipped, while title "A" against null is set.
        int totalValue = total;
        if (totalValue != other.total) {
            welcomeIntroFeatureView.setTotal(totalValue);
        }
        int imgResValue = imgRes;
        if (imgResValue != other.imgRes) {
            welcomeIntroFeatureView.setImgRes(imgResValue);
        }
        String titleValue = title;
        // Null-safe check: null against null counts as unchanged, and null against a string counts
        // as changed.
        if (titleValue == null ? other.title != null : !titleValue.equals(other.title)) {
            welcomeIntroFeatureView.setTitle(title);
        }
        String descValue = desc;

        if (descValue == null ? other.desc != null : !descValue.equals(other.desc)) {
            welcomeIntroFeatureView.setDesc(desc);
        }
        int positionValue = position;
        if (positionValue != other.position) {
            welcomeIntroFeatureView.setPosition(positionValue);
        }
    }

    /**
     * Pushes all five values with no comparison, in the same order as e, with position last.
     */
    public final void f(Object obj) {
        WelcomeIntroFeatureView welcomeIntroFeatureView = (WelcomeIntroFeatureView) obj;
        welcomeIntroFeatureView.setTotal(total);
        welcomeIntroFeatureView.setImgRes(imgRes);
        welcomeIntroFeatureView.setTitle(title);
        welcomeIntroFeatureView.setDesc(desc);
        welcomeIntroFeatureView.setPosition(position);
    }

    public final View h(ViewGroup viewGroup) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the row fills the list
        // width and sizes to its content.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
        Context context = viewGroup.getContext();
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        // Built with a null attribute set and default style 0, because no XML inflation is
        // involved.
        WelcomeIntroFeatureView welcomeIntroFeatureView = new WelcomeIntroFeatureView(context, null, 0);
        welcomeIntroFeatureView.setLayoutParams(marginLayoutParams);
        return welcomeIntroFeatureView;
    }

    public final int i() {
        // Views come from h, so there is no layout id to return, and any caller that reaches this
        // gets an exception.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    public final int j(int totalSpanCount) {
        // Returning the full span count gives the row a whole grid row, for example 2 of 2 spans.
        return totalSpanCount;
    }

    public final int k() {
        return 0;
    }

    public final AppEpoxyModel l(long id) {
        // Passes the id to the base model and returns this, so calls can be chained on the
        // concrete type.
        super.l(id);
        return this;
    }

    public final void s(Object obj) {
        WelcomeIntroFeatureView welcomeIntroFeatureView = (WelcomeIntroFeatureView) obj;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("WelcomeIntroFeatureViewModel_{position_Int=");
        sb.append(position);
        sb.append(", total_Int=");
        sb.append(total);
        sb.append(", imgRes_Int=");
        sb.append(imgRes);
        sb.append(", title_String=");
        sb.append(title);
        sb.append(", desc_String=");
        sb.append(desc);
        sb.append("}");
        // The base model's string is appended after the closing brace.
        sb.append(super.toString());
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WelcomeIntroFeatureModel)) {
            return false;
        }
        // The base model state must match before the five fields are compared.
        if (!super.equals(obj)) {
            return false;
        }
        WelcomeIntroFeatureModel other = (WelcomeIntroFeatureModel) obj;
        other.getClass();
        if (position != other.position) {
            return false;
        }
        if (total != other.total) {
            return false;
        }
        if (imgRes != other.imgRes) {
            return false;
        }
        String titleValue = title;
        if (titleValue == null ? other.title != null : !titleValue.equals(other.title)) {
            return false;
        }
        String descValue = desc;

        // desc matches when both strings are equal or both are null.
        if (descValue != null) {
            return descValue.equals(other.desc);
        }
        if (other.desc == null) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Starts from the base hash, folds in four constant zero terms, then the ints, multiplying
        // by 31 at each step. Field order therefore matters: position 1 and total 2 hash
        // differently from position 2 and total 1.
        int hash = (((((((((((((super.hashCode() * 31) + 0) * 31) + 0) * 31) + 0) * 31) + 0) * 31) + position) * 31) + total) * 31) + imgRes;
        String titleValue = title;
        int descHash = 0;
        // A null title or desc adds 0, which matches the null-safe checks in equals.
        int hashCode = (hash * 31) + (titleValue != null ? titleValue.hashCode() : 0);
        String descValue = desc;
        if (descValue != null) {
            descHash = descValue.hashCode();
        }
        return (hashCode * 31) + descHash;
    }

}
