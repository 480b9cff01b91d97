package phishcache;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached phishing verdict, a row of the phishing_data table, keyed by the checked URL.
 * PhishingDatabase drops rows older than seven days (by timestamp) when they are read.
 */
@Entity(tableName = "phishing_data")
public class PhishingResult {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "url")
    public String url;

    /** The URL the page ended on after redirects. */
    @ColumnInfo(name = "final_url")
    public String finalUrl;

    /** The brand or site the page imitates, if one was found. */
    @ColumnInfo(name = "target")
    public String target;

    @ColumnInfo(name = "has_favicon")
    public boolean hasFavicon;

    @ColumnInfo(name = "favicon_similarity")
    public double faviconSimilarity;

    @ColumnInfo(name = "dom_risk_score")
    public int domRiskScore;

    @ColumnInfo(name = "phish_similarity_score")
    public int phishSimilarityScore;

    @ColumnInfo(name = "is_phishing")
    public boolean isPhishing;

    /** How long the check took, in milliseconds. */
    @ColumnInfo(name = "duration")
    public long duration;

    /** When the verdict was recorded (System.currentTimeMillis()). */
    @ColumnInfo(name = "record_timestamp")
    public long timestamp;

    public PhishingResult(@NonNull String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PhishingResult{url=" + url + ", finalUrl=" + finalUrl + ", target=" + target
                + ", hasFavicon=" + hasFavicon + ", faviconSimilarity=" + faviconSimilarity
                + ", domRiskScore=" + domRiskScore + ", phishSimilarityScore=" + phishSimilarityScore
                + ", isPhishing=" + isPhishing + ", duration=" + duration + ", timestamp=" + timestamp + "}";
    }
}
