package app.fraud;

import androidx.room.Dao;

import java.util.ArrayList;

/**
 * Room DAO of the web threat protection database (tables WtpHistory, WtpBWList, WtpCache); its
 * writes are done by the tasks of this package through the statements and adapters of
 * {@link WtpDaoImpl}.
 */
@Dao
public interface WtpDao {

    /** Every row of WtpCache, as cache entries. */
    ArrayList getAllCache();
}
