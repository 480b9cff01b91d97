/*
 * Builds DeviceInformation values that are either blank or filled from Build fields; in both cases
 * the serial number is passed twice.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.os.Build;

import com.pelsavio.tmmssuite.oem.nttw.esat.models.DeviceInformation;

public final class DeviceInformationFactory {

    /**
     * Computed once at class load, for example Android OS 13 or Unknown(<manufacturer> <model>).
     */
    private static String androidInfo = "Android OS " + Build.VERSION.RELEASE;
    private static String unknownInfo = "Unknown(" + Build.MANUFACTURER + " " + Build.MODEL + ")";

    public static DeviceInformation emptyInfo(String serialNumber) {
        return new DeviceInformation("", "", "", "", "", serialNumber, serialNumber);
    }

    public static DeviceInformation tmmsInfo(String serialNumber) {
        return new DeviceInformation(androidInfo, unknownInfo, unknownInfo, unknownInfo,
                unknownInfo, serialNumber, serialNumber);
    }

    private DeviceInformationFactory() {}
}
