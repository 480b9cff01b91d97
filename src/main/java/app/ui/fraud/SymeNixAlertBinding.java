package app.ui.fraud;

import android.widget.TextView;

/**
 * One SKU row of the license extension page (ExtendProtection.createSkuHolder): the row view, its
 * "recommended" mark, the SKU's name, subtitle, price and price per month, and whether it is a
 * premium SKU. The row stays hidden until the product list fills it.
 */
public final class SymeNixAlertBinding {
    /** Row kind (4: a SKU row of the extension page). */
    public final int kind;
    public Object rootView;
    public Object recommendedLayout;
    public TextView nameText;
    public TextView subtitleText;
    public TextView priceText;
    public TextView monthPriceText;
    /** Boolean: the SKU is a premium one. */
    public Object premium = Boolean.FALSE;

    public SymeNixAlertBinding(int kind) {
        this.kind = kind;
    }
}
