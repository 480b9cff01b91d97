/*
 * Names the folders and script files that make up the update library, grouped into folder names,
 * engine scripts and helper scripts, with a version file. Only the names are defined in this
 * class; it holds no paths, and nothing here joins the names together.
 */
package com.pelsavio.socialprivacyscanner.core.constants;

public final class UpdateConstants {

    /**
     * This is a folder name only; the other folder constants are separate names, not paths beneath
     * it.
     */
    public static final String AU_FOLDER_NAME = "Library";

    public static final String FOLDER_NAME_3RDPARTY = "3rd_party";
    public static final String FOLDER_NAME_FACEBOOK = "Facebook";
    public static final String FOLDER_NAME_MFACEBOOK = "MFacebook";
    public static final String FOLDER_NAME_MTWITTER = "MTwitter";
    public static final String FOLDER_NAME_PSENGINE = "PSEngine";
    public static final String FOLDER_NAME_TWITTER = "Twitter";
    /**
     * fpsa.js and twsa.js, defined further down, are script names kept apart from the PS engine
     * files.
     */
    public static final String FPSA_JAVASCRIPT_FILE_NAME = "fpsa.js";
    public static final String FPS_ENGINE_FIX_FILE_NAME = "PSFix.js";
    public static final String FPS_ENGINE_SCAN_FILE_NAME = "PSScan.js";
    public static final String FPS_ENGINE_UTIL_FILE_NAME = "PSUtil.js";

    public static final UpdateConstants INSTANCE;
    /**
     * JS_FILENAME_JQUERY below has the same value, so a change to one of these two does not change
     * the other.
     */
    public static final String JQUERY_FILE_NAME = "jQuery.js";
    public static final String JQUERY_FOLDER_NAME = "jQuery";
    public static final String JS_FILENAME_CONSTANTS = "Constants.js";
    public static final String JS_FILENAME_CONTEXTHELPER = "ContextHelper.js";
    public static final String JS_FILENAME_FIXER = "Fixer.js";
    public static final String JS_FILENAME_FIXERHELPER = "FixerHelper.js";
    public static final String JS_FILENAME_JQUERY = "jQuery.js";
    public static final String JS_FILENAME_JQUERY_JSON = "jquery.json.js";
    /**
     * This is a separate file from JS_FILENAME_CONTEXTHELPER, and only the 7.0 in its name tells
     * the two apart.
     */
    public static final String JS_FILENAME_PC_CONTEXTHELPER = "ContextHelper7.0.js";
    public static final String JS_FILENAME_PUTIL = "PUtil.js";
    public static final String JS_FILENAME_SCANNER = "Scanner.js";
    public static final String JS_FILENAME_SCANNERHELPER = "ScannerHelper.js";
    public static final String JS_FILENAME_SPRINTF = "sprintf.js";

    public static final String PATTERN_FOLDER_NAME = "pattern";
    public static final String TWSA_JAVASCRIPT_FILE_NAME = "twsa.js";
    /**
     * This is a single file name, kept apart from the pattern folder name above it.
     */
    public static final String VERSION_FILE = "version.js";

    static {
        INSTANCE = new UpdateConstants();
    }

    /**
     * Being private, the constructor runs only for INSTANCE.
     */
    private UpdateConstants() {
    }

}
