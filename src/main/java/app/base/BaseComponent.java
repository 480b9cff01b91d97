/*
 * Abstract base with two empty constructors; the int argument is accepted and ignored.
 */
package app.base;

public abstract class BaseComponent {

    public BaseComponent() {}

    public BaseComponent(int appId) {}

}
