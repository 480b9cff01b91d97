package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.text.TextUtils;

/**
 * The utility class that processes the data format of the string.
 */
public final class EsatStringFormatChecker {
    private EsatStringFormatChecker() {
    }

    /**
     * Determines if a given string only contains alphanumeric characters.
     *
     * @param target String to be determined.
     * @return Result of string contains alphanumeric characters only or not.
     */
    public static boolean isAlphanumeric(String target) {
        return target.matches("[0-9A-Za-z]+");
    }

    /**
     * Determines if the given string only contains the first-half size characters.
     *
     * @param target String to be determined.
     * @return Result of string contains first-half size characters only or not.
     */
    public static boolean isAscii(String target) {
        return target.matches("\\p{ASCII}+");
    }

    /**
     * Determines if the given string is blank.
     *
     * @param target String to be determined.
     * @return Result of string is a blank or not.
     */
    public static boolean isBlank(String target) {
        return TextUtils.isEmpty(target);
    }

    /**
     * Determines if the unavailable character is inluded in given string.
     *
     * @param target String to be determined.
     * @return Result of unavailable character is inluded in given string.
     */
    public static boolean isForbiddenCharIncluded(String target) {
        return target.matches("");
    }

    /**
     * Determines if the full size character is inluded in given string.
     *
     * @param target String to be determined.
     * @return Result of full size character is inluded in given string.
     */
    public static boolean isFullSizeCharIncluded(String target) {
        return target.matches("");
    }

    /**
     * Determines if the half width Kana is inluded in given string.
     *
     * @param target String to be determined.
     * @return Result of half width Kana is inluded in given string.
     */
    public static boolean isHalfWidthKanaIncluded(String target) {
        return target.matches("");
    }

    /**
     * Determines if a given string only contains an numeric characters.
     *
     * @param target String to be determined.
     * @return Result of string contains numeric characters only or not.
     */
    public static boolean isNumeric(String target) {
        return target.matches("[0-9]+");
    }

    /**
     * Trimming the given string with the white space.
     *
     * @param target The given string.
     * @return Trimmied String.
     */
    public static String trimAlsoFullSizeSpace(String target) {
        return target.replaceAll("", "")
                        .replaceAll("", "");
    }
}
