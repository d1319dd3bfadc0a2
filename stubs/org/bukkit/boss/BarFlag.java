// Stand-in for Bukkit's BarFlag (stubs/): the plug-in sets no flag, so none is declared.
package org.bukkit.boss;

public enum BarFlag {
}
