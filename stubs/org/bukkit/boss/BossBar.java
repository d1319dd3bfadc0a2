// Stand-in for Bukkit's BossBar (stubs/): a bar keeps its title, colour, style, progress, visibility
// and players, and tells each player when it starts or stops showing to them.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class BossBar {
    public final String title;
    private final BarColor color;
    private final BarStyle style;
    private final Set<Player> players = new LinkedHashSet<>();
    private double progress = 1.0;
    private boolean visible = true;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    /**
     * Any value is stored without a check, whereas Bukkit's bar rejects progress outside 0 to 1
     * with IllegalArgumentException.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            for (Player player : players) {
                show(player, visible);
            }
        }
    }

    public void addPlayer(Player player) {
        if (players.add(player) && visible) {
            show(player, true);
        }
    }

    public void removePlayer(Player player) {
        if (players.remove(player) && visible) {
            show(player, false);
        }
    }

    public void removeAll() {
        for (Player player : new ArrayList<>(players)) {
            removePlayer(player);
        }
    }

    private void show(Player player, boolean shown) {
        if (shown) {
            player.bossBars.add(this);
            player.receive("boss bar shown \"" + title + "\" (" + color + ", " + style + ")");
        } else {
            player.bossBars.remove(this);
            player.receive("boss bar hidden \"" + title + "\"");
        }
    }
}
