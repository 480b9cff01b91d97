package appdb;

/**
 * The DAO of the mars_billing_app table (pay guard: whether an app is a billing app), as
 * MarsDataBase hands it out; app.usage.db.UsageDao implements it.
 */
public interface BillingAppDao {
}
