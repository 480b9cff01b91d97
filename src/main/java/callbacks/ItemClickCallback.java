package callbacks;

import android.view.View;

import com.pelsavio.socialprivacyscanner.adapter.PrivacyDialogAdapter;
import com.pelsavio.socialprivacyscanner.model.PrivacyItemData;

/**
 * Click on one row of a list, routed by kind. Kind 1: a choice in the social privacy scanner's
 * single-setting dialog (target the PrivacyDialogAdapter, item the chosen PrivacyItemData), which
 * becomes the setting's value in every row.
 */
public final class ItemClickCallback implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object item;

    public ItemClickCallback(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 1:
                PrivacyDialogAdapter.onItemClicked((PrivacyDialogAdapter) this.target, (PrivacyItemData) this.item, view);
                break;
            default:
                throw new IllegalStateException("unknown click kind " + this.kind);
        }
    }
}
