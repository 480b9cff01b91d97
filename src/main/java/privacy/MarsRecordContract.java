package privacy;

/** The mars_record DAO as the database declares it; app.lock.gateway.MarsRecordDao implements it. */
public interface MarsRecordContract extends PrivacyDao {
}
