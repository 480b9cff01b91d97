/*
 * Identifies a provided type together with a qualifier annotation class; unqualified keys use
 * Marker as their qualifier.
 */
package app.providers2;

public final class ProviderKey {
    public final Class annotationType;
    public final Class type;

    public ProviderKey(Class annotationType, Class type) {
        this.annotationType = annotationType;
        this.type = type;
    }

    public static ProviderKey of(Class type) {
        return new ProviderKey(Marker.class, type);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other != null && other.getClass() == ProviderKey.class) {
            ProviderKey that = (ProviderKey)other;
            return this.type.equals(that.type) && this.annotationType.equals(that.annotationType);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Combines as 31 * hash(type) + hash(annotationType), so keys that are equal by equals
        // hash alike.
        int result = 31 * this.type.hashCode();
        return result + this.annotationType.hashCode();
    }

    @Override
    public final String toString() {
        // For example, of(String.class) prints java.lang.String, while a key qualified by an
        // annotation type prints that annotation's name after an @, then the type name.
        return this.annotationType == Marker.class
                ? this.type.getName()
                : "@" + this.annotationType.getName() + " " + this.type.getName();
    }
}
