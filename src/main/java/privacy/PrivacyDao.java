package privacy;

/**
 * The DAO of the mars_record table as MarsDataBase hands it out (getUnknownAppDao); the
 * implementation is app.lock.gateway.MarsRecordDao, through MarsRecordContract.
 */
public interface PrivacyDao {
}
