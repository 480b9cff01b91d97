package app.providers2;

/**
 * Annotation type recorded by {@link ProviderKey#of} for keys that carry no qualifier.
 */
public @interface Marker {}
