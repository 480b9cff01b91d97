/*
 * Turns scan-result JSON into sorted lists of ScanContent and ScanItem objects, and rewrites the
 * "Current" value of items inside that JSON. Two layouts are handled: in one, each top-level key
 * holds an object with an "ID" and an "Items" array; in the other, it holds a "Response" array and
 * no content id. The parsers build one ScanContent per top-level key, tagged with that key, and
 * fill it with ScanItem objects. They then sort the items and the contents by ids parsed as ints,
 * through the private comparators. The update methods parse the text again, change matching items
 * in place and return the re-serialized JSON.
 */
package com.pelsavio.socialprivacyscanner.core.util;

import android.text.TextUtils;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.socialprivacyscanner.core.model.ScanContent;
import com.pelsavio.socialprivacyscanner.core.model.ScanItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import text.StringUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import app.core2.TmmsLogger2;

public final class JSONHelper {

    /**
     * Every method is static, so INSTANCE carries no state; the private constructor keeps it the
     * only instance.
     */
    public static final JSONHelper INSTANCE = new JSONHelper();
    
    private JSONHelper() {
    }

    /**
     * Builds one ScanContent per top-level key, with its tag set to that key and its id taken from
     * the nested "ID". Each content object needs an "Items" array, and each item needs a "Risk"
     * array and a "PossibleValue" object. A missing one fails inside the try, as does a
     * non-numeric ID during sorting. Every such failure surfaces as a checked Exception wrapping
     * the cause, so no partial list is ever returned.
     */
    public static final List<ScanContent> parseScanJSONString2DataObject(String str) throws Exception {
        RuntimeHelpers.j(str, "str");
        ArrayList<ScanContent> contentList = new ArrayList<>();
        try {
            JSONObject mainObject = new JSONObject(str);
            Iterator<String> keys = mainObject.keys();
            while (keys.hasNext()) {
                String keyString = keys.next();
                TmmsLogger2.debugMessage("key: " + keyString);
                JSONObject contentObject = mainObject.optJSONObject(keyString);
                // optString yields "" for a missing ID, and "" later makes Integer.parseInt throw
                // in the content sort.
                String contentId = contentObject.optString("ID");
                JSONArray itemsArray = contentObject.getJSONArray("Items");
                ArrayList<ScanItem> itemList = new ArrayList<>();
                int length = itemsArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObject = itemsArray.optJSONObject(i);
                    String itemId = itemObject.optString("ID");
                    // Each risk entry is read with getInt, so a numeric string is accepted too.
                    // For example, Risk [1, "2"] gives {"1", "2"}, which can then be matched
                    // against the Current string.
                    JSONArray riskArray = itemObject.optJSONArray("Risk");
                    HashSet<String> riskSet = new HashSet<>();
                    int riskLength = riskArray.length();
                    for (int j = 0; j < riskLength; j++) {
                        riskSet.add(String.valueOf(riskArray.getInt(j)));
                    }
                    String title = itemObject.optString("Title");
                    String desc = itemObject.optString("Desc");
                    // Collects the numbered values this item may be set to; an element that is not
                    // an Integer counts as 0. If "possibleFixValue" is absent the set stays empty,
                    // and no PossibleValue entry survives the filter below.
                    HashSet fixValues = new HashSet();
                    JSONArray fixValueArray = itemObject.optJSONArray("possibleFixValue");
                    if (fixValueArray != null) {
                        int fixLength = fixValueArray.length();
                        for (int j = 0; j < fixLength; j++) {
                            Object value = fixValueArray.get(j);
                            Integer num = value instanceof Integer ? (Integer) value : null;
                            fixValues.add(num != null ? num.intValue() : 0);
                        }
                    }
                    JSONObject possibleValueObject = itemObject.optJSONObject("PossibleValue");
                    TreeMap<Integer, String> possibleValueMap = new TreeMap<>();
                    Iterator<String> pvKeys = possibleValueObject.keys();
                    while (pvKeys.hasNext()) {
                        String pvId = pvKeys.next();
                        String possibleValue = possibleValueObject.optString(pvId);
                        try {
                            RuntimeHelpers.i(pvId, "pvId");
                            // Only PossibleValue entries whose numeric key is listed in
                            // possibleFixValue are kept. For example, fix values [1, 3] with
                            // {"1":"a","2":"b","3":"c"} give the map {1=a, 3=c}.
                            if (fixValues.contains(Integer.parseInt(pvId))) {
                                Integer pvKey = Integer.parseInt(pvId);
                                RuntimeHelpers.i(possibleValue, "possibleValue");
                                possibleValueMap.put(pvKey, possibleValue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String current = itemObject.optString("Current");
                    // Arrays.copyOf to length 7 keeps the seven arguments unchanged for the format
                    // string's seven placeholders.
                    String message = String.format("[ID=%s] itemId:%s, risk:%s, title:%s, desc:%s, possibleValue:%s, current:%s", Arrays.copyOf(new Object[]{contentId, itemId, riskSet.toString(), title, desc, possibleValueMap.toString(), current}, 7));
                    RuntimeHelpers.i(message, "format(format, *args)");
                    TmmsLogger2.debugMessage(message);
                    ScanItem scanItem = new ScanItem();
                    scanItem.setItemId(itemId);
                    scanItem.setRiskSet(riskSet);
                    scanItem.setTitle(title);
                    scanItem.setDesc(desc);
                    scanItem.setPossibleValueMap(possibleValueMap);
                    scanItem.setCurrent(current);
                    // An item is kept when either its title or its desc is non-empty; missing
                    // fields come back from optString as "", so an item lacking both is dropped.
                    if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
                        itemList.add(scanItem);
                    }
                }
                // Items are ordered by id parsed as an int rather than as text, so "9" and "10"
                // are compared as 9 and 10.
                Collections.sort(itemList, JSONHelper::scanItemIdOrder);
                ScanContent scanContent = new ScanContent();
                scanContent.setId(contentId);
                scanContent.setTag(keyString);
                scanContent.setItemList(itemList);
                contentList.add(scanContent);
            }
            Collections.sort(contentList, JSONHelper::scanContentIdOrder);
            return contentList;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /** Orderings of parsed items and contents by id (ItemComparator kinds 7 to 10). */
    public static int compareScanItemIds(ScanItem a, ScanItem b) {
        return scanItemIdOrder(a, b);
    }

    public static int compareScanContentIds(ScanContent a, ScanContent b) {
        return scanContentIdOrder(a, b);
    }

    public static int compareTwitterItemIds(ScanItem a, ScanItem b) {
        return twitterItemIdOrder(a, b);
    }

    public static int compareTwitterContentIds(ScanContent a, ScanContent b) {
        return twitterContentIdOrder(a, b);
    }

    /**
     * Parses both item ids with Integer.parseInt and passes the ints to RuntimeHelpers.compare. An
     * empty or non-numeric id throws NumberFormatException out of Collections.sort.
     */
    private static final int scanItemIdOrder(ScanItem scanItem, ScanItem scanItem2) {
        String itemId = scanItem.getItemId();
        Integer firstId = itemId != null ? Integer.parseInt(itemId) : null;
        String itemId2 = scanItem2.getItemId();
        Integer secondId = itemId2 != null ? Integer.parseInt(itemId2) : null;
        RuntimeHelpers.g(firstId);
        int firstValue = firstId;
        RuntimeHelpers.g(secondId);
        return RuntimeHelpers.compare(firstValue, secondId);
    }

    /**
     * Same int-parsing rule as for items, applied to each content's ID; every content ID must be a
     * numeric string.
     */
    private static final int scanContentIdOrder(ScanContent scanContent, ScanContent scanContent2) {
        String id = scanContent.getId();
        Integer firstId = id != null ? Integer.parseInt(id) : null;
        String id2 = scanContent2.getId();
        Integer secondId = id2 != null ? Integer.parseInt(id2) : null;
        RuntimeHelpers.g(firstId);
        int firstValue = firstId;
        RuntimeHelpers.g(secondId);
        return RuntimeHelpers.compare(firstValue, secondId);
    }

    /**
     * Reads the layout in which each top-level key holds a "Response" array of items. It differs
     * from the other parser in three ways: there is no possibleFixValue filter, so every
     * PossibleValue entry with a numeric key is kept; string fields are passed through
     * StringUtils2.trim before storing; and every content gets the fixed id "0". "Risk" and
     * "PossibleValue" must still be present, and failures surface as a wrapped Exception.
     */
    public static final List<ScanContent> parseTwitterJson(String str) throws Exception {
        RuntimeHelpers.j(str, "str");
        ArrayList<ScanContent> contentList = new ArrayList<>();
        try {
            JSONObject mainObject = new JSONObject(str);
            Iterator<String> keys = mainObject.keys();
            while (keys.hasNext()) {
                String keyString = keys.next();
                TmmsLogger2.debugMessage("key: " + keyString);
                JSONArray responseArray = mainObject.optJSONObject(keyString).getJSONArray("Response");
                ArrayList<ScanItem> itemList = new ArrayList<>();
                int length = responseArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObject = responseArray.optJSONObject(i);
                    String itemId = itemObject.optString("ID");
                    JSONArray riskArray = itemObject.optJSONArray("Risk");
                    HashSet<String> riskSet = new HashSet<>();
                    int riskLength = riskArray.length();
                    for (int j = 0; j < riskLength; j++) {
                        String risk = String.valueOf(riskArray.getInt(j));
                        riskSet.add(StringUtils2.trim(risk).toString());
                    }
                    String title = itemObject.optString("Title");
                    String desc = itemObject.optString("Desc");
                    JSONObject possibleValueObject = itemObject.optJSONObject("PossibleValue");
                    TreeMap<Integer, String> possibleValueMap = new TreeMap<>();
                    Iterator<String> pvKeys = possibleValueObject.keys();
                    while (pvKeys.hasNext()) {
                        String pvId = pvKeys.next();
                        String rawValue = possibleValueObject.optString(pvId);
                        RuntimeHelpers.i(rawValue, "possibleValueJSONObject.optString(pvId)");
                        String possibleValue = StringUtils2.trim(rawValue).toString();
                        try {
                            RuntimeHelpers.i(pvId, "pvId");
                            // Without a fix-value filter, {"1":"a","x":"b"} gives {1=a}; the "x"
                            // key throws in parseInt, is caught below and is skipped.
                            possibleValueMap.put(Integer.valueOf(Integer.parseInt(pvId)), possibleValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String current = itemObject.optString("Current");
                    String message = String.format("itemId:%s, risk:%s, title:%s, desc:%s, possibleValue:%s, current:%s", Arrays.copyOf(new Object[]{itemId, riskSet.toString(), title, desc, possibleValueMap.toString(), current}, 6));
                    RuntimeHelpers.i(message, "format(format, *args)");
                    TmmsLogger2.debugMessage(message);
                    ScanItem scanItem = new ScanItem();
                    RuntimeHelpers.i(itemId, "itemId");
                    // The stored, trimmed id is the value the item sort later parses, so it must
                    // still be numeric after StringUtils2.trim.
                    String trimmedItemId = StringUtils2.trim(itemId).toString();
                    scanItem.setItemId(trimmedItemId);
                    scanItem.setRiskSet(riskSet);
                    RuntimeHelpers.i(title, "title");
                    scanItem.setTitle(StringUtils2.trim(title).toString());
                    RuntimeHelpers.i(desc, "desc");
                    scanItem.setDesc(StringUtils2.trim(desc).toString());
                    scanItem.setPossibleValueMap(possibleValueMap);
                    RuntimeHelpers.i(current, "current");
                    scanItem.setCurrent(StringUtils2.trim(current).toString());
                    // The keep test uses the raw optString title and desc, not the trimmed values
                    // stored above.
                    if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
                        itemList.add(scanItem);
                    }
                }
                Collections.sort(itemList, JSONHelper::twitterItemIdOrder);
                ScanContent scanContent = new ScanContent();
                // With every content id set to "0", the content sort below compares 0 with 0 for
                // each pair, and only the tag tells contents apart.
                scanContent.setId("0");
                scanContent.setTag(keyString);
                scanContent.setItemList(itemList);
                contentList.add(scanContent);
            }
            Collections.sort(contentList, JSONHelper::twitterContentIdOrder);
            return contentList;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Applies the same int-parsing comparison to the trimmed Twitter item ids; an id that is empty
     * or not numeric throws out of the sort.
     */
    private static final int twitterItemIdOrder(ScanItem scanItem, ScanItem scanItem2) {
        String itemId = scanItem.getItemId();
        Integer firstId = itemId != null ? Integer.parseInt(itemId) : null;
        String itemId2 = scanItem2.getItemId();
        Integer secondId = itemId2 != null ? Integer.parseInt(itemId2) : null;
        RuntimeHelpers.g(firstId);
        int firstValue = firstId;
        RuntimeHelpers.g(secondId);
        return RuntimeHelpers.compare(firstValue, secondId);
    }

    /**
     * Here both ids are always "0", since parseTwitterJson sets them, so this comparator always
     * receives equal ints.
     */
    private static final int twitterContentIdOrder(ScanContent scanContent, ScanContent scanContent2) {
        String id = scanContent.getId();
        Integer firstId = id != null ? Integer.parseInt(id) : null;
        String id2 = scanContent2.getId();
        Integer secondId = id2 != null ? Integer.parseInt(id2) : null;
        RuntimeHelpers.g(firstId);
        int firstValue = firstId;
        RuntimeHelpers.g(secondId);
        return RuntimeHelpers.compare(firstValue, secondId);
    }

    /**
     * Sets "Current" on each item in any content's "Items" array whose ID passes RuntimeHelpers.b
     * against itemId. The loop does not stop at the first hit, so every such item in every content
     * changes. The method returns the re-serialized JSON, or "" when parsing or a missing "Items"
     * array raises JSONException; other exceptions are not caught here.
     */
    public static final String updateScanJSON(String scanJson, String itemId, String current) {
        RuntimeHelpers.j(scanJson, "scanJson");
        RuntimeHelpers.j(itemId, "itemId");
        RuntimeHelpers.j(current, "current");
        try {
            JSONObject mainObject = new JSONObject(scanJson);
            Iterator<String> keys = mainObject.keys();
            while (keys.hasNext()) {
                JSONObject contentObject = mainObject.optJSONObject(keys.next());
                JSONArray itemsArray = contentObject.getJSONArray("Items");
                int length = itemsArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObject = itemsArray.optJSONObject(i);
                    if (RuntimeHelpers.b(itemObject.optString("ID"), itemId)) {
                        // putOpt with a non-null value replaces an existing "Current" or adds one
                        // if the item had none.
                        itemObject.putOpt("Current", current);
                        TmmsLogger2.infoMessage("scanJson updated");
                    }
                }
            }
            // The whole document is re-serialized, including untouched contents, and the caller
            // has to parse it again to see the change as objects.
            String result = mainObject.toString();
            RuntimeHelpers.i(result, "jMainObject.toString()");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same update for the "Response" layout, applied to every matching item across all top-level
     * keys. It returns "" on JSONException, for example when a key lacks a "Response" array.
     */
    public static final String updateTwitterScanJSON(String scanJson, String itemId, String current) {
        RuntimeHelpers.j(scanJson, "scanJson");
        RuntimeHelpers.j(itemId, "itemId");
        RuntimeHelpers.j(current, "current");
        try {
            JSONObject mainObject = new JSONObject(scanJson);
            Iterator<String> keys = mainObject.keys();
            while (keys.hasNext()) {
                String keyString = keys.next();
                TmmsLogger2.debugMessage("key: " + keyString);
                JSONArray responseArray = mainObject.optJSONObject(keyString).getJSONArray("Response");
                int length = responseArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObject = responseArray.optJSONObject(i);
                    String id = itemObject.optString("ID");
                    if (id != null && RuntimeHelpers.b(id, itemId)) {
                        itemObject.putOpt("Current", current);
                        TmmsLogger2.infoMessage("scanJson updated");
                    }
                }
            }
            String result = mainObject.toString();
            RuntimeHelpers.i(result, "jMainObject.toString()");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
