/*
 * Reports the SDK version as a bare build number and a dotted string.
 */
package com.pelsavio.landedor_sdk;

public class VersionInfo {

    static public String getVersionNo() {
        return String.valueOf(154);
    }

    static public String getFullVerString() {
        return "1.3.154";
    }

}
