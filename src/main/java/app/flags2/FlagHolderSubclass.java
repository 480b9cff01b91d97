package app.flags2;

import app.common.BaseComponent;

/**
 * Declares no members beyond those inherited from BaseComponent.
 */
public final class FlagHolderSubclass extends BaseComponent {
}
