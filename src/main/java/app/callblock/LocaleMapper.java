/*
 * Turns an Android locale string into one of a fixed set of supported locale codes and formats it.
 * A static table is filled once at class load from MarsConfig.languageSet and maps regional
 * variants to a canonical code. mapLocale looks up the uppercased, dash-separated form and falls
 * back to "EN-US", and MarsConfig.japanMode forces "JA-JP". formatLocale applies a casing style
 * picked by GravityMapper.ordinal(3) and turns dashes into underscores.
 */
package app.callblock;

import android.text.TextUtils;

import jalnobex.MarsConfig;

import mapping.GravityMapper;

import java.util.HashMap;

public abstract class LocaleMapper {
    /**
     * Keys and values are uppercase with dashes, so lookups must use that form; the entries depend
     * on languageSet as read at class init, so changing it later has no effect.
     */
    public static final HashMap localeMap = new HashMap();
    
    public static final String mapLocale(String locale) {
        
        String mapped;
        // Cuts a script suffix such as "zh_HK_#Hant" down to "zh_HK"; index > 0 leaves a string
        // that starts with "_#" as it is.
        if (!TextUtils.isEmpty((CharSequence) locale)) {
            int index = locale.indexOf("_#");
            if (index > 0) {
                locale = locale.substring(0, index);
            }
        }
        
        // A null locale throws NullPointerException here; "en_gb" becomes "EN-GB", which the table
        // maps to "EN-US".
        String compatLocale = locale.toUpperCase().replaceAll("_", "-");
        mapped = (String) ((HashMap) localeMap).get(compatLocale);
        
        String defLocale;
        // Japan mode overrides the lookup, so every input, even one missing from the table, yields
        // "JA-JP".
        if (MarsConfig.japanMode) {
            defLocale = "JA-JP";
            mapped = "JA-JP";
        } else {
            defLocale = "EN-US";
        }
        
        // Locales not in the table come back as the default, e.g. "fr_FR" with languageSet "APAC"
        // gives "EN-US".
        return mapped == null ? defLocale : mapped;
    }
    
    public static final String formatLocale(String locale) {
        String formatted;
        switch (GravityMapper.ordinal(3)) {
            case 0:
                formatted = mapLocale(locale).toUpperCase();
                break;
            case 1:
                formatted = mapLocale(locale).toLowerCase();
                break;
            // Needs a mapped value of at least two characters, which every table value and default
            // has.
            case 2:
                formatted = mapLocale(locale).substring(0, 2);
                formatted = formatted.toLowerCase();
                StringBuilder builder = (new StringBuilder()).append(formatted);
                formatted = mapLocale(locale).substring(2);
                formatted = formatted.toUpperCase();
                formatted = builder.append(formatted).toString();
                break;
            default:
                formatted = mapLocale(locale);
        }
        
        formatted = formatted.replaceAll("-", "_");
        return formatted;
    }
    
    static {
        // The English variants are added whatever languageSet is.
        localeMap.put("EN-AU", "EN-US");
        localeMap.put("EN-BZ", "EN-US");
        localeMap.put("EN-CA", "EN-US");
        localeMap.put("EN-CB", "EN-US");
        localeMap.put("EN-IE", "EN-US");
        localeMap.put("EN-JM", "EN-US");
        localeMap.put("EN-NZ", "EN-US");
        localeMap.put("EN-PH", "EN-US");
        localeMap.put("EN-ZA", "EN-US");
        localeMap.put("EN-TT", "EN-US");
        localeMap.put("EN-GB", "EN-US");
        localeMap.put("EN-US", "EN-US");
        localeMap.put("EN-ZW", "EN-US");
        // languageSet must be non-null when the class loads; "ALL" turns on every group below.
        String languageSet = MarsConfig.languageSet;
        
        if (languageSet.equalsIgnoreCase("ALL") || languageSet.equalsIgnoreCase("JP") || languageSet.equalsIgnoreCase("CESSP")) {
            localeMap.put("JA-JP", "JA-JP");
        }
        
        if (languageSet.equalsIgnoreCase("ALL") || languageSet.equalsIgnoreCase("NABU") || languageSet.equalsIgnoreCase("EMEA") || languageSet.equalsIgnoreCase("CESSP")) {
            localeMap.put("FR-FR", "FR-FR");
            localeMap.put("FR-BE", "FR-FR");
            localeMap.put("FR-LU", "FR-FR");
            localeMap.put("FR-CH", "FR-FR");
            localeMap.put("FR-MC", "FR-FR");
            localeMap.put("FR-CA", "FR-FR");
            localeMap.put("ES-US", "ES-ES");
            localeMap.put("ES-ES", "ES-ES");
            localeMap.put("ES-AR", "ES-ES");
            localeMap.put("ES-BO", "ES-ES");
            localeMap.put("ES-CL", "ES-ES");
            localeMap.put("ES-CO", "ES-ES");
            localeMap.put("ES-CR", "ES-ES");
            localeMap.put("ES-DO", "ES-ES");
            localeMap.put("ES-EC", "ES-ES");
            localeMap.put("ES-GT", "ES-ES");
            localeMap.put("ES-HN", "ES-ES");
            localeMap.put("ES-MX", "ES-ES");
            localeMap.put("ES-NI", "ES-ES");
            localeMap.put("ES-PA", "ES-ES");
            localeMap.put("ES-PE", "ES-ES");
            localeMap.put("ES-PR", "ES-ES");
            localeMap.put("ES-PY", "ES-ES");
            localeMap.put("ES-SV", "ES-ES");
            localeMap.put("ES-UY", "ES-ES");
            localeMap.put("ES-VE", "ES-ES");
        }
        
        if (languageSet.equalsIgnoreCase("ALL") || languageSet.equalsIgnoreCase("EMEA") || languageSet.equalsIgnoreCase("CESSP")) {
            localeMap.put("DE-DE", "DE-DE");
            localeMap.put("DE-AT", "DE-DE");
            localeMap.put("DE-LI", "DE-DE");
            localeMap.put("DE-LU", "DE-DE");
            localeMap.put("DE-CH", "DE-DE");
            localeMap.put("IT-IT", "IT-IT");
            localeMap.put("IT-CH", "IT-IT");
            localeMap.put("NL-NL", "NL-NL");
            localeMap.put("NL-BE", "NL-NL");
            // Both Portuguese variants map to "PT-BR".
            localeMap.put("PT-PT", "PT-BR");
            localeMap.put("PT-BR", "PT-BR");
            localeMap.put("TR-TR", "TR-TR");
        }
        
        if (languageSet.equalsIgnoreCase("ALL") || languageSet.equalsIgnoreCase("EMEA")) {
            localeMap.put("RU-RU", "RU-RU");
            localeMap.put("RU-MO", "RU-RU");
        }
        
        if (languageSet.equalsIgnoreCase("ALL") || languageSet.equalsIgnoreCase("APAC")) {
            localeMap.put("ZH-CN", "ZH-CN");
            localeMap.put("ZH-SG", "ZH-CN");
            localeMap.put("ZH-HK", "ZH-TW");
            localeMap.put("ZH-MO", "ZH-TW");
            localeMap.put("ZH-TW", "ZH-TW");
            localeMap.put("KO-KR", "KO-KR");
        }
        
        if (languageSet.equalsIgnoreCase("ALL") || languageSet.equalsIgnoreCase("APAC") || languageSet.equalsIgnoreCase("CESSP")) {
            localeMap.put("VI-VN", "VI-VN");
            // Puts the same pairs again as the APAC block, which leaves the map unchanged, so the
            // Chinese entries are also present under "CESSP".
            localeMap.put("ZH-HK", "ZH-TW");
            localeMap.put("ZH-MO", "ZH-TW");
            localeMap.put("ZH-TW", "ZH-TW");
        }
        
        if (languageSet.equalsIgnoreCase("CESSP")) {
        }
        
    }
}
