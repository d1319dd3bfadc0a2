// Stand-in for PlaceholderAPI (stubs/): it knows %player_name% only; other placeholders stay as typed.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;

public class PlaceholderAPI {
    public static String setPlaceholders(OfflinePlayer player, String text) {
        return player == null ? text : text.replace("%player_name%", player.getName());
    }
}
