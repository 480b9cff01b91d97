/*
 * Exposes a constant zero, which a static method computes when the interface initializes.
 */
package config;

public interface Constants {
    int zero = init$zero();

    static int init$zero() {
        return 0;
    }
}
