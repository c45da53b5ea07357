// Stand-in for Paper's API (stubs/): the members this plug-in and bStats call, not the real class.
package org.bukkit.permissions;

/**
 * Who has a permission that nobody was given or denied.
 */
public enum PermissionDefault {
    TRUE,
    FALSE,
    OP,
    NOT_OP;

    public boolean getValue(boolean op) {
        return this == TRUE || (this == OP && op) || (this == NOT_OP && !op);
    }

    /**
     * Reads plugin.yml's spelling: true, false, op or not op.
     */
    public static PermissionDefault getByName(String name) {
        // Fewer spellings than Bukkit, which also takes !op.
        switch (name.toLowerCase().replaceAll("[^a-z]", "")) {
            case "true":
                return TRUE;
            case "false":
                return FALSE;
            case "op":
                return OP;
            case "notop":
                return NOT_OP;
            default:
                return null;
        }
    }
}
