package phishcache;

import androidx.room.Dao;

/** Access to the phishing_data table of PhishingDatabase. */
@Dao
public interface PhishingDao {

    /** The cached verdict for the URL, or null. */
    PhishingResult query(String url);

    /** Inserts the verdict, replacing an earlier one for the same URL. */
    void insert(PhishingResult item);

    /** Removes the verdict for the URL. */
    void delete(String url);
}
