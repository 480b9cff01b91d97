package com.eldador.cpuinfo.data.provider;

import android.util.Log;

public abstract class CpuDataNativeProvider {

    static {
        try {
            // Runs once when the class is first loaded, so getCpuName is only callable after this
            // has succeeded. Failures are logged, not rethrown.
            System.loadLibrary("cpuinfo-libs");
        } catch (Exception e) {
            Log.e("CpuDataNativeProvider", "load lib " + e);
        }
    }

    /**
     * Implemented in the native library loaded above.
     */
    public static native String getCpuName();

}
