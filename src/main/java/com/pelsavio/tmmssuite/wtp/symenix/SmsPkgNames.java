/*
 * Supplies the 21 package name strings that SmsPkgConstants uses as list entries and map keys,
 * through the single INSTANCE and one getter per name. Each value is a reverse-domain identifier
 * held in a private static final field, which a second static block assigns after INSTANCE has
 * been created.
 */
package com.pelsavio.tmmssuite.wtp.symenix;

public final class SmsPkgNames {
    public static final SmsPkgNames INSTANCE;
    static {
        // Runs before the static block at the end, because static initializers run in source
        // order; every name field is still null here, which matters only if the constructor were
        // made to read one.
        INSTANCE = new SmsPkgNames();
    }
    /**
     * Blank finals: Java requires each to be assigned exactly once in a static initializer, so the
     * later block must set all 21. Because they are not compile-time constants, other classes read
     * them at run time instead of copying them in.
     */
    private static final String AOSP_SMS;
    private static final String MESSENGER_FOR_SMS;
    private static final String SIMPLE_SMS;
    private static final String FREE_TEXT_SMS;
    private static final String MESSAGING_SMS;
    private static final String TEXRA_SMS;
    private static final String TEXRA_MANAGER_SMS;
    private static final String NEXT_SMS;
    private static final String GO_SMS;
    private static final String CHOMP_SMS;
    private static final String PRO_MESSAGE;
    private static final String GO_MESSAGE;
    private static final String FLASH_SMS;
    private static final String OS6_SMS;
    private static final String THINK_YEAH_SMS;
    private static final String PLUS_SMS;
    private static final String SAMSUNG_SMS;
    private static final String KDDI_SMS;
    private static final String DOCOMO_SMS;
    private static final String SOFTBANK_SMS;
    private static final String SONY_SMS;

    /**
     * Private, so INSTANCE is the only object.
     */
    private SmsPkgNames() { }

    /**
     * Each getter reads its static field at call time, so any caller outside class initialization
     * gets the assigned string, even though INSTANCE was built first.
     */
    public final String getAOSP_SMS() {
        return AOSP_SMS;
    }

    public final String getCHOMP_SMS() {
        return CHOMP_SMS;
    }

    public final String getDOCOMO_SMS() {
        return DOCOMO_SMS;
    }

    public final String getFLASH_SMS() {
        return FLASH_SMS;
    }

    public final String getFREE_TEXT_SMS() {
        return FREE_TEXT_SMS;
    }

    public final String getGO_MESSAGE() {
        return GO_MESSAGE;
    }

    public final String getGO_SMS() {
        return GO_SMS;
    }

    public final String getKDDI_SMS() {
        return KDDI_SMS;
    }

    public final String getMESSAGING_SMS() {
        return MESSAGING_SMS;
    }

    public final String getMESSENGER_FOR_SMS() {
        return MESSENGER_FOR_SMS;
    }

    public final String getNEXT_SMS() {
        return NEXT_SMS;
    }

    public final String getOS6_SMS() {
        return OS6_SMS;
    }

    public final String getPLUS_SMS() {
        return PLUS_SMS;
    }

    public final String getPRO_MESSAGE() {
        return PRO_MESSAGE;
    }

    public final String getSAMSUNG_SMS() {
        return SAMSUNG_SMS;
    }

    public final String getSIMPLE_SMS() {
        return SIMPLE_SMS;
    }

    public final String getSOFTBANK_SMS() {
        return SOFTBANK_SMS;
    }

    public final String getSONY_SMS() {
        return SONY_SMS;
    }

    public final String getTEXRA_MANAGER_SMS() {
        return TEXRA_MANAGER_SMS;
    }

    public final String getTEXRA_SMS() {
        return TEXRA_SMS;
    }

    public final String getTHINK_YEAH_SMS() {
        return THINK_YEAH_SMS;
    }

    static {
        // Changing a value here changes the key used by the list and both maps in SmsPkgConstants,
        // which reads these getters while it initializes.
        AOSP_SMS = "com.google.android.apps.messaging";
        MESSENGER_FOR_SMS = "com.link.messages.sms";
        SIMPLE_SMS = "com.simplemobiletools.smsmessenger";
        FREE_TEXT_SMS = "messenger.sms";
        MESSAGING_SMS = "com.banana.studio.sms";
        TEXRA_SMS = "com.textra";
        TEXRA_MANAGER_SMS = "com.messaging.textrasms.manager";
        NEXT_SMS = "com.handcent.app.nextsms";
        GO_SMS = "com.jb.gosms";
        CHOMP_SMS = "com.p1.chompsms";
        PRO_MESSAGE = "com.promessage.message";
        GO_MESSAGE = "com.messagesgo.messanger";
        FLASH_SMS = "com.flash.sms.app";
        OS6_SMS = "com.crazystudio.mms6";
        THINK_YEAH_SMS = "com.thinkyeah.message";
        PLUS_SMS = "com.smsplus.app";
        SAMSUNG_SMS = "com.samsung.android.messaging";
        KDDI_SMS = "com.kddi.android.cmail";
        DOCOMO_SMS = "com.nttdocomo.android.msg";
        SOFTBANK_SMS = "jp.softbank.mb.plusmessage";
        SONY_SMS = "com.sonyericsson.conversations";
    }
}
