/*
 * Keeps the caller's ArrayList by reference, so later changes to that list show here.
 */
package app.onboarding;

import java.util.ArrayList;

public final class FeatureList {

    public final ArrayList features;

    public FeatureList(ArrayList features) {
        this.features = features;
    }

}
