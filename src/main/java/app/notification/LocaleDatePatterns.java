/*
 * Holds two lookup tables of date patterns keyed by language tag, either a bare language such as
 * "pt" or a language-region tag such as "pt-BR". The first table's patterns carry a year and a
 * month (MMMM or M); the second's carry the day of month, sometimes with the weekday (EEEE). Both
 * tables are filled once in the static initialiser and are never changed after that here.
 */
package app.notification;

import java.util.Comparator;
import java.util.TreeMap;

public abstract class LocaleDatePatterns {

    /**
     * Year-and-month patterns by tag; a tag that was not added, for example "en", gives null from
     * get.
     */
    public static final TreeMap monthPatterns;
    /**
     * Day patterns by tag, with the same keys as monthPatterns; any missing tag also gives null.
     */
    public static final TreeMap dayPatterns;

    static {
        TreeMap mutableMapOf;
        TreeMap mutableMapOf2;
        // Case-insensitive ordering makes "zh-cn", "ZH-CN" and "zh-CN" find the same entry.
        Comparator caseInsensitiveOrder = String.CASE_INSENSITIVE_ORDER;
        mutableMapOf = new TreeMap(caseInsensitiveOrder);
        mutableMapOf2 = new TreeMap(caseInsensitiveOrder);
        mutableMapOf.put("ru", "MMMM yyyy 'г.'");
        mutableMapOf.put("ru-RU", "MMMM yyyy 'г.'");
        mutableMapOf2.put("ru", "d");
        mutableMapOf2.put("ru-RU", "d");
        mutableMapOf.put("pt", "MMMM' de 'yyyy");
        mutableMapOf.put("pt-BR", "MMMM' de 'yyyy");
        mutableMapOf.put("pt-PT", "MMMM' de 'yyyy");
        mutableMapOf2.put("pt", "EEEE d");
        mutableMapOf2.put("pt-BR", "EEEE d");
        mutableMapOf2.put("pt-PT", "EEEE d");
        mutableMapOf.put("zh", "yyyy'年'M'月'");
        mutableMapOf.put("zh-TW", "yyyy'年'M'月'");
        mutableMapOf.put("zh-HK", "yyyy'年'M'月'");
        mutableMapOf.put("zh-CN", "yyyy'年'M'月'");
        mutableMapOf2.put("zh", "d'日'");
        mutableMapOf2.put("zh-TW", "d'日'");
        mutableMapOf2.put("zh-HK", "d'日'");
        mutableMapOf2.put("zh-CN", "d'日'");
        mutableMapOf.put("es", "MMMM' de 'yyyy");
        mutableMapOf.put("es-ES", "MMMM' de 'yyyy");
        mutableMapOf2.put("es", "EEEE d");
        mutableMapOf2.put("es-ES", "EEEE d");
        mutableMapOf.put("it", "MMMM yyyy");
        mutableMapOf.put("it-IT", "MMMM yyyy");
        mutableMapOf2.put("it", "EEEE d");
        mutableMapOf2.put("it-IT", "EEEE d");
        mutableMapOf.put("nl", "MMMM yyyy");
        mutableMapOf.put("nl-NL", "MMMM yyyy");
        mutableMapOf.put("nl-BE", "MMMM yyyy");
        mutableMapOf2.put("nl", "EEEE d");
        mutableMapOf2.put("nl-NL", "EEEE d");
        mutableMapOf2.put("nl-BE", "EEEE d");
        mutableMapOf.put("fr", "MMMM yyyy");
        mutableMapOf.put("fr-FR", "MMMM yyyy");
        mutableMapOf.put("fr-CA", "MMMM yyyy");
        mutableMapOf2.put("fr", "EEEE d");
        mutableMapOf2.put("fr-FR", "EEEE d");
        // Differs from the other French tags: fr-CA shows only the day number, with no weekday.
        mutableMapOf2.put("fr-CA", "d");
        mutableMapOf.put("vi", "MMMM yyyy");
        mutableMapOf.put("vi-VN", "MMMM yyyy");
        mutableMapOf2.put("vi", "d");
        mutableMapOf2.put("vi-VN", "d");
        mutableMapOf.put("ko", "yyyy'년' M'월'");
        mutableMapOf.put("ko-KR", "yyyy'년' M'월'");
        mutableMapOf2.put("ko", "d'일'");
        mutableMapOf2.put("ko-KR", "d'일'");
        mutableMapOf.put("de", "MMMM yyyy");
        mutableMapOf.put("de-DE", "MMMM yyyy");
        mutableMapOf2.put("de", "EEEE d");
        mutableMapOf2.put("de-DE", "EEEE d");
        mutableMapOf.put("tr", "MMMM yyyy");
        mutableMapOf.put("tr-TR", "MMMM yyyy");
        // Turkish puts the day number before the weekday, the reverse of the "EEEE d" entries.
        mutableMapOf2.put("tr", "d EEEE");
        mutableMapOf2.put("tr-TR", "d EEEE");
        mutableMapOf.put("ja", "yyyy'年'M'月'");
        mutableMapOf.put("ja-JP", "yyyy'年'M'月'");
        mutableMapOf2.put("ja", "d'日'");
        mutableMapOf2.put("ja-JP", "d'日'");
        // Published only after every entry is in place, so readers never see a partly filled
        // table.
        monthPatterns = mutableMapOf;
        dayPatterns = mutableMapOf2;
    }

}
