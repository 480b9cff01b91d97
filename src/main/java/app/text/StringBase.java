/*
 * Empty abstract class that adds nothing to TextBase and only places its subclasses under it in
 * the hierarchy.
 */
package app.text;

public abstract class StringBase extends app.text.TextBase {
}
