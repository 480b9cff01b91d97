/*
 * Builds three fixed lookup tables once, in the static block, and exposes them through the single
 * INSTANCE: an ordered list of 21 package name strings, and two maps from those names to arrays of
 * sender IDs and content IDs. Every name comes from a SmsPkgNames.INSTANCE getter and every ID
 * from SenderID.INSTANCE or SmsContentID.INSTANCE, so first use of this class also initializes
 * those classes. Each of the 21 names in the list is also passed, in the same order, to both mapOf
 * calls. After class initialization nothing is recomputed, and the getters only hand back the
 * stored references.
 */
package com.pelsavio.tmmssuite.wtp.symenix;

import utils.FileUtils2;

import java.util.Map;

import entries.PackageIdEntry;

/**
 * Final, with a private constructor, so INSTANCE is the only object; all the data is static, so
 * the instance serves only as a handle for calling the getters.
 */
public final class SmsPkgConstants {
    /**
     * Assigned first in the static block; the constructor reads no state, so creating it before
     * the tables are filled does not affect them.
     */
    public static final SmsPkgConstants INSTANCE;
    /**
     * Ordered list of the 21 names. Adding a name here also needs an entry in each map, or a
     * Map.get for that name returns null.
     */
    private static final String[] FRAUD_BUSTER_PKGS;
    /**
     * Name-to-sender-ID table. Values are arrays because one name can have more than one ID: the
     * seventeenth entry has two.
     */
    private static final Map<String, String[]> FRAUD_BUSTER_SENDER_ID_MAP;
    /**
     * Name-to-content-ID table built from the same 21 names; two of its entries hold two IDs.
     */
    private static final Map<String, String[]> FRAUD_BUSTER_CONTENT_ID_MAP;
    static {
        // Runs before the tables below are assigned, since statements in a static block run top to
        // bottom.
        INSTANCE = new SmsPkgConstants();
        // Each element is read through a getter while this class initializes, which forces
        // SmsPkgNames to finish its own static blocks first; the literal fixes the order and the
        // length of 21.
        FRAUD_BUSTER_PKGS = new String[]{
                SmsPkgNames.INSTANCE.getAOSP_SMS(),
                SmsPkgNames.INSTANCE.getMESSENGER_FOR_SMS(),
                SmsPkgNames.INSTANCE.getSIMPLE_SMS(),
                SmsPkgNames.INSTANCE.getFREE_TEXT_SMS(),
                SmsPkgNames.INSTANCE.getMESSAGING_SMS(),
                SmsPkgNames.INSTANCE.getTEXRA_SMS(),
                SmsPkgNames.INSTANCE.getTEXRA_MANAGER_SMS(),
                SmsPkgNames.INSTANCE.getNEXT_SMS(),
                SmsPkgNames.INSTANCE.getGO_SMS(),
                SmsPkgNames.INSTANCE.getCHOMP_SMS(),
                SmsPkgNames.INSTANCE.getPRO_MESSAGE(),
                SmsPkgNames.INSTANCE.getGO_MESSAGE(),
                SmsPkgNames.INSTANCE.getFLASH_SMS(),
                SmsPkgNames.INSTANCE.getOS6_SMS(),
                SmsPkgNames.INSTANCE.getTHINK_YEAH_SMS(),
                SmsPkgNames.INSTANCE.getPLUS_SMS(),
                SmsPkgNames.INSTANCE.getSAMSUNG_SMS(),
                SmsPkgNames.INSTANCE.getKDDI_SMS(),
                SmsPkgNames.INSTANCE.getDOCOMO_SMS(),
                SmsPkgNames.INSTANCE.getSOFTBANK_SMS(),
                SmsPkgNames.INSTANCE.getSONY_SMS()
        };
        // Each PackageIdEntry pairs one name getter with a new String[] of IDs from
        // SenderID.INSTANCE. Twenty entries carry one ID and the seventeenth carries two, so code
        // reading a value must not assume length 1. For example, a lookup of the seventeenth name
        // gives an array of length 2 holding the _1 ID, then the _2 ID, for 22 sender IDs in
        // total.
        FRAUD_BUSTER_SENDER_ID_MAP = FileUtils2.mapOf(new PackageIdEntry[]{
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getAOSP_SMS(),
                        new String[]{SenderID.INSTANCE.getAOSP_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getMESSENGER_FOR_SMS(),
                        new String[]{SenderID.INSTANCE.getMESSENGER_FOR_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getSIMPLE_SMS(),
                        new String[]{SenderID.INSTANCE.getSIMPLE_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getFREE_TEXT_SMS(),
                        new String[]{SenderID.INSTANCE.getFREE_TEXT_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getMESSAGING_SMS(),
                        new String[]{SenderID.INSTANCE.getMESSAGING_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getTEXRA_SMS(),
                        new String[]{SenderID.INSTANCE.getTEXRA_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getTEXRA_MANAGER_SMS(),
                        new String[]{SenderID.INSTANCE.getTEXRA_MANAGER_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getNEXT_SMS(),
                        new String[]{SenderID.INSTANCE.getNEXT_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getGO_SMS(),
                        new String[]{SenderID.INSTANCE.getGO_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getCHOMP_SMS(),
                        new String[]{SenderID.INSTANCE.getCHOMP_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getPRO_MESSAGE(),
                        new String[]{SenderID.INSTANCE.getPRO_MESSAGE_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getGO_MESSAGE(),
                        new String[]{SenderID.INSTANCE.getGO_MESSAGE_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getFLASH_SMS(),
                        new String[]{SenderID.INSTANCE.getFLASH_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getOS6_SMS(),
                        new String[]{SenderID.INSTANCE.getOS6_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getTHINK_YEAH_SMS(),
                        new String[]{SenderID.INSTANCE.getTHINK_YEAH_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getPLUS_SMS(),
                        new String[]{SenderID.INSTANCE.getPLUS_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getSAMSUNG_SMS(),
                        new String[]{
                                SenderID.INSTANCE.getSAMSUNG_SMS_SENDER_ID_1(),
                                SenderID.INSTANCE.getSAMSUNG_SMS_SENDER_ID_2()
                        }
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getKDDI_SMS(),
                        new String[]{SenderID.INSTANCE.getKDDI_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getDOCOMO_SMS(),
                        new String[]{SenderID.INSTANCE.getDOCOMO_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getSOFTBANK_SMS(),
                        new String[]{SenderID.INSTANCE.getSOFTBANK_SMS_SENDER_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getSONY_SMS(),
                        new String[]{SenderID.INSTANCE.getSONY_SMS_SENDER_ID()}
                )
        });
        // Built the same way from SmsContentID.INSTANCE, with names in the same order as the list
        // above. Here both the seventeenth entry and the last (twenty-first) entry hold two IDs,
        // the _1 getter then the _2 getter. That gives 23 content IDs, against 22 in the sender
        // table, so the two maps do not line up ID for ID.
        FRAUD_BUSTER_CONTENT_ID_MAP = FileUtils2.mapOf(new PackageIdEntry[]{
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getAOSP_SMS(),
                        new String[]{SmsContentID.INSTANCE.getAOSP_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getMESSENGER_FOR_SMS(),
                        new String[]{SmsContentID.INSTANCE.getMESSENGER_FOR_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getSIMPLE_SMS(),
                        new String[]{SmsContentID.INSTANCE.getSIMPLE_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getFREE_TEXT_SMS(),
                        new String[]{SmsContentID.INSTANCE.getFREE_TEXT_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getMESSAGING_SMS(),
                        new String[]{SmsContentID.INSTANCE.getMESSAGING_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getTEXRA_SMS(),
                        new String[]{SmsContentID.INSTANCE.getTEXRA_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getTEXRA_MANAGER_SMS(),
                        new String[]{SmsContentID.INSTANCE.getTEXRA_MANAGER_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getNEXT_SMS(),
                        new String[]{SmsContentID.INSTANCE.getNEXT_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getGO_SMS(),
                        new String[]{SmsContentID.INSTANCE.getGO_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getCHOMP_SMS(),
                        new String[]{SmsContentID.INSTANCE.getCHOMP_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getPRO_MESSAGE(),
                        new String[]{SmsContentID.INSTANCE.getPRO_MESSAGE_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getGO_MESSAGE(),
                        new String[]{SmsContentID.INSTANCE.getGO_MESSAGE_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getFLASH_SMS(),
                        new String[]{SmsContentID.INSTANCE.getFLASH_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getOS6_SMS(),
                        new String[]{SmsContentID.INSTANCE.getOS6_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getTHINK_YEAH_SMS(),
                        new String[]{SmsContentID.INSTANCE.getTHINK_YEAH_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getPLUS_SMS(),
                        new String[]{SmsContentID.INSTANCE.getPLUS_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getSAMSUNG_SMS(),
                        new String[]{
                                SmsContentID.INSTANCE.getSAMSUNG_SMS_CONTENT_ID_1(),
                                SmsContentID.INSTANCE.getSAMSUNG_SMS_CONTENT_ID_2()
                        }
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getKDDI_SMS(),
                        new String[]{SmsContentID.INSTANCE.getKDDI_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getDOCOMO_SMS(),
                        new String[]{SmsContentID.INSTANCE.getDOCOMO_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getSOFTBANK_SMS(),
                        new String[]{SmsContentID.INSTANCE.getSOFTBANK_SMS_CONTENT_ID()}
                ),
                new PackageIdEntry(
                        SmsPkgNames.INSTANCE.getSONY_SMS(),
                        new String[]{
                                SmsContentID.INSTANCE.getSONY_SMS_CONTENT_ID_1(),
                                SmsContentID.INSTANCE.getSONY_SMS_CONTENT_ID_2()
                        }
                )
        });
    }

    /**
     * Private, so no other object can be made; INSTANCE, set above, is the one everyone shares.
     */
    private SmsPkgConstants() { }
    /**
     * Returns the stored map itself, not a copy, so every caller shares one object, and any change
     * made through it is seen by all later lookups.
     */
    public final Map<String,String[]> getFRAUD_BUSTER_CONTENT_ID_MAP(){
        return FRAUD_BUSTER_CONTENT_ID_MAP;
    }
    /**
     * Returns the same array on every call. Java arrays can always be written to, so storing into
     * an element changes the list for every caller.
     */
    public final String[] getFRAUD_BUSTER_PKGS(){
        return FRAUD_BUSTER_PKGS;
    }
    /**
     * Shares its map the same way as the content-table getter; each value holds one or two sender
     * IDs for its name.
     */
    public final Map<String,String[]> getFRAUD_BUSTER_SENDER_ID_MAP(){
        return FRAUD_BUSTER_SENDER_ID_MAP;
    }
}
