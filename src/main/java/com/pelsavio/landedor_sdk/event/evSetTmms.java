/*
 * Carries a seq given at construction, an optional message, URL and option keys, and Tmms settings
 * in two independent forms, an int array and a String-to-Integer map; all but the seq start null.
 */
package com.pelsavio.landedor_sdk.event;

import java.util.HashMap;

public class evSetTmms {

    private String seq;
    private String msg;
    private String url;
    private String[] optionKeys;
    /**
     * Kept separately from TmmsSettingsMap; setting one does not touch the other, so either or
     * both may be null.
     */
    private int[] TmmsSettings = null;
    private HashMap<String, Integer> TmmsSettingsMap = null;

    public evSetTmms(String seq) {
        this.seq = seq;
        this.msg = null;
        this.url = null;
        this.optionKeys = null;
    }

    public String getMsg() {
        return msg;
    }

    public String[] getOptionKeys() {
        return optionKeys;
    }

    public String getSeq() {
        return seq;
    }

    public String getUrl() {
        return url;
    }

    public int[] getTmmsSettings() {
        return TmmsSettings;
    }

    public HashMap getTmmsSettingsMap() {
        return TmmsSettingsMap;
    }


    public evSetTmms setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public evSetTmms setOptionKeys(String[] optionKeys) {
        this.optionKeys = optionKeys;
        return this;
    }

    public evSetTmms setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public evSetTmms setTmmsSettings(int[] tmmsSettings) {
        this.TmmsSettings = tmmsSettings;
        return this;
    }

    /**
     * Takes a raw HashMap, so its entries are not type-checked at compile time against the
     * String-to-Integer field type.
     */
    public evSetTmms setTmmsSettingsMap(HashMap set) {
        this.TmmsSettingsMap = set;
        return this;
    }

    public evSetTmms setUrl(String url) {
        this.url = url;
        return this;
    }

}
