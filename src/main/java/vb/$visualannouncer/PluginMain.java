/*
 * Announces configured text to players as titles, action bars and boss bars, on command, on a
 * repeating timer and when a player joins. Every piece of text follows one route: PlaceholderAPI
 * fills in player values when its plugin folder exists, hex colours are rewritten by HEX_PATTERN,
 * then & codes become colour codes. onEnable starts the repeating title and action bar tasks
 * through procedure. onPlayerJoin and the reload command build one constant boss bar per player
 * under a key made from the player's name, and procedure later finds and removes that bar by the
 * same key. Sender messages come from messages.yml through function, while createList and
 * checkEquals support the loops and argument tests.
 */
package vb.$visualannouncer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.StringUtil;

/**
 * Serves as both the plugin and its own event listener; all shared state sits in static fields
 * reached through getInstance, so the static helpers work only after onEnable has stored the
 * instance.
 */
public class PluginMain extends JavaPlugin implements Listener {

    /**
     * Set at the start of onEnable; procedure, function and createResourceFile reach the config,
     * data folder and scheduler through getInstance, which returns it.
     */
    private static PluginMain instance;
    // Matches #RRGGBB so it can be rewritten into the &x&R&R&G&G&B&B colour form
    public static Pattern HEX_PATTERN = Pattern.compile("#([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])");
    /**
     * These hold the last bar created for each purpose and are typed as Object, so every use casts
     * to BossBar. A new bar replaces the reference, so each removal task keeps the bar made in its
     * own pass.
     */
    public static Object constantBossBar;
    /**
     * Written only by the bossbar subcommand, for both the "*" and the single-player target, and
     * overwritten by each bar it creates.
     */
    public static Object globalBossBar;
    /**
     * Written only inside the delayed join boss bar task, once for each join while that feature is
     * enabled.
     */
    public static Object joinBossBar;


    /**
     * Order matters: the instance is stored before anything calls getInstance, the listener is
     * registered so joins reach onPlayerJoin, and config.yml and messages.yml are written to the
     * data folder before any task or message reads them.
     */
    public void onEnable() {
        instance = this;
        getServer().getPluginManager().registerEvents(this, this);
        // Writes the bundled config.yml only when the data folder has none, so a server's edits
        // survive a restart.
        saveDefaultConfig();
        // Same rule for messages.yml, which function reads on every message.
        createResourceFile("messages.yml");
        try {
            getInstance().getLogger().info(new StringBuilder().append("VisualAnnouncer [v").append(getInstance().getDescription().getVersion()).append("] has enabled successfully!").toString());
            // Each of these two calls starts a timer that runs every 10 ticks. Only onEnable calls
            // them, and each run checks its enabled flag afresh, so a reload switches them on or
            // off without starting new timers.
            procedure("constantTitle", null);
            procedure("constantActionbar", null);
            // constantBossbar only removes the online players' constant bars here; join events and
            // the reload command create them again.
            procedure("constantBossbar", createList(Bukkit.getOnlinePlayers()));
        } catch (final Exception e2) {
            // Any failure here is printed to the console and swallowed, so onEnable still returns
            // normally.
            e2.printStackTrace();
        }
    }


    /**
     * Only logs the version; no task, bar or file is touched here.
     */
    public void onDisable() {
        try {
            getInstance().getLogger().info(new StringBuilder().append("VisualAnnouncer [v").append(getInstance().getDescription().getVersion()).append("] has disabled successfully!").toString());
        } catch (final Exception e2) {
            e2.printStackTrace();
        }
    }


    /**
     * Always returns true, so Bukkit never prints the plugin.yml usage line; every usage, help and
     * permission reply comes from messages.yml instead.
     */
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // Splits a fixed sentence on "||" and broadcasts the result: "This is || a string" gives
        // the parts "This is " and " a string", so the first broadcast reads "[This is ,  a
        // string]" and the second "This is ".
        if (cmd.getName().equalsIgnoreCase("t")) {
            List<?> mylist = null;
            try {
                mylist = createList("This is || a string".split("\\|\\|"));
                Bukkit.broadcastMessage(String.valueOf(mylist));
                Bukkit.broadcastMessage(String.valueOf(mylist.get(0)));
            } catch (final Exception e2) {
                e2.printStackTrace();
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("visualannouncer")) {
            // Locals for each subcommand: the argument list with its leading words removed, the
            // joined text and, for titles, the split title and subtitle.
            List<?> args2 = null;
            String global2 = null;
            List<?> sub2 = null;
            List<?> args3 = null;
            String global3 = null;
            List<?> args4 = null;
            String global4 = null;
            try {
                // Without visualannouncer.admin the sender only gets the no-permission message
                // further down.
                if (sender.hasPermission("visualannouncer.admin")) {
                    // checkEquals returns false for null, so both tests are needed: no first
                    // argument or exactly "help" shows the help list. The match is case-sensitive,
                    // so "/visualannouncer HELP" matches none of the branches below and sends
                    // nothing.
                    if (!checkEquals((args.length > 0) ? args[0] : null, "help") && ((args.length > 0) ? args[0] : null) != null) {
                        if (checkEquals((args.length > 0) ? args[0] : null, "reload")) {
                            // Re-reads config.yml for the timers and join handler; messages.yml
                            // needs no reload since function loads it on every call.
                            getInstance().reloadConfig();
                            // PlaceholderAPI is used only when its plugin folder is present, so
                            // the plugin also runs without it. Only a player sender is handed to
                            // it.
                            if (new File("plugins", "PlaceholderAPI").exists()) {
                                sender.sendMessage(PlaceholderAPI.setPlaceholders((sender instanceof Player) ? (OfflinePlayer)sender : null, String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "plugin-reload" }))))));
                            }
                            else {
                                sender.sendMessage(String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "plugin-reload" })))));
                            }
                            // With the constant bar enabled, every online player's bar is rebuilt
                            // from the new config: the old bar under the same key is removed
                            // first, then a new one is made and shown.
                            if (Boolean.parseBoolean(String.valueOf(getInstance().getConfig().get("constant.bossbar.enabled")))) {
                                for (final Object playerObj : createList(Bukkit.getOnlinePlayers())) {
                                    procedure("constantBossbar", createList(playerObj));
                                    if (new File("plugins", "PlaceholderAPI").exists()) {
                                        // The bar text is resolved for this player. The colour and
                                        // style strings must match a BarColor and BarStyle name
                                        // exactly; any other value throws
                                        // IllegalArgumentException, which the outer catch prints,
                                        // and the loop stops, leaving later players untouched.
                                        PluginMain.constantBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)getInstance(), "bossBar-constant-" + ((Player)playerObj).getName()), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders((OfflinePlayer)playerObj, String.valueOf(getInstance().getConfig().get("constant.bossbar.text")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf(String.valueOf(getInstance().getConfig().get("constant.bossbar.color"))), BarStyle.valueOf(String.valueOf(getInstance().getConfig().get("constant.bossbar.style"))), new ArrayList<Object>().toArray(new BarFlag[0]));
                                    }
                                    else {
                                        PluginMain.constantBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)getInstance(), "bossBar-constant-" + ((Player)playerObj).getName()), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("constant.bossbar.text"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf(String.valueOf(getInstance().getConfig().get("constant.bossbar.color"))), BarStyle.valueOf(String.valueOf(getInstance().getConfig().get("constant.bossbar.style"))), new ArrayList<Object>().toArray(new BarFlag[0]));
                                    }
                                    ((BossBar)PluginMain.constantBossBar).setProgress(1.0);
                                    ((BossBar)PluginMain.constantBossBar).addPlayer((Player)playerObj);
                                    ((BossBar)PluginMain.constantBossBar).setVisible(true);
                                }
                                // Returns here so the removal below runs only when the constant
                                // bar is disabled.
                                return true;
                            }
                            // Disabled after reload: the online players' constant bars are hidden
                            // and unregistered.
                            procedure("constantBossbar", createList(Bukkit.getOnlinePlayers()));
                        }
                        else if (checkEquals((args.length > 0) ? args[0] : null, "title")) {
                            // Expected form is title <player|*> <stay> <fade-in> <fade-out>
                            // <text...>. createList copies the array into a new ArrayList, so
                            // removing is allowed and args stays intact. Each remove drops the
                            // first equal element, which is always the current head, so the five
                            // calls strip the first five words even when values repeat: title, *,
                            // 20, 20, 20, Hi leaves only Hi. Missing positions pass null, which
                            // removes nothing.
                            args2 = createList(args);
                            ((List)args2).remove((args.length > 0) ? args[0] : null);
                            ((List)args2).remove((args.length > 1) ? args[1] : null);
                            ((List)args2).remove((args.length > 2) ? args[2] : null);
                            ((List)args2).remove((args.length > 3) ? args[3] : null);
                            ((List)args2).remove((args.length > 4) ? args[4] : null);
                            // Joins the remaining words with single spaces, so the text shows as
                            // typed.
                            global2 = String.join(" ", (List)args2);
                            // Title and subtitle are separated by "||". One more "||" is added,
                            // so a title typed without a subtitle gets an empty one.
                            sub2 = createList(String.valueOf(global2 + "||").split("\\|\\|", -1));
                            // Shows the usage message unless there are at least six arguments, so
                            // a title needs at least one word of text.
                            if (checkEquals(((args.length > 1) ? args[1] : null) == null || ((args.length > 2) ? args[2] : null) == null || ((args.length > 3) ? args[3] : null) == null || ((args.length > 4) ? args[4] : null) == null || ((args.length > 5) ? args[5] : null) == null, true)) {
                                if (new File("plugins", "PlaceholderAPI").exists()) {
                                    sender.sendMessage(PlaceholderAPI.setPlaceholders((sender instanceof Player) ? (OfflinePlayer)sender : null, String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "title-usage" }))))));
                                }
                                else {
                                    sender.sendMessage(String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "title-usage" })))));
                                }
                            }
                            else {
                                // "*" sends to every online player; any other value must be a name
                                // Bukkit.getPlayer finds, and an unknown name sends nothing and no
                                // reply.
                                if (checkEquals((args.length > 1) ? args[1] : null, "*")) {
                                    // Timings go through Double.parseDouble and then int, so "20"
                                    // and "20.9" both give 20 ticks; sendTitle receives args[3] as
                                    // fade-in, args[2] as stay and args[4] as fade-out. A
                                    // non-number throws after the first player's title has been
                                    // reset, and the outer catch ends the loop.
                                    for (final Object playerObj2 : createList(Bukkit.getOnlinePlayers())) {
                                        ((Player)playerObj2).resetTitle();
                                        // sub2 index 0 is the title and index 1 the subtitle:
                                        // "Hi||there" becomes "Hi||there||" and splits into Hi,
                                        // there and an empty third part that is never read.
                                        if (new File("plugins", "PlaceholderAPI").exists()) {
                                            ((Player)playerObj2).sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders((OfflinePlayer)playerObj2, String.valueOf(((List)sub2).get(0)))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders((OfflinePlayer)playerObj2, String.valueOf(((List)sub2).get(1)))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), (int)Double.parseDouble((args.length > 3) ? args[3] : null), (int)Double.parseDouble((args.length > 2) ? args[2] : null), (int)Double.parseDouble((args.length > 4) ? args[4] : null));
                                        }
                                        else {
                                            ((Player)playerObj2).sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(((List)sub2).get(0))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(((List)sub2).get(1))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), (int)Double.parseDouble((args.length > 3) ? args[3] : null), (int)Double.parseDouble((args.length > 2) ? args[2] : null), (int)Double.parseDouble((args.length > 4) ? args[4] : null));
                                        }
                                    }
                                }
                                else if (Bukkit.getPlayer((args.length > 1) ? args[1] : null) != null) {
                                    // The player is looked up by name again on each use rather
                                    // than kept in a local; the title is reset before the new one
                                    // is sent, as in the loop.
                                    Bukkit.getPlayer((args.length > 1) ? args[1] : null).resetTitle();
                                    if (new File("plugins", "PlaceholderAPI").exists()) {
                                        Bukkit.getPlayer((args.length > 1) ? args[1] : null).sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders(Bukkit.getPlayer((args.length > 1) ? args[1] : null), String.valueOf(((List)sub2).get(0)))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders(Bukkit.getPlayer((args.length > 1) ? args[1] : null), String.valueOf(((List)sub2).get(1)))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), (int)Double.parseDouble((args.length > 3) ? args[3] : null), (int)Double.parseDouble((args.length > 2) ? args[2] : null), (int)Double.parseDouble((args.length > 4) ? args[4] : null));
                                    }
                                    else {
                                        Bukkit.getPlayer((args.length > 1) ? args[1] : null).sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(((List)sub2).get(0))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(((List)sub2).get(1))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), (int)Double.parseDouble((args.length > 3) ? args[3] : null), (int)Double.parseDouble((args.length > 2) ? args[2] : null), (int)Double.parseDouble((args.length > 4) ? args[4] : null));
                                    }
                                }
                            }
                        }
                        else if (checkEquals((args.length > 0) ? args[0] : null, "actionbar")) {
                            // Expected form is actionbar <player|*> <text...>; the first two words
                            // are dropped the same way as in the title branch, and the rest is
                            // joined with single spaces.
                            args3 = createList(args);
                            ((List)args3).remove((args.length > 0) ? args[0] : null);
                            ((List)args3).remove((args.length > 1) ? args[1] : null);
                            global3 = String.join(" ", (List)args3);
                            // At least three arguments are needed, so the text has at least one
                            // word.
                            if (checkEquals(((args.length > 1) ? args[1] : null) == null || ((args.length > 2) ? args[2] : null) == null, true)) {
                                if (new File("plugins", "PlaceholderAPI").exists()) {
                                    sender.sendMessage(PlaceholderAPI.setPlaceholders((sender instanceof Player) ? (OfflinePlayer)sender : null, String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "actionbar-usage" }))))));
                                }
                                else {
                                    sender.sendMessage(String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "actionbar-usage" })))));
                                }
                            }
                            else {
                                // Each online player receives the text with placeholders resolved
                                // for them; fromLegacyText turns the coloured string into chat
                                // components for the action bar slot.
                                if (checkEquals((args.length > 1) ? args[1] : null, "*")) {
                                    for (final Object playerObj2 : createList(Bukkit.getOnlinePlayers())) {
                                        // The folder check runs once per player, so
                                        // PlaceholderAPI's presence is read fresh on every send.
                                        if (new File("plugins", "PlaceholderAPI").exists()) {
                                            ((Player)playerObj2).spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders((OfflinePlayer)playerObj2, String.valueOf(global3))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));
                                        }
                                        else {
                                            ((Player)playerObj2).spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(global3).replaceAll("%s%", " ")).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));
                                        }
                                    }
                                }
                                else if (Bukkit.getPlayer((args.length > 1) ? args[1] : null) != null) {
                                    // Single target: the player is found by name on each use; an
                                    // unknown name sends nothing.
                                    if (new File("plugins", "PlaceholderAPI").exists()) {
                                        Bukkit.getPlayer((args.length > 1) ? args[1] : null).spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders(Bukkit.getPlayer((args.length > 1) ? args[1] : null), String.valueOf(global3))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));
                                    }
                                    else {
                                        Bukkit.getPlayer((args.length > 1) ? args[1] : null).spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(global3)).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));
                                    }
                                }
                            }
                        }
                        else if (checkEquals((args.length > 0) ? args[0] : null, "bossbar")) {
                            // Expected form is bossbar <player|*> <colour> <style> <ticks>
                            // <text...>; the first five words are dropped the same way as for
                            // titles.
                            args4 = createList(args);
                            ((List)args4).remove((args.length > 0) ? args[0] : null);
                            ((List)args4).remove((args.length > 1) ? args[1] : null);
                            ((List)args4).remove((args.length > 2) ? args[2] : null);
                            ((List)args4).remove((args.length > 3) ? args[3] : null);
                            ((List)args4).remove((args.length > 4) ? args[4] : null);
                            // Joins the words as the title branch does.
                            global4 = String.join(" ", (List)args4);
                            // Same six-argument minimum as the title branch.
                            if (checkEquals(((args.length > 1) ? args[1] : null) == null || ((args.length > 2) ? args[2] : null) == null || ((args.length > 3) ? args[3] : null) == null || ((args.length > 4) ? args[4] : null) == null || ((args.length > 5) ? args[5] : null) == null, true)) {
                                if (new File("plugins", "PlaceholderAPI").exists()) {
                                    sender.sendMessage(PlaceholderAPI.setPlaceholders((sender instanceof Player) ? (OfflinePlayer)sender : null, String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "bossbar-usage" }))))));
                                }
                                else {
                                    sender.sendMessage(String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "bossbar-usage" })))));
                                }
                            }
                            else {
                                // Each online player gets a bar of their own whose text is
                                // resolved for them, and globalBossBar ends up holding the last
                                // one. Colour and style must be exact BarColor and BarStyle names,
                                // such as RED and SEGMENTED_6, or valueOf throws and the outer
                                // catch ends the loop.
                                if (checkEquals((args.length > 1) ? args[1] : null, "*")) {
                                    for (final Object playerObj2 : createList(Bukkit.getOnlinePlayers())) {
                                        if (new File("plugins", "PlaceholderAPI").exists()) {
                                            PluginMain.globalBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)getInstance(), "bossbarGlobal"), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders((OfflinePlayer)playerObj2, String.valueOf(global4))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf((args.length > 2) ? args[2] : null), BarStyle.valueOf((args.length > 3) ? args[3] : null), new ArrayList<Object>().toArray(new BarFlag[0]));
                                        }
                                        else {
                                            PluginMain.globalBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)getInstance(), "bossBar_global"), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(global4)).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf((args.length > 2) ? args[2] : null), BarStyle.valueOf((args.length > 3) ? args[3] : null), new ArrayList<Object>().toArray(new BarFlag[0]));
                                        }
                                        ((BossBar)PluginMain.globalBossBar).setProgress(1.0);
                                        ((BossBar)PluginMain.globalBossBar).setVisible(true);
                                        // Copied into a final local because an anonymous class can
                                        // capture only effectively final locals.
                                        final BossBar bar = (BossBar)PluginMain.globalBossBar;
                                        // Runs once after args[4] ticks, parsed through Double so
                                        // "100" and "100.0" both mean 100 ticks, about five
                                        // seconds at 20 ticks per second.
                                        new BukkitRunnable() {
                                            public void run() {
                                                try {
                                                    // This bar only ever gets the one player added
                                                    // below, so removing all its players hides it for
                                                    // that player alone.
                                                    bar.removeAll();
                                                }
                                                catch (final Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.runTaskLater((Plugin)getInstance(), (long)Double.parseDouble((args.length > 4) ? args[4] : null));
                                        // Added only once its removal is scheduled, so a duration
                                        // that is not a number shows no bar.
                                        ((BossBar)PluginMain.globalBossBar).addPlayer((Player)playerObj2);
                                    }
                                }
                                else if (Bukkit.getPlayer((args.length > 1) ? args[1] : null) != null) {
                                    // Single target: the bar is made for that player alone with
                                    // the text resolved for them, and the key includes the typed
                                    // name.
                                    if (new File("plugins", "PlaceholderAPI").exists()) {
                                        PluginMain.globalBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)getInstance(), new StringBuilder().append("bossbar_").append((args.length > 1) ? args[1] : null).toString()), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders(Bukkit.getPlayer((args.length > 1) ? args[1] : null), String.valueOf(global4))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf((args.length > 2) ? args[2] : null), BarStyle.valueOf((args.length > 3) ? args[3] : null), new ArrayList<Object>().toArray(new BarFlag[0]));
                                    }
                                    else {
                                        PluginMain.globalBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)getInstance(), "bossbar_global"), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(global4)).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf((args.length > 2) ? args[2] : null), BarStyle.valueOf((args.length > 3) ? args[3] : null), new ArrayList<Object>().toArray(new BarFlag[0]));
                                    }
                                    ((BossBar)PluginMain.globalBossBar).setProgress(1.0);
                                    ((BossBar)PluginMain.globalBossBar).setVisible(true);
                                    // Captured for the removal task as in the "*" loop.
                                    final BossBar bar = (BossBar)PluginMain.globalBossBar;
                                    new BukkitRunnable() {
                                        public void run() {
                                            try {
                                                // Looks the player up by name when the task runs and
                                                // takes only that player off this bar.
                                                bar.removePlayer(Bukkit.getPlayer((args.length > 1) ? args[1] : null));
                                            }
                                            catch (final Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.runTaskLater((Plugin)getInstance(), (long)Double.parseDouble((args.length > 4) ? args[4] : null));
                                    ((BossBar)PluginMain.globalBossBar).addPlayer(Bukkit.getPlayer((args.length > 1) ? args[1] : null));
                                }
                            }
                        }
                    }
                    else if (new File("plugins", "PlaceholderAPI").exists()) {
                        // Help text is sent without the prefix.
                        sender.sendMessage(PlaceholderAPI.setPlaceholders((sender instanceof Player) ? (OfflinePlayer)sender : null, String.valueOf(function("messageNoPrefix", new ArrayList<Object>(Arrays.asList(new String[] { "help-list" }))))));
                    }
                    else {
                        sender.sendMessage(String.valueOf(function("messageNoPrefix", new ArrayList<Object>(Arrays.asList(new String[] { "help-list" })))));
                    }
                }
                else if (new File("plugins", "PlaceholderAPI").exists()) {
                    // Reached when the sender lacks visualannouncer.admin.
                    sender.sendMessage(PlaceholderAPI.setPlaceholders((sender instanceof Player) ? (OfflinePlayer)sender : null, String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "no-permission" }))))));
                }
                else {
                    sender.sendMessage(String.valueOf(function("message", new ArrayList<Object>(Arrays.asList(new String[] { "no-permission" })))));
                }
            }
            catch (final Exception e2) {
                // Covers bad numbers, unknown colour or style names and anything else thrown
                // above: the error is printed and the sender gets no reply.
                e2.printStackTrace();
            }
            return true;
        }
        // Any other command name handled by this plugin also returns true with no action.
        return true;
    }

    /**
     * Dispatches on the name without regard to case; an unknown name does nothing. Only
     * constantBossbar reads procedureArgs: the players whose constant bars it hides and removes.
     */
    public static void procedure(String procedure, List<?> procedureArgs) throws Exception{
        // Each bar is found by the same name-based key that the join handler and reload build; it
        // is emptied first so nobody still sees it, then unregistered. The null check guards only
        // removeAll.
        if (procedure.equalsIgnoreCase("constantBossbar")) {
            // createList returns a List argument itself, so this walks the caller's list.
            for (final Object playerObj : createList(procedureArgs)) {
                final NamespacedKey key = new NamespacedKey((Plugin)getInstance(), "bossBar-constant-" + ((Player)playerObj).getName());
                if (Bukkit.getBossBar(key) != null) {
                    Bukkit.getBossBar(key).removeAll();
                }
                Bukkit.removeBossBar(key);
            }
            return;
        }
        // Every 10 ticks, starting at once, sends the configured text to each online player's
        // action bar. The enabled flag and text are read from the config on every run, so a reload
        // changes them at the next run.
        if (procedure.equalsIgnoreCase("constantActionbar")) {
                new BukkitRunnable() {
                    public void run() {
                        try {
                            if (Boolean.parseBoolean(String.valueOf(getInstance().getConfig().get("constant.actionbar.enabled")))) {
                                for (final Object playerObj : createList(Bukkit.getOnlinePlayers())) {
                                    if (new File("plugins", "PlaceholderAPI").exists()) {
                                        ((Player)playerObj).spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders((OfflinePlayer)playerObj, String.valueOf(getInstance().getConfig().get("constant.actionbar.text")))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));
                                    }
                                    else {
                                        ((Player)playerObj).spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("constant.actionbar.text"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));
                                    }
                                }
                            }
                        }
                        catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.runTaskTimer((Plugin)getInstance(), 0L, 10L);
        }
        else {
            // Same timer for titles. With no fades and a stay of 12 ticks, longer than the 10-tick
            // period, each title is resent before the previous one expires, so it stays on screen.
            if (procedure.equalsIgnoreCase("constantTitle")) {
                new BukkitRunnable() {
                    public void run() {
                        try {
                            if (Boolean.parseBoolean(String.valueOf(getInstance().getConfig().get("constant.title.enabled")))) {
                                for (final Object playerObj : createList(Bukkit.getOnlinePlayers())) {
                                    if (new File("plugins", "PlaceholderAPI").exists()) {
                                        ((Player)playerObj).sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders((OfflinePlayer)playerObj, String.valueOf(getInstance().getConfig().get("constant.title.title")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders((OfflinePlayer)playerObj, String.valueOf(getInstance().getConfig().get("constant.title.subtitle")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), 0, 12, 0);
                                    }
                                    else {
                                        ((Player)playerObj).sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("constant.title.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("constant.title.subtitle"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), 0, 12, 0);
                                    }
                                }
                            }
                        }
                        catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.runTaskTimer((Plugin)getInstance(), 0L, 10L);
                return;
            }
        }
    }

    /**
     * "message" returns the messages.yml prefix followed by the entry named by the first argument,
     * "messageNoPrefix" returns the entry alone, and any other name returns null. The file is read
     * from disk on every call, twice for "message", so edits show up without a reload. A missing
     * key comes through String.valueOf as the text "null".
     */
    public static Object function(String procedure, List<?> functionArgs) throws Exception{
        if (procedure.equalsIgnoreCase("message")) {
            // Colours are handled after the prefix and entry are joined: "#FF0000Hi" becomes
            // "&x&F&F&0&0&0&0Hi" and then "§x§F§F§0§0§0§0Hi". Every text in this class goes
            // through the same two-step conversion.
            return ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(new StringBuilder().append(String.valueOf(YamlConfiguration.loadConfiguration(new File(String.valueOf(getInstance().getDataFolder()), "messages.yml")).get("prefix"))).append(String.valueOf(YamlConfiguration.loadConfiguration(new File(String.valueOf(getInstance().getDataFolder()), "messages.yml")).get(String.valueOf(functionArgs.get(0))))).toString()).replaceAll("&x&$1&$2&$3&$4&$5&$6"));
        }
        if (procedure.equalsIgnoreCase("messageNoPrefix")) {
            // Same as above without the prefix; used only for the help list.
            return ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(String.valueOf(getInstance().getDataFolder()), "messages.yml")).get(String.valueOf(functionArgs.get(0))))).replaceAll("&x&$1&$2&$3&$4&$5&$6"));
        }
        return null;
    }

    /**
     * Normalises input for the loops: a List is returned itself, not copied; an array is copied
     * element by element through reflection, so primitive arrays give boxed values; a Collection
     * is copied; an Iterator is drained; any other object becomes a one-element list. A null
     * argument throws NullPointerException at getClass.
     */
    public static List createList(final Object o) {
        if (o instanceof List) {
            return (List)o;
        }
        final List<Object> list = new ArrayList<Object>();
        // The labelled block lets the array case leave with break copy and skip the Collection,
        // Iterator and single-value tests; the while (true) body runs exactly once.
        copy: {
            // For example a String[] holding "title" and "*" gives a list of those two strings.
            if (o.getClass().isArray()) {
                int i = 0;
                final int length = Array.getLength(o);
                while (true) {
                    while (i < length) {
                        final Object value = Array.get(o, i);
                        list.add(value);
                        ++i;
                    }
                    break copy;
                }
            }
            if (o instanceof Collection) {
                // A Collection that is not a List is copied in its own iteration order.
                list.addAll((Collection)o);
            }
            else if (o instanceof Iterator) {
                final Iterator iterator = (Iterator)o;
                // Consumes the iterator, so it is exhausted afterwards.
                iterator.forEachRemaining(list::add);
            }
            else {
                // For example the reload loop passes a single Player and gets a one-element list.
                list.add(o);
            }
        }
        return list;
    }

    /**
     * Copies the resource of the same name from the classpath root into the data folder, only when
     * no file is there yet, so an edited copy is never overwritten.
     */
    public static void createResourceFile(String filename) {
        final Path filePath = getInstance().getDataFolder().toPath().resolve(filename);
        // Files.notExists is true only when the file is known to be absent; if its existence
        // cannot be determined, the method returns without copying.
        if (!Files.notExists(filePath)) {
            return;
        }
        try {
            InputStream in = null;
            try {
                in = PluginMain.class.getResourceAsStream(new StringBuilder().append("/").append(filename).toString());
                // Creates the data folder if needed, since Files.copy does not create parent
                // directories.
                Files.createDirectories(filePath.getParent());
                Files.copy(in, filePath);
            }
            finally {
                // Closes the stream whether or not the copy succeeded.
                if (in != null) {
                    in.close();
                }
            }
        }
        catch (IOException iOException) {
            // A failed copy is printed and the plugin carries on.
            iOException.printStackTrace();
        }
    }

    /**
     * Returns the instance stored by onEnable; null before that.
     */
    public static PluginMain getInstance() {
        return PluginMain.instance;
    }


    /**
     * Suggests the next argument from the number of arguments typed so far and the first one; the
     * tests run in order and the first match wins. Sizes are compared to doubles through
     * checkEquals, whose Number path makes 2 equal 2.0 where Integer.equals would not.
     */
    public List<String> onTabComplete(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        if (cmd.getName().equalsIgnoreCase("visualannouncer")) {
            try {
                // The first word: subcommand names. Typing "ti" leaves only "title".
                if (createList(args).size() <= 1.0) {
                    return formatList(new ArrayList<String>(Arrays.asList("help", "reload", "title", "bossbar", "actionbar")), args);
                }
                // Second word of the three sending subcommands: "<player_name>" is a literal hint,
                // and "*" means everyone.
                if (checkEquals(createList(args).size(), 2.0) && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("title")) {
                    return formatList(new ArrayList<String>(Arrays.asList("<player_name>", "*")), args);
                }
                if (checkEquals(createList(args).size(), 2.0) && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("actionbar")) {
                    return formatList(new ArrayList<String>(Arrays.asList("<player_name>", "*")), args);
                }
                if (checkEquals(createList(args).size(), 2.0) && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("bossbar")) {
                    return formatList(new ArrayList<String>(Arrays.asList("<player_name>", "*")), args);
                }
                // Third word of title is the stay time in ticks, the fourth the fade-in and the
                // fifth the fade-out, matching the order in which onCommand hands them to
                // sendTitle.
                if (checkEquals(createList(args).size(), 3.0) && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("title")) {
                    return formatList(new ArrayList<String>(Arrays.asList("10", "20", "30", "40", "50", "60", "70", "80", "90", "100")), args);
                }
                // From the third word on, actionbar only takes text.
                if (createList(args).size() > 2.0 && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("actionbar")) {
                    return formatList(new ArrayList<String>(Arrays.asList("<text>")), args);
                }
                if (checkEquals(createList(args).size(), 3.0) && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("bossbar")) {
                    // Colour names as BarColor constants, since onCommand passes the word straight
                    // to BarColor.valueOf.
                    return formatList(new ArrayList<String>(Arrays.asList("WHITE", "RED", "YELLOW", "GREEN", "BLUE", "PURPLE", "PINK")), args);
                }
                if (checkEquals(createList(args).size(), 4.0) && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("title")) {
                    return formatList(new ArrayList<String>(Arrays.asList("10", "20", "30", "40", "50", "60", "70", "80", "90", "100")), args);
                }
                if (checkEquals(createList(args).size(), 4.0) && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("bossbar")) {
                    // Style names as BarStyle constants for BarStyle.valueOf.
                    return formatList(new ArrayList<String>(Arrays.asList("SOLID", "SEGMENTED_6", "SEGMENTED_10", "SEGMENTED_12", "SEGMENTED_20")), args);
                }
                if (checkEquals(createList(args).size(), 5.0) && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("title")) {
                    return formatList(new ArrayList<String>(Arrays.asList("10", "20", "30", "40", "50", "60", "70", "80", "90", "100")), args);
                }
                // Fifth bossbar word: how many ticks the bar stays.
                if (checkEquals(createList(args).size(), 5.0) && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("bossbar")) {
                    return formatList(new ArrayList<String>(Arrays.asList("10", "20", "30", "40", "50", "60", "70", "80", "90", "100")), args);
                }
                // From the sixth word on, title and bossbar take text.
                if (createList(args).size() > 5.0 && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("title")) {
                    return formatList(new ArrayList<String>(Arrays.asList("<text>")), args);
                }
                if (createList(args).size() > 5.0 && ((args.length > 0) ? args[0] : null).equalsIgnoreCase("bossbar")) {
                    return formatList(new ArrayList<String>(Arrays.asList("<text>")), args);
                }
            }
            catch (final Exception e2) {
                // Any error is printed and null is returned, the same as when nothing below
                // matches.
                e2.printStackTrace();
                return null;
            }
        }
        // Returning null lets Bukkit fall back to its default suggestions, which are online player
        // names.
        return null;
    }

    /**
     * Runs three independent join effects besides the constant boss bar, each behind its own
     * enabled flag and delay: title, action bar and join boss bar. Each delayed task holds the
     * event and reads the player from it when it runs.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(final PlayerJoinEvent event) throws Exception {
        // Boolean.parseBoolean on the text form is true only for "true" in any case; a missing key
        // gives "null" and so false.
        if (Boolean.parseBoolean(String.valueOf(getInstance().getConfig().get("constant.bossbar.enabled")))) {
            if (new File("plugins", "PlaceholderAPI").exists()) {
                // Builds this player's constant bar under the name-based key that procedure uses
                // to remove it, with the text resolved for this player.
                PluginMain.constantBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)getInstance(), "bossBar-constant-" + event.getPlayer().getName()), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(getInstance().getConfig().get("constant.bossbar.text")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf(String.valueOf(getInstance().getConfig().get("constant.bossbar.color"))), BarStyle.valueOf(String.valueOf(getInstance().getConfig().get("constant.bossbar.style"))), new ArrayList<Object>().toArray(new BarFlag[0]));
            }
            else {
                PluginMain.constantBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)getInstance(), "bossBar-constant-" + event.getPlayer().getName()), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("constant.bossbar.text"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf(String.valueOf(getInstance().getConfig().get("constant.bossbar.color"))), BarStyle.valueOf(String.valueOf(getInstance().getConfig().get("constant.bossbar.style"))), new ArrayList<Object>().toArray(new BarFlag[0]));
            }
            ((BossBar)PluginMain.constantBossBar).setProgress(1.0);
            ((BossBar)PluginMain.constantBossBar).addPlayer(event.getPlayer());
            ((BossBar)PluginMain.constantBossBar).setVisible(true);
        }
        else {
            // When the constant bar is disabled, each join removes the online players' constant
            // bars again.
            procedure("constantBossbar", createList(Bukkit.getOnlinePlayers()));
        }

        // The delay is cast to Number, so it must be a plain YAML number; the other delays go
        // through Double.parseDouble and also accept quoted numbers like "20".
        if (Boolean.parseBoolean(String.valueOf(getInstance().getConfig().get("join.title.enabled")))) {
            new BukkitRunnable() {
                public void run() {
                    try {
                        if (new File("plugins", "PlaceholderAPI").exists()) {
                            // fade-in, duration and fade-out map to sendTitle's fade-in, stay and
                            // fade-out, each in ticks and truncated to int.
                            event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(getInstance().getConfig().get("join.title.title")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(getInstance().getConfig().get("join.title.subtitle")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), (int)Double.parseDouble(String.valueOf(getInstance().getConfig().get("join.title.fade-in"))), (int)Double.parseDouble(String.valueOf(getInstance().getConfig().get("join.title.duration"))), (int)Double.parseDouble(String.valueOf(getInstance().getConfig().get("join.title.fade-out"))));
                        }
                        else {
                            event.getPlayer().sendTitle(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("join.title.title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("join.title.subtitle"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), (int)Double.parseDouble(String.valueOf(getInstance().getConfig().get("join.title.fade-in"))), (int)Double.parseDouble(String.valueOf(getInstance().getConfig().get("join.title.duration"))), (int)Double.parseDouble(String.valueOf(getInstance().getConfig().get("join.title.fade-out"))));
                        }
                    }
                    catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }.runTaskLater((Plugin)getInstance(), ((Number)getInstance().getConfig().get("join.title.delay")).longValue());
        }
        // Sent once, join.actionbar.delay ticks after the join.
        if (Boolean.parseBoolean(String.valueOf(getInstance().getConfig().get("join.actionbar.enabled")))) {
            new BukkitRunnable() {
                public void run() {
                    try {
                        if (new File("plugins", "PlaceholderAPI").exists()) {
                            event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(getInstance().getConfig().get("join.actionbar.text")))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));
                        }
                        else {
                            event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("join.actionbar.text"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));
                        }
                    }
                    catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }.runTaskLater((Plugin)getInstance(), (long)Double.parseDouble(String.valueOf(getInstance().getConfig().get("join.actionbar.delay"))));
        }
        if (Boolean.parseBoolean(String.valueOf(getInstance().getConfig().get("join.bossbar.enabled")))) {
            // Two steps are nested: the outer task waits join.bossbar.delay, schedules the bar's
            // removal after join.bossbar.duration ticks, and then shows it.
            new BukkitRunnable() {
                // Runs after join.bossbar.delay ticks. Every join creates a fresh bar and stores
                // it in joinBossBar; no other method reads that field.
                public void run() {
                    try {
                        if (new File("plugins", "PlaceholderAPI").exists()) {
                            PluginMain.joinBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)PluginMain.getInstance(), "joinBossbar"), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(PlaceholderAPI.setPlaceholders(event.getPlayer(), String.valueOf(getInstance().getConfig().get("join.bossbar.text")))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf(String.valueOf(getInstance().getConfig().get("join.bossbar.color"))), BarStyle.valueOf(String.valueOf(getInstance().getConfig().get("join.bossbar.style"))), new ArrayList<Object>().toArray(new BarFlag[0]));
                        }
                        else {
                            PluginMain.joinBossBar = Bukkit.createBossBar(new NamespacedKey((Plugin)PluginMain.getInstance(), "joinBossbar"), ChatColor.translateAlternateColorCodes('&', PluginMain.HEX_PATTERN.matcher(String.valueOf(getInstance().getConfig().get("join.bossbar.text"))).replaceAll("&x&$1&$2&$3&$4&$5&$6")), BarColor.valueOf(String.valueOf(getInstance().getConfig().get("join.bossbar.color"))), BarStyle.valueOf(String.valueOf(getInstance().getConfig().get("join.bossbar.style"))), new ArrayList<Object>().toArray(new BarFlag[0]));
                        }
                        ((BossBar)PluginMain.joinBossBar).setProgress(1.0);
                        ((BossBar)PluginMain.joinBossBar).setVisible(true);
                        // Kept in a local so the removal task acts on this player's bar even after
                        // a later join has replaced joinBossBar.
                        final BossBar bar = (BossBar)PluginMain.joinBossBar;
                        new BukkitRunnable() {
                            public void run() {
                                try {
                                    // Takes only this player off the bar after
                                    // join.bossbar.duration ticks.
                                    bar.removePlayer(event.getPlayer());
                                }
                                catch (final Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.runTaskLater((Plugin)PluginMain.getInstance(), (long)Double.parseDouble(String.valueOf(getInstance().getConfig().get("join.bossbar.duration"))));
                        ((BossBar)PluginMain.joinBossBar).addPlayer(event.getPlayer());
                    }
                    catch (final Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }.runTaskLater((Plugin)getInstance(), (long)Double.parseDouble(String.valueOf(getInstance().getConfig().get("join.bossbar.delay"))));
        }
    }

    /**
     * Keeps the entries that start with the last typed argument, ignoring case, and sorts them.
     * With an empty last argument, "<player_name>" and "*" come back as "*" then "<player_name>",
     * since '*' sorts before '<'. args must have at least one element.
     */
    public static List<String> formatList(List<String> input, String[] args) {
        List<String> list = new ArrayList<>();
        StringUtil.copyPartialMatches(args[args.length-1], input, list);
        Collections.sort(list);
        return list;
    }

    /**
     * Returns false whenever either side is null, even when both are. Two Numbers are compared by
     * double value, so Integer 3 equals Double 3.0; anything else uses equals, which for strings
     * is case-sensitive.
     */
    public static boolean checkEquals(Object a, Object b) {
        if (a != null && b != null) {
            if (a instanceof Number && b instanceof Number) {
                return ((Number)a).doubleValue() == ((Number)b).doubleValue();
            }
            return a.equals(b);
        } else {
            return false;
        }
    }
}
