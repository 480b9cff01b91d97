/*
 * Holds the state of one permissions page: an icon resource value, a description text and a list
 * of items. The fields are final, and equals, hashCode and toString are built from all three so
 * that two states with equal contents match and print alike.
 */
package app.permissions2;

import com.google.gson.internal.bind.RuntimeHelpers;
import hashing.HashUtils;

import java.util.List;

public final class ComboPermissionsUiState {
    public final int pageIcon;
    public final String pageDescription;
    public final List permissionsItems;

    public final int hashCode() {
        // The icon is multiplied by 31 and passed as the seed to HashUtils.addHashCode along with
        // the description, and the hash of the item list is added to that result; pageIcon 2, for
        // example, gives a seed of 62.
        return this.permissionsItems.hashCode() + HashUtils.addHashCode(this.pageDescription, this.pageIcon * 31, 31);
    }

    public ComboPermissionsUiState(String pageDescription, int pageIcon, List permissionsItems) {
        RuntimeHelpers.j(pageDescription, "pageDescription");
        RuntimeHelpers.j(permissionsItems, "permissionsItems");
        this.pageIcon = pageIcon;
        this.pageDescription = pageDescription;
        this.permissionsItems = permissionsItems;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ComboPermissionsUiState)) {
            return false;
        }
        ComboPermissionsUiState comboPermissionsUiState = (ComboPermissionsUiState) o;
        // The icon is compared as an int and the description and items through RuntimeHelpers.b;
        // this agrees with hashCode, which uses the same three fields.
        return this.pageIcon == comboPermissionsUiState.pageIcon && RuntimeHelpers.b(this.pageDescription, comboPermissionsUiState.pageDescription) && RuntimeHelpers.b(this.permissionsItems, comboPermissionsUiState.permissionsItems);
    }

    public final String toString() {
        return "ComboPermissionsUiState(pageIcon=" + this.pageIcon + ", pageDescription=" + this.pageDescription + ", permissionsItems=" + this.permissionsItems + ")";
    }
}
