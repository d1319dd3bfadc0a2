// Stand-in for the Minecraft server (stubs/): a console that loads this plug-in from plugin.yml and
// drives it from lines on standard input (see README.md). It keeps its players, boss bars and
// scheduled tasks in memory, and runs in the current folder as the server folder.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.StringUtil;

public class Server {
    /** Online players by lower-case name, in the order they joined. */
    final Map<String, Player> players = new LinkedHashMap<>();
    /** Registered boss bars. */
    public final Map<NamespacedKey, BossBar> bossBars = new HashMap<>();
    /** Lower-case names of the players who are op. */
    public final Set<String> ops = new HashSet<>();
    /** The console: a sender that is no player and has every permission. */
    final CommandSender console = new CommandSender() {
        public boolean hasPermission(String permission) {
            return true;
        }

        public void sendMessage(String message) {
            print(message);
        }
    };
    /** Each task with its next tick and its period (0: it runs once). */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final PrintStream out;
    private JavaPlugin plugin;
    private long tick;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.line(line);
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e);
            }
        }
        server.stop();
    }

    /** Reads plugin.yml, creates the main class and enables it. */
    public void start() throws Exception {
        String main = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml")).main;
        plugin = (JavaPlugin)Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
        tasks.clear();
    }

    /** Runs one console line: join NAME, op NAME, wait N, /command, NAME /command, tab NAME /command. */
    public void line(String line) {
        String[] words = line.split(" ", 3);
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1), false);
        } else if (words[0].equals("join")) {
            Player player = new Player(words[1]);
            players.put(words[1].toLowerCase(Locale.ROOT), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("op")) {
            ops.add(words[1].toLowerCase(Locale.ROOT));
        } else if (words[0].equals("wait")) {
            for (long ticks = Long.parseLong(words[1]); ticks > 0; ticks--) {
                tick();
            }
        } else if (words[0].equals("tab") && words.length == 3 && words[2].startsWith("/")) {
            dispatch(online(words[1]), words[2].substring(1), true);
        } else if (words.length > 1 && line.split(" ", 2)[1].startsWith("/")) {
            dispatch(online(words[0]), line.split(" ", 2)[1].substring(1), false);
        } else {
            print("Unknown line: " + line);
        }
    }

    private Player online(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** Hands a typed command to the plug-in when plugin.yml declares it; with tab, prints the suggestions. */
    private void dispatch(CommandSender sender, String commandLine, boolean tab) {
        String[] words = commandLine.split(" ", tab ? -1 : 0);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        String name = words[0].toLowerCase(Locale.ROOT);
        if (!plugin.getDescription().commands.containsKey(name)) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!tab) {
            plugin.onCommand(sender, new Command(name), words[0], args);
        } else {
            List<String> suggestions = plugin.onTabComplete(sender, new Command(name), words[0], args);
            if (suggestions == null) {
                // As on a real server, no suggestions from the plug-in means player names.
                List<String> names = new ArrayList<>();
                for (Player player : players.values()) {
                    names.add(player.getName());
                }
                suggestions = StringUtil.copyPartialMatches(args[args.length - 1], names, new ArrayList<>());
            }
            ((Player)sender).receive("suggestions " + suggestions);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs the task after delay ticks (at least one), then every period ticks when period is above 0. */
    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] { tick + Math.max(delay, 1), period });
    }

    private void tick() {
        tick++;
        for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            if (task.getValue()[0] == tick) {
                if (task.getValue()[1] > 0) {
                    task.getValue()[0] += task.getValue()[1];
                } else {
                    tasks.remove(task.getKey());
                }
                task.getKey().run();
            }
        }
    }

    public void print(String line) {
        out.println(line);
    }
}
