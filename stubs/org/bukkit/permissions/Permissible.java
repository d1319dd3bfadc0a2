// Stand-in for Bukkit's Permissible (stubs/).
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);
}
