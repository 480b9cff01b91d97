package progress;

/** A factory of a new object each time (create()). */
public interface BillingBase {

    Object create();
}
