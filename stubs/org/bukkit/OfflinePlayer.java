// Stand-in for Bukkit's OfflinePlayer (stubs/).
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
