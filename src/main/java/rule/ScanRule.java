/*
 * Holds a scan verdict: category, score, risk, wildcard level, time to live and timestamp, with
 * defaults of score 100 and wildcard -1. toString renders the category as its nonzero bytes from
 * high to low, followed by the other values.
 */
package rule;

import app.util.LogHelper;

public class ScanRule
{
    public static final int[] CATEGORY_VALUES = {56, 93, 97};

    /** 分類 */
    public int category;

    /** 分數 */
    public int score;

    /** 風險 */
    public int risk;

    /** 通配等級 */
    public int wildcardLevel;

    /** 存活時間 */
    public long timeToLive;

    public long timestamp;

    public ScanRule()
    {
        category = 0;
        score = 100;
        risk = 0;
        wildcardLevel = -1;
        timeToLive = 0;
        timestamp = 0;
    }

    public ScanRule(int _category, int _score, int _darkness, int _wildcard, long _ttl)
    {
        this();

        category = _category;
        score = _score;
        risk = _darkness;
        wildcardLevel = _wildcard;
        timeToLive = _ttl;
    }

    /**
     * Copies every field except timestamp, which stays 0 from this(). A null source leaves all
     * defaults.
     */
    public ScanRule(ScanRule rhs)
    {
        this();

        if(rhs == null) return;

        int nCategory = rhs.category;
        int nScore = rhs.score;
        int nDarkness = rhs.risk;
        int nWildcard = rhs.wildcardLevel;
        long nTTL = rhs.timeToLive;

        category = nCategory;
        score = nScore;
        risk = nDarkness;
        wildcardLevel = nWildcard;
        timeToLive = nTTL;
    }

    @Override
    public String toString()
    {
        StringBuilder sbDesc = new StringBuilder();

        String szStr = "";

        szStr += "category: ";

        // A zero category prints [0] rather than empty brackets.
        if(category == 0)
        {
            szStr += "[0]";
        }
        else
        {
            int nCount = 0;

            szStr += "[";

            // each byte of the category holds one value
            for(int nIndex = 0; nIndex < 4; ++nIndex)
            {
                // Shifting left by 8 times the index drops the higher bytes, and >>> 24 keeps the
                // next byte unsigned. So 0x01000200 yields 1, 0, 2, 0 and prints [1, 2], since
                // zero bytes are skipped.
                int nCheck = (category << nIndex * 8) >>> 24;

                if(nCheck != 0)
                {
                    if(nCount > 0) szStr = LogHelper.concat(szStr, ", ");

                    szStr += nCheck;

                    ++nCount;
                }
            }

            szStr = LogHelper.concat(szStr, "]");
        }

        szStr += ", score: " + score;
        szStr += ", risk: " + risk;
        szStr += ", timeToLive: " + timeToLive;
        szStr += ", wildcard level: " + wildcardLevel;

        sbDesc.append(szStr);

        return sbDesc.toString();
    }
}
