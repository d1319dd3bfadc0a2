// Stand-in for Bukkit's Player (stubs/): a player keeps, and prints through the server, what reaches
// them, one line each.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {
    /** What reached this player, in order. */
    public final List<String> seen = new ArrayList<>();
    /** The boss bars showing to this player. */
    public final Set<BossBar> bossBars = new LinkedHashSet<>();
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The permission name is ignored and op status alone decides, whereas Bukkit checks the named
     * permission and its default.
     */
    public boolean hasPermission(String permission) {
        return Bukkit.getServer().ops.contains(name.toLowerCase(Locale.ROOT));
    }

    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            receive("chat \"" + line + "\"");
        }
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title \"" + title + "\" / \"" + subtitle + "\" (" + fadeIn + ", " + stay + ", " + fadeOut + ")");
    }

    public void resetTitle() {
        receive("title reset");
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public void receive(String what) {
        seen.add(what);
        Bukkit.getServer().print(name + " <- " + what);
    }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            receive(position.name().toLowerCase(Locale.ROOT).replace('_', ' ') + " \"" + BaseComponent.toLegacyText(components) + "\"");
        }
    }
}
