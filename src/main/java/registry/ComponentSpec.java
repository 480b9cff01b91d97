package registry;

/** A library's name and version, as the components report them (for the user agent). */
public final class ComponentSpec {
    public final String name;
    public final String version;

    public ComponentSpec(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + "/" + version;
    }
}
