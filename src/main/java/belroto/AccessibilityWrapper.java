/*
 * Keeps a GooglePlayAccessibility instance in a public final field, so it can be passed wherever
 * an AccessibilityBase is expected.
 */
package belroto;

import com.pelsavio.tmmssuite.scan.internal.belroto.GooglePlayAccessibility;

public final class AccessibilityWrapper extends AccessibilityBase {
    public final GooglePlayAccessibility accessibility;

    public AccessibilityWrapper(GooglePlayAccessibility googlePlayAccessibility) {
        this.accessibility = googlePlayAccessibility;
    }
}
