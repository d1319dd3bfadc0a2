// Stand-in for Bukkit's EventPriority (stubs/): the plug-in uses only NORMAL.
package org.bukkit.event;

public enum EventPriority {
    NORMAL
}
