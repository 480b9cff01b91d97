/*
 * Pairs a name with an Android Bundle; the no-argument constructor leaves both null until the
 * setters run, and the Bundle is stored by reference, not copied.
 */
package com.pelsavio.landedor_sdk.event;

import android.os.Bundle;

public class evAnalytics {
    String name;
    Bundle params;

    public evAnalytics(String  name, Bundle bundle) {
        this.name = name;
        this.params = bundle;
    }

    public evAnalytics() {};

    public String getName() {
        return name;
    }
    public Bundle getParams() {return params;}

    public void setName(String name) {
        this.name = name;
    }
    public void setParams(Bundle bundle) {this.params = bundle;}
}
