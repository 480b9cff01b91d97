/*
 * Describes one group of permissions shown on a permissions page, with an id, title, description,
 * permission list and status. All fields are final, so a status change is made through withStatus,
 * which builds a new item and leaves the old one as it was. equals, hashCode and toString cover
 * all five fields.
 */
package app.permissions2;

import com.google.gson.internal.bind.RuntimeHelpers;

import java.util.List;

public final class PermissionsItem {
    public final String itemId;
    public final String title;
    public final String description;
    public final List permissions;
    public final PermissionStatus status;

    /**
     * Without an explicit status, the item starts at NONE.
     */
    public PermissionsItem(String itemId, String title, String description, List permissions) {
        this(itemId, title, description, permissions, PermissionStatus.NONE);
    }

    /**
     * Copies id, title, description and permissions into a new item that differs only in status.
     */
    public static PermissionsItem withStatus(PermissionsItem permissionsItem, PermissionStatus permissionStatus) {
        RuntimeHelpers.j(permissionsItem.itemId, "id");
        RuntimeHelpers.j(permissionsItem.permissions, "permissions");
        return new PermissionsItem(permissionsItem.itemId, permissionsItem.title, permissionsItem.description, permissionsItem.permissions, permissionStatus);
    }

    public PermissionsItem(String itemId, String title, String description, List permissions, PermissionStatus status) {
        RuntimeHelpers.j(permissions, "permissions");
        RuntimeHelpers.j(status, "status");
        this.itemId = itemId;
        this.title = title;
        this.description = description;
        this.permissions = permissions;
        this.status = status;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PermissionsItem)) {
            return false;
        }
        PermissionsItem permissionsItem = (PermissionsItem) o;
        // Status is an enum and is compared with ==, while the other four fields go through
        // RuntimeHelpers.b.
        return RuntimeHelpers.b(this.itemId, permissionsItem.itemId) && RuntimeHelpers.b(this.title, permissionsItem.title) && RuntimeHelpers.b(this.description, permissionsItem.description) && RuntimeHelpers.b(this.permissions, permissionsItem.permissions) && this.status == permissionsItem.status;
    }

    public final int hashCode() {
        // Hashes are chained with factor 31 in field order; title and description count as 0 when
        // null, but itemId is dereferenced directly, so it must be non-null here. Id hash 1, null
        // title and description, an empty list (hash 1) and status hash h give 923552 + h.
        int hashCode = this.itemId.hashCode() * 31;
        String str = this.title;
        int titleHash = str == null ? 0 : str.hashCode();
        int partial = (hashCode + titleHash) * 31;
        String str2 = this.description;
        return this.status.hashCode() + ((this.permissions.hashCode() + ((partial + (str2 != null ? str2.hashCode() : 0)) * 31)) * 31);
    }

    public final String toString() {
        return "PermissionsItem(id=" + this.itemId + ", title=" + this.title + ", description=" + this.description + ", permissions=" + this.permissions + ", status=" + this.status + ")";
    }
}
