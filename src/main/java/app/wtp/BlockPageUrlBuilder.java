/*
 * Builds the online block page address for a blocked URL. It starts from a fixed base, the mapped
 * device locale and the encoded URL, then adds parameters chosen by the rule's blockedType. Type 0
 * adds the category name, rating text, category bytes as TypeInt and the clamped risk as
 * RatingInt. Type 1 adds the category name with zero ints, and types 2 and 3 use the blocked-list
 * type text instead. Only types 0 and 2 append OpenBlockPage=true.
 */
package app.wtp;

import android.content.Context;
import android.net.Uri;

import app.callblock.LocaleMapper;
import app.icon.AppUtils;
import rule.BlockRule;
import app.util.LogHelper;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.Arrays;
import java.util.HashMap;

public abstract class BlockPageUrlBuilder {
  /** Per-package browser component cache (package name to the activity that shows the block page). */
  public static final HashMap<String, android.content.ComponentName> urlCache = new HashMap<>();

  public static final String buildBlockPageUrl(Context c, String blockedUrl, BlockRule rule) {
    com.google.gson.internal.bind.RuntimeHelpers.j(c, "c");
    com.google.gson.internal.bind.RuntimeHelpers.j(blockedUrl, "blockedUrl");

    String locale = LocaleMapper.mapLocale(c.getResources().getConfiguration().locale.toString());
    String query = String.format("LOCALE=%s&Address=%s", Arrays.copyOf(new Object[] { locale, Uri.encode(blockedUrl) }, 2));
    com.google.gson.internal.bind.RuntimeHelpers.i(query, "format(format, *args)");

    String url = "https://blockpage.example/utility/mobile/WTPBlockPage?OEM=NTTW&".concat(query);
    // The category is packed into bytes. A risk of 4 or more becomes 0 so that it stays within
    // WtpLogDetailActivity.riskLevelNames.
    int score = rule.category;
    int risk = rule.risk;
    // ratings out of range fall back to the first one
    if (risk >= 4) {
      risk = 0;
    }

    switch (rule.blockedType) {
      case 0: { // by WRS
        String typePart = LogHelper.concat(LogHelper.concat(url, "&Type="), Uri.encode(AppUtils.getCategoryName(score, c)));
        // The rating text is the string resource at riskLevelNames[risk] for the clamped risk.
        // RatingInt below carries the same clamped number.
        query = String.format("&Rating=%s", Arrays.copyOf(new Object[] { c.getString(com.pelsavio.tmmssuite.consumer.wtp.common.WtpLogDetailActivity.riskLevelNames[risk]) }, 1));
        com.google.gson.internal.bind.RuntimeHelpers.i(query, "format(format, *args)");
        String ratingPart = LogHelper.concat(typePart, query);

        String typeInt;
        if (score != 0) {
          // every non-zero byte of the category, joined with '|'
          StringBuffer buffer = new StringBuffer();
          for (int i = 0; i < 4; i++) {
            // Shift binds tighter than &, so this takes byte i, lowest byte first. For example,
            // 0x00030005 yields 5, then 3, giving TypeInt "5|3".
            int part = score >> i * 8 & 0xff;
            if (part != 0) {
              buffer.append(String.valueOf(part));
              buffer.append('|');
            }
          }
          if (buffer.length() > 1) {
            // Drops the '|' left after the last appended byte.
            buffer.deleteCharAt(buffer.length() - 1);
            typeInt = buffer.toString();
          } else {
            typeInt = "0";
          }
        } else {
          typeInt = "0";
        }
        query = String.format("&TypeInt=%s", Arrays.copyOf(new Object[] { typeInt }, 1));
        com.google.gson.internal.bind.RuntimeHelpers.i(query, "format(format, *args)");
        String typeIntPart = LogHelper.concat(ratingPart, query);
        query = String.format("&RatingInt=%d", Arrays.copyOf(new Object[] { Integer.valueOf(risk) }, 1));
        com.google.gson.internal.bind.RuntimeHelpers.i(query, "format(format, *args)");
        String wrsPart = LogHelper.concat(LogHelper.concat(typeIntPart, query), "&BlockedType=WRS");

        StringBuilder builder = new StringBuilder();
        builder.append(wrsPart);
        builder.append("&OpenBlockPage=true");
        url = builder.toString();
        break;
      }
      case 1: { // by PC
        // PC blocks send the category name, but TypeInt and RatingInt are fixed at 0, and there is
        // no rating text and no OpenBlockPage flag.
        StringBuilder builder = LogHelper.concatToBuilder(
                LogHelper.concat(LogHelper.concat(url, "&Type="), Uri.encode(AppUtils.getCategoryName(score, c))),
                "&BlockedType=PC&TypeInt=0&RatingInt=0");
        url = builder.toString();
        break;
      }
      case 2: { // by WRS
        // The blocked-list type text from resources replaces the category name, and both ints are
        // fixed at 0.
        query = String.format("&Type=%s&TypeInt=0&RatingInt=0&BlockedType=WRS", Arrays.copyOf(new Object[] { c.getString(R.string.risk_type_on_blocked_list) }, 1));
        com.google.gson.internal.bind.RuntimeHelpers.i(query, "format(format, *args)");
        String wrsPart = LogHelper.concat(url, query);
        StringBuilder builder = new StringBuilder();
        builder.append(wrsPart);
        builder.append("&OpenBlockPage=true");
        url = builder.toString();
        break;
      }
      case 3: // by PC
        query = String.format("&Type=%s&TypeInt=0&RatingInt=0&BlockedType=PC", Arrays.copyOf(new Object[] { c.getString(R.string.risk_type_on_blocked_list) }, 1));
        com.google.gson.internal.bind.RuntimeHelpers.i(query, "format(format, *args)");
        url = LogHelper.concat(url, query);
        break;
      // Any other blockedType leaves only the LOCALE and Address query on the base.
      default:
        break;
    }

    LogHelper.logConcat("createOnlineBlockPage onlineBlockPage: ", url, "BlockPage");

    return url;
  }
}
