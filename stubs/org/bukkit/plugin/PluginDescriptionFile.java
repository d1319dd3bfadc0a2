// Stand-in for Bukkit's PluginDescriptionFile (stubs/): what plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    public final String name;
    public final String version;
    public final String main;
    public final Map<?, ?> commands;

    public PluginDescriptionFile(InputStream stream) {
        Map<?, ?> yml = new Yaml().load(stream);
        // A missing key becomes the text "null", whereas Bukkit throws
        // InvalidDescriptionException.
        name = String.valueOf(yml.get("name"));
        version = String.valueOf(yml.get("version"));
        main = String.valueOf(yml.get("main"));
        commands = yml.get("commands") instanceof Map ? (Map<?, ?>)yml.get("commands") : Map.of();
    }

    public String getVersion() {
        return version;
    }
}
