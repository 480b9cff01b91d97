/*
 * Declares an empty final subclass of BaseComponent, adding no members.
 */
package app.flags2;

import app.base.BaseComponent;

public final class FlagHolderSubclass extends BaseComponent {
}
