/*
 * A URL check rule whose type chooses between a fixed test-URL match and the parental-control and
 * web-reputation checks. A nonzero type returns 1, with preset rating values on locInfo, when the
 * URL holds one of two fixed substrings, and 3 otherwise. Type 0 first looks for a blocked
 * category byte at the current PC level. Only if nothing was blocked does it compare the
 * reputation score with the threshold for the WRS level. It returns 1 when either check blocks and
 * 2 otherwise.
 */
package app.urlfilter;

import android.text.TextUtils;

import app.core2.TmmsLogger2;
import app.parentalcontrol.ParentalControlPrefs;
import app.urlpattern.IconConstants;

import com.google.gson.internal.bind.ObjectsUtil;

import java.util.List;

import app.util.LogHelper;

import net.lanvator.UrlCheckRule;
import net.lanvator.WtpCheckParam;

import rule.BlockRule;

import text.StringUtils2;

import web.PageEvent;

public final class ParentalWebFilter implements UrlCheckRule {
    public final int type;

    public ParentalWebFilter(int i) {
        this.type = i;
    }

    @Override // net.lanvator.UrlCheckRule
    public final int evaluate(PageEvent urlInfo, BlockRule locInfo, WtpCheckParam param) {
        int type = this.type;
        int i = 0;
        if (type != 0) {
            // A null urlInfo, WRS being disabled or an empty URL each return 3 before any
            // matching.
            if (urlInfo == null || !ParentalControlPrefs.isWrsEnabled() || TextUtils.isEmpty((String) urlInfo.url)) {
                return 3;
            }
            String url = (String) urlInfo.url;
            ObjectsUtil.checkNotNullValue(url, "urlInfo.url");
            if (!StringUtils2.contains(url, "vendor.example/demo-c/FeatureDemo", false)) {
                String url2 = (String) urlInfo.url;
                ObjectsUtil.checkNotNullValue(url2, "urlInfo.url");
                if (!StringUtils2.contains(url2, "qa.example/wtp_demo", false)) {
                    return 3;
                }
            }
            TmmsLogger2.infoMessage("feature demo test url:" + ((String) urlInfo.url));
            locInfo.blockedType = 0;
            locInfo.risk = 1;
            locInfo.score = 49;
            locInfo.category = 49;
            locInfo.wildcardLevel = -1;
            return 1;
        }
        // A pcException set by an earlier rule skips the category check entirely.
        if (ParentalControlPrefs.isPcEnabled() && !locInfo.pcException) {
            int pcLevel = ParentalControlPrefs.getPcLevel();
            int category = locInfo.category;
            // Levels other than 0, 1, 2 and 9 get no category list, so they never block here.
            if (pcLevel == 0 || pcLevel == 1 || pcLevel == 2 || pcLevel == 9) {
                List<Integer> categoryIds = IconConstants.getIdList(pcLevel);
                // each byte of the category value is a separate type
                int[] types = new int[4];
                for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                    // The arithmetic shift yields the bytes most significant first as signed
                    // values. Example: category 0x01020304 gives 1, 2, 3, 4, since 0x01020304 << 8
                    // is 0x02030400 and >> 24 of that is 2. A byte of 0x80 comes out as -128.
                    types[byteIndex] = (category << (byteIndex * 8)) >> 24;
                }
                TmmsLogger2.infoMessage("In checkParentControl, nType = " + category + ", type=" + types[0] + ", " + types[1] + ", " + types[2] + ", " + types[3]);
                int idIndex = 0;
                while (true) {
                    if (idIndex >= categoryIds.size()) {
                        break;
                    }
                    int typeIndex = 0;
                    while (true) {
                        if (typeIndex >= 4) {
                            break;
                        }
                        // The first category id equal to any of the four bytes ends both loops
                        // with the local result set to 1.
                        if (categoryIds.get(idIndex).intValue() == types[typeIndex]) {
                            i = 1;
                            break;
                        }
                        typeIndex++;
                    }
                    if (i != 0) {
                        break;
                    }
                    idIndex++;
                }
            }
            if (i != 0) {
                locInfo.blockedType = 1;
            }
        }
        if (i == 0 && ParentalControlPrefs.isWrsEnabled() && !locInfo.wrsException) {
            int wrsLevel = ParentalControlPrefs.getWrsLevel();
            int score = locInfo.score;
            boolean blockedByScore = false;
            // With bFilterUntested set, a score of exactly 71 is exempt from the threshold test;
            // levels outside 0 to 2 are never tested.
            if ((wrsLevel == 0 || wrsLevel == 1 || wrsLevel == 2) && (!param.bFilterUntested || 71 != score)) {
                StringBuilder builder = LogHelper.builderOf("In checkWebReputation, nScore = ", score, " WtpBlockConfig.WRS_LEVEL_SCORES[nWRSLevel] = ");
                builder.append(IconConstants.iconSizes[wrsLevel]);
                TmmsLogger2.debugMessage(builder.toString());
                // blocked when the score is at or below the threshold of the level
                if (score <= IconConstants.iconSizes[wrsLevel]) {
                    blockedByScore = true;
                }
            }
            if (blockedByScore) {
                locInfo.blockedType = 0;
                i = 1;
            }
        }
        return i != 0 ? 1 : 2;
    }
}
