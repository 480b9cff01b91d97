/*
 * Turns a job's action name into an EsatHttpJob by reflection. The name's last segment is resolved
 * to a class in the networkjobs package. The first declared constructor that takes one more
 * parameter than the supplied extras is then called, with the service placed first. A null service
 * or any failure along the way yields null.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.services;


import android.util.Log;

import com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs.EsatHttpJob;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

class EsatJobFactory {
    private static final String LOG_TAG = LogTag.of(EsatJobFactory.class);

    public static EsatHttpJob createJobContext(EsatNetworkCommService service,
                                               String jobName, Object... jobExtra) {
        if (service == null) {
            Log.e(LOG_TAG, "EsatNetworkCommService is null.");
            return null;
        }
        String className = getJobClassName(jobName);
        Log.d(LOG_TAG, "Look for " + className);
        try {
            Class<?> clz = Class.forName(className);
            Constructor<?>[] constructors = clz.getDeclaredConstructors();
            // Matching is by count alone, and declared constructors come in no set order, so two
            // constructors with the same number of parameters make the choice unpredictable. An
            // argument of the wrong type raises IllegalArgumentException, which the catch below
            // does not handle.
            for (Constructor<?> ctor : constructors) {
                Class<?>[] params = ctor.getParameterTypes();
                if (params.length == jobExtra.length + 1) {
                    // we found constructor with likely signature
                    Object[] extraParams = new Object[1 + jobExtra.length];
                    extraParams[0] = service;
                    // For example, seven extras for SetStatusInstallingRequest become an
                    // eight-element array with the service first, in the constructor's parameter
                    // order.
                    System.arraycopy(jobExtra, 0, extraParams, 1, jobExtra.length);
                    return (EsatHttpJob) ctor.newInstance(extraParams);
                }
            }
            Log.e(LOG_TAG, "No likely constructor found");
        } catch (ClassNotFoundException | SecurityException | IllegalAccessException |
                InstantiationException | InvocationTargetException ex) {
            // Lookup and construction failures are only printed; the method then falls through to
            // return null.
            ex.printStackTrace();
        }
        return null;
    }

    public EsatJobFactory() {}

    /**
     * Keeps only the part from the last '.' onward, including the dot, and appends it to the
     * EsatHttpJob package. For example, "com.pelsavio.tmmssuite.start.SendDeviceInfoRequest"
     * becomes "<package>.SendDeviceInfoRequest". A name with no dot gives index -1, and
     * substring(-1) throws.
     */
    private static String getJobClassName(String jobName) {
        String thisClassName = EsatHttpJob.class.getPackage().getName();
        int nameStartPos = jobName.lastIndexOf('.');
        return thisClassName + jobName.substring(nameStartPos);
    }
}
