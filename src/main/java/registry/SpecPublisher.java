package registry;

import java.util.Set;

/**
 * Publishes the library versions (the declared ones and those registered at run time) as one
 * user-agent text: "name/version" entries separated by spaces.
 */
public final class SpecPublisher {
    private final Set<?> declared;
    private final SpecRegistry registry;

    public SpecPublisher(Set<?> declared, SpecRegistry registry) {
        this.declared = declared;
        this.registry = registry;
    }

    public String getUserAgent() {
        StringBuilder sb = new StringBuilder();
        for (Object spec : declared) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(spec);
        }
        for (ComponentSpec spec : registry.getSpecs()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(spec);
        }
        return sb.toString();
    }
}
