package registry;

import java.util.LinkedHashSet;
import java.util.Set;

/** The library versions registered at run time, besides those the components declare. */
public final class SpecRegistry {
    public static volatile SpecRegistry instance;

    public final int kind;
    private final Set<ComponentSpec> specs = new LinkedHashSet<>();

    public SpecRegistry(int kind) {
        this.kind = kind;
    }

    public synchronized void register(String name, String version) {
        specs.add(new ComponentSpec(name, version));
    }

    public synchronized Set<ComponentSpec> getSpecs() {
        return new LinkedHashSet<>(specs);
    }
}
