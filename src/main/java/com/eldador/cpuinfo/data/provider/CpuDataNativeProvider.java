package com.eldador.cpuinfo.data.provider;

import android.util.Log;

public abstract class CpuDataNativeProvider {
    private static boolean loaded;

    static {
        try {
            // Runs once when the class is first loaded, so getCpuName is only callable after this
            // has succeeded. Failures are logged, not rethrown.
            System.loadLibrary("cpuinfo-libs");
            loaded = true;
        } catch (Throwable e) {
            Log.e("CpuDataNativeProvider", "load lib " + e);
        }
    }

    /**
     * Implemented in the native library loaded above.
     */
    public static native String getCpuName();

    /**
     * From the native library when it loaded, else from its stand-in (CpuInfoLibStandIn), which
     * reads /proc/cpuinfo.
     */
    public static String cpuName() {
        return loaded ? getCpuName() : CpuInfoLibStandIn.getCpuName();
    }

}
