package app.ui.fraud;

/**
 * One SKU row of the license extension page (ExtendProtection.createSkuHolder): the row view, its
 * "recommended" badge, the SKU's title, subtitle, price and duration (price per month) texts, and
 * the product the row sells once the product list fills it (app.callbacks2.TaskRunnable kind 2).
 * The row stays hidden until then.
 */
public final class SymeNixAlertBinding {
    /** Row kind (4: a SKU row of the extension page). */
    public final int kind;
    /** The row view. */
    public Object root;
    public Object recommendedBadge;
    /** TextViews of the row. */
    public Object titleText;
    public Object subtitleText;
    public Object priceText;
    public Object durationText;
    /** Boolean: the SKU is a premium one. */
    public Object premium = Boolean.FALSE;
    /** Boolean: the row is chosen for the premium support intro. */
    public Object selected = Boolean.FALSE;
    /** The product the row sells (strings from the product list). */
    public Object productId;
    public Object iapProductType;
    public Object productName;
    public Object priceDetail;
    public Object premiumService;

    public SymeNixAlertBinding(int kind) {
        this.kind = kind;
    }
}
