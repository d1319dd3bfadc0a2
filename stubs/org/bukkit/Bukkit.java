// Stand-in for Bukkit's static entry point (stubs/): each call goes to the stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.Locale;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static Player getPlayer(String name) {
        // Exact names only; Bukkit also finds an online player by the start of the name.
        return server.players.get(name.toLowerCase(Locale.ROOT));
    }

    public static int broadcastMessage(String message) {
        for (Player player : server.players.values()) {
            player.sendMessage(message);
        }
        server.console.sendMessage(message);
        return server.players.size();
    }

    /** Registers the new bar under its key, replacing any bar there. */
    public static BossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style, BarFlag... flags) {
        BossBar bar = new BossBar(title, color, style);
        server.bossBars.put(key, bar);
        return bar;
    }

    public static BossBar getBossBar(NamespacedKey key) {
        return server.bossBars.get(key);
    }

    /** Only unregisters the bar: its players keep seeing it until it is hidden or they are taken off it. */
    public static boolean removeBossBar(NamespacedKey key) {
        return server.bossBars.remove(key) != null;
    }
}
