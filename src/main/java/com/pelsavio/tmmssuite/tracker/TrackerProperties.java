/*
 * Thin helpers that set or clear FireBaseTracker properties, encode a boolean as "enable" or
 * "disable", and name a numeric priority.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Context;

import androidx.work.SharedHelpers;

public abstract class TrackerProperties {
    public static void setTrackerProperty(Context context, String key, String value){
        FireBaseTracker.getInstance(context).setProperty(key,value);
        SharedHelpers.v(new StringBuilder("setProperty key : ").append(key).append(" value : "), value, "FireBaseTracker");
    }
    public static void clearTrackerProperty(Context context, String key){
        // Passing null as the value is how a property is cleared.
        FireBaseTracker.getInstance(context).setProperty(key,null);
    }
    public static void setTrackerFlag(Context context, String key, boolean flag){
        FireBaseTracker.getInstance(context).setProperty(key,flag ? "enable" : "disable");
    }
    /**
     * 1 maps to "high" and 2 to "med". Every other value, including 0 and negative numbers, maps
     * to "low".
     */
    public static String priorityName(int p){
        if(p == 1) {
            return "high";
        } else if(p == 2) {
            return "med";
        }
        return "low";
    }
}
