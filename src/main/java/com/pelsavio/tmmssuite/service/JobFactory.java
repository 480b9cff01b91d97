/*
 * Builds a job by reflection from an action string whose last dotted segment names a class in this
 * package.
 */
package com.pelsavio.tmmssuite.service;

import java.lang.reflect.Constructor;

public class JobFactory {
    public static final String TAG = ServiceConfig.makeLogTag(JobFactory.class);

    /**
     * The constructor lookup uses each argument's runtime class exactly, so a null argument, or a
     * constructor that declares a primitive or supertype parameter, does not match; any such
     * failure is printed and null is returned.
     */
    public static NetworkBaseJob createJobContext(String action, Object... params) {
        NetworkBaseJob base = null;
        String jobName = extractFactoryNameFromAction(action);
        try {
            Class<?> clazz = Class.forName(JobFactory.class.getPackage().getName() + "." + jobName);
            Class[] p_types = new Class[params.length];
            for (int i = 0; i < params.length; i++) {
                p_types[i] = params[i].getClass();
            }

            Constructor<?> constructor = clazz.getDeclaredConstructor(p_types);
            base = (NetworkBaseJob) constructor.newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base;
    }

    /**
     * Returns everything after the last dot, and an action with no dot is returned whole; for
     * example, a.b.FooJob gives FooJob.
     */
    public static String extractFactoryNameFromAction(String action) {
        return action.substring(action.lastIndexOf('.') + 1);
    }
}
