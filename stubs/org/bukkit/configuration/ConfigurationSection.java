// Stand-in for Bukkit's ConfigurationSection (stubs/).
package org.bukkit.configuration;

public interface ConfigurationSection {
    /** The value at a dotted path such as join.title.delay, or null. */
    Object get(String path);
}
