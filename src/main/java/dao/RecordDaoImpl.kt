package dao

/**
 * A records table's delete-all: the database and the prepared delete statement (a
 * SharedSQLiteStatement) that the dispatcher runs in a transaction.
 */
class RecordDaoImpl(@JvmField val database: Any, @JvmField val deleteStatement: Any)
