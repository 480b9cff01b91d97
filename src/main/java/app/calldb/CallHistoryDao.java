package app.calldb;

/**
 * Room DAO of the CallHistory table in "call.db"; CallHistoryDaoImpl holds the generated queries and
 * callers reach them through that class.
 */
public interface CallHistoryDao {
}
