package app.file;

import java.math.BigInteger;

/**
 * A name and a package, shown as {@code name@package}.
 */
public final class NameAtPackage {
    /**
     * A null name or package prints as "null", for example "null@app".
     */
    public String name;
    public String packageName;
    public int kind;
    public BigInteger bigId;

    @Override public String toString() {
        return name + "@" + packageName;
    }
}
