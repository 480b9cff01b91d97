/*
 * Immutable event holding just a package name, which toString prints after "pkgName: ".
 */
package app.report2;

public final class ShowToastEvent {
    public final String pkgName;

    public ShowToastEvent(String packageName) {
        this.pkgName = packageName;
    }

    @Override
    public String toString() {
        return "pkgName: " + this.pkgName;
    }
}
