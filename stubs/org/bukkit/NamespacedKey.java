// Stand-in for Bukkit's NamespacedKey (stubs/): a key in a plug-in's namespace.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String text;

    /** The namespace is the plug-in's name; both parts are lower-cased and only [a-z0-9/._-] is accepted. */
    public NamespacedKey(Plugin plugin, String key) {
        text = (plugin.getName() + ":" + key).toLowerCase(Locale.ROOT);
        if (!text.matches("[a-z0-9/._-]+:[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key: " + text);
        }
    }

    /** A key without a namespace, in the plug-in's namespace. */
    public static NamespacedKey fromString(String key, Plugin defaultNamespace) {
        // Bukkit parses any namespace here; invalid gives null, not throws.
        return new NamespacedKey(defaultNamespace, key);
    }

    public boolean equals(Object other) {
        return other instanceof NamespacedKey && text.equals(other.toString());
    }

    public int hashCode() {
        return text.hashCode();
    }

    public String toString() {
        return text;
    }
}
