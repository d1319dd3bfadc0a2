/*
 * Exercises PluginMain end to end by typing lines into the Server class and then checking three
 * things: what each Player recorded in seen, which boss bars each player still shows, and what was
 * printed to the console. Before each test the plugins folder is deleted and PluginMain's static
 * boss bar fields are cleared, so every test begins with newly written config.yml and
 * messages.yml. Tests change behaviour by editing those files and then typing reload. System.err
 * is captured for the whole test and must be empty at the end. Creating a plugins/PlaceholderAPI
 * folder is how a test turns placeholder support on.
 */
package vb.$visualannouncer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test starts the stand-in server with PluginMain in a fresh server folder (the working
 * directory, target/test-server) and types console lines, as an admin and players would.
 */
class PluginMainTest {
    /**
     * Start of a chat line from PluginMain as Player.receive records it: the word chat, an opening
     * quote, then the coloured plug-in prefix. Expected strings append the message and a closing
     * quote.
     */
    private static final String PREFIX = "chat \"§8[§bVisualAnnouncer§8] §r";
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * Captures System.err while a test runs; exceptions that PluginMain or PluginManager.callEvent
     * catch are printed here.
     */
    private final ByteArrayOutputStream errors = new ByteArrayOutputStream();
    /**
     * The real System.err, kept so that nothingThrew can put it back.
     */
    private final PrintStream err = System.err;
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // The plugins folder is absent before the first run, and Files.walk would throw on a
        // missing start path.
        if (new File("plugins").exists()) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                // Paths are deleted deepest first, so each folder is already empty when
                // File.delete reaches it; delete does not remove a folder that still has content.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // A real server loads the plug-in's class anew.
        PluginMain.constantBossBar = PluginMain.globalBossBar = PluginMain.joinBossBar = null;
        // Redirected before start, so exceptions printed during onEnable are caught too.
        System.setErr(new PrintStream(errors, true));
        // The Server constructor sets itself as the server Bukkit delegates to, so each test's new
        // server replaces the one from the test before.
        server = new Server(new PrintStream(console, true, StandardCharsets.UTF_8));
        server.start();
    }

    /** No job may end in an exception that PluginMain catches and prints. */
    @AfterEach
    void nothingThrew() {
        System.setErr(err);
        // This runs after every test, so a test that expects a printed exception must check errors
        // and reset it itself, as two tests below do.
        assertEquals("", errors.toString());
    }

    private void run(String... lines) {
        for (String line : lines) {
            // Each line runs at once; scheduled tasks advance only on a wait line.
            server.line(line);
        }
    }

    private String console() {
        return console.toString(StandardCharsets.UTF_8);
    }

    private List<String> seen(String player) {
        // Bukkit.getPlayer lower-cases the name; a player who never joined gives null, so this
        // throws NullPointerException.
        return Bukkit.getPlayer(player).seen;
    }

    /** The titles of the boss bars showing to the player. */
    private List<String> bars(String player) {
        // Player.bossBars is a LinkedHashSet, so titles come out in the order the bars were shown.
        return Bukkit.getPlayer(player).bossBars.stream().map(bar -> bar.title).toList();
    }

    private void edit(String file, String from, String to) throws IOException {
        Path path = Path.of("plugins", "VisualAnnouncer", file);
        // Replaces every occurrence. A from text that is not found leaves the file unchanged
        // without any error, so a mistyped edit shows up only as a failing assert.
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    @Test
    void enableWritesItsFilesAndKeepsEditedOnes() throws Exception {
        edit("config.yml", "&6Welcome!", "&6Edited");
        edit("messages.yml", "config.yml reloaded.", "Edited");
        // stop calls onDisable, which prints the disabled line checked below.
        server.stop();
        // The second server starts in the same folder and shares the console buffer, so it must
        // keep the edited files and the three lines come out in order.
        new Server(new PrintStream(console, true, StandardCharsets.UTF_8)).start();
        assertTrue(Files.readString(Path.of("plugins/VisualAnnouncer/config.yml")).contains("title: \"&6Edited\""));
        assertTrue(Files.readString(Path.of("plugins/VisualAnnouncer/messages.yml")).contains("plugin-reload: \"&aEdited\""));
        assertTrue(console().startsWith("[VisualAnnouncer] VisualAnnouncer [v1.0] has enabled successfully!\n"
                + "[VisualAnnouncer] VisualAnnouncer [v1.0] has disabled successfully!\n"
                + "[VisualAnnouncer] VisualAnnouncer [v1.0] has enabled successfully!\n"));
    }

    @Test
    void helpForAdminsAndNoPermissionForOthers() {
        // Steve is op and Alex is not, and Player.hasPermission answers from ops alone. Steve's
        // bare command and his help both list the commands, which is why each line is counted
        // twice.
        run("join Steve", "join Alex", "op Steve", "Steve /visualannouncer", "Steve /visualannouncer help", "Alex /visualannouncer help");
        assertEquals(2, Collections.frequency(seen("Steve"), "chat \"§b/visualannouncer help §7- this list\""));
        assertEquals(2, Collections.frequency(seen("Steve"), "chat \"§b/visualannouncer bossbar <player|*> <color> <style> <duration> <text>\""));
        // Alex's first line is the constant bar shown on joining. No wait is run, so the timed
        // join announcements have not arrived yet.
        assertEquals(List.of("boss bar shown \"§bWelcome to the server\" (BLUE, SOLID)",
                PREFIX + "§cYou do not have permission to do that.\""), seen("Alex"));
    }

    @Test
    void messagesEditedWhileRunningShowInTheNextAnswer() throws Exception {
        run("join Alex");
        // The file is edited while the server runs and is not reloaded, so the new text can only
        // come from messages.yml being read again when PluginMain answers.
        edit("messages.yml", "You do not have permission to do that.", "Not for you.");
        run("Alex /visualannouncer");
        assertTrue(seen("Alex").contains(PREFIX + "§cNot for you.\""));
    }

    @Test
    void reloadAnswersAndLeavesEachPlayerOneConstantBarOrNone() throws Exception {
        run("join Steve", "join Alex", "op Steve");
        assertEquals(List.of("§bWelcome to the server"), bars("Alex"));
        edit("config.yml", "&bWelcome to the server", "&bNew text");
        run("Steve /visualannouncer reload");
        assertTrue(seen("Steve").contains(PREFIX + "§aconfig.yml reloaded.\""));
        assertEquals(List.of("§bNew text"), bars("Steve"));
        assertEquals(List.of("§bNew text"), bars("Alex"));
        // Matching enabled: true together with the following text line selects the constant bar's
        // switch, not the other enabled keys in config.yml.
        edit("config.yml", "enabled: true\n    text: \"&b", "enabled: false\n    text: \"&b");
        run("Steve /visualannouncer reload");
        assertEquals(List.of(), bars("Steve"));
        assertEquals(List.of(), bars("Alex"));
        // Both checks are needed: Bukkit.removeBossBar only unregisters a bar, and players keep
        // showing it until it is hidden or they are taken off it.
        assertTrue(server.bossBars.isEmpty());
    }

    @Test
    void reloadWithTheConstantBarDisabledBeforeAnyJoin() throws Exception {
        edit("config.yml", "enabled: true\n    text: \"&b", "enabled: false\n    text: \"&b");
        // A line that starts with / runs as the console, which has every permission, so no op is
        // needed.
        run("/visualannouncer reload", "join Steve");
        assertEquals(List.of(), bars("Steve"));
    }

    @Test
    void consoleGetsItsAnswersWithPlaceholderApi() {
        new File("plugins/PlaceholderAPI").mkdir();
        // The console is no player, so its answers go through Server.print. They are therefore
        // looked for in console() with the § codes kept and no chat wrapper.
        run("join Steve", "/visualannouncer help", "/visualannouncer title", "/visualannouncer reload");
        assertTrue(console().contains("\n§b/visualannouncer help §7- this list\n"));
        assertTrue(console().contains("\n§8[§bVisualAnnouncer§8] §r§7Usage: /visualannouncer title <player|*> <stay> <fade-in> <fade-out> <title>||<subtitle>\n"));
        assertTrue(console().contains("\n§8[§bVisualAnnouncer§8] §r§aconfig.yml reloaded.\n"));
        // The constant bar is shown twice, on joining and after the reload, yet only one remains
        // showing.
        assertEquals(2, Collections.frequency(seen("Steve"), "boss bar shown \"§bWelcome to the server\" (BLUE, SOLID)"));
        assertEquals(List.of("§bWelcome to the server"), bars("Steve"));
    }

    @Test
    void titleActionbarAndBossbarToEveryoneOrOnePlayerAsTyped() {
        // The command takes stay before fade-in and fade-out, while sendTitle records fade-in,
        // stay, fade-out, so 60 10 20 is recorded as (10, 60, 20). Text after || is the subtitle;
        // with no || the subtitle is empty.
        run("join Steve", "join Alex", "op Steve",
                "Steve /visualannouncer title * 60 10 20 Hello, world [1]||&7sub",
                "Steve /visualannouncer title Alex 40 5 5 Only||you",
                "Steve /visualannouncer title Alex 40 5 5 No subtitle",
                "Steve /visualannouncer actionbar * Hello, world [1]",
                "Steve /visualannouncer actionbar Alex Psst",
                "Steve /visualannouncer bossbar * RED SOLID 40 Hello, world [1]",
                "Steve /visualannouncer bossbar Steve PINK SOLID 20 One",
                "Steve /visualannouncer bossbar Alex PINK SOLID 20 Two");
        for (String player : List.of("Steve", "Alex")) {
            assertTrue(seen(player).containsAll(List.of("title reset", "title \"Hello, world [1]\" / \"§7sub\" (10, 60, 20)",
                    "action bar \"§fHello, world [1]\"")));
        }
        assertTrue(seen("Alex").containsAll(List.of("title \"Only\" / \"you\" (5, 40, 5)", "title \"No subtitle\" / \"\" (5, 40, 5)",
                "action bar \"§fPsst\"")));
        assertFalse(seen("Steve").contains("action bar \"§fPsst\""));
        assertEquals(List.of("§bWelcome to the server", "Hello, world [1]", "One"), bars("Steve"));
        assertEquals(List.of("§bWelcome to the server", "Hello, world [1]", "Two"), bars("Alex"));
        // The extra bars last 40 and 20 ticks, so after 40 ticks both are gone and only the
        // constant bar stays.
        run("wait 40");
        assertEquals(List.of("§bWelcome to the server"), bars("Steve"));
        assertEquals(List.of("§bWelcome to the server"), bars("Alex"));
    }

    @Test
    void tooFewArgumentsAnswerTheUsageAndAnUnknownPlayerOrADurationThatIsNoNumberShowsNothing() {
        // Nobody is not online, 4O is no number, and x is no number either. None of these may
        // reach a player; only the three short commands answer with their usage.
        run("join Steve", "op Steve", "Steve /visualannouncer title * 60 10 20", "Steve /visualannouncer actionbar *",
                "Steve /visualannouncer bossbar * RED SOLID 40", "Steve /visualannouncer title Nobody 20 10 10 a||b",
                "Steve /visualannouncer actionbar Nobody x", "Steve /visualannouncer bossbar Nobody RED SOLID 20 x",
                "Steve /visualannouncer bossbar * RED SOLID 4O x", "Steve /visualannouncer bossbar Steve RED SOLID x x");
        assertTrue(errors.toString().contains("NumberFormatException: For input string: \"4O\""));
        // Cleared so that nothingThrew does not fail on the exception this test expects.
        errors.reset();
        assertEquals(List.of("boss bar shown \"§bWelcome to the server\" (BLUE, SOLID)",
                PREFIX + "§7Usage: /visualannouncer title <player|*> <stay> <fade-in> <fade-out> <title>||<subtitle>\"",
                PREFIX + "§7Usage: /visualannouncer actionbar <player|*> <text>\"",
                PREFIX + "§7Usage: /visualannouncer bossbar <player|*> <color> <style> <duration> <text>\""), seen("Steve"));
    }

    @Test
    void tabCompletesEachArgument() {
        // The tick suggestions are sorted as strings, which is why 100 follows 10.
        String ticks = "[10, 100, 20, 30, 40, 50, 60, 70, 80, 90]";
        run("join Steve", "join Alex", "op Steve");
        // Each case is the text typed, then the expected suggestions. A trailing space leaves an
        // empty last argument, which is kept because a tab line is split with limit -1. The last
        // case expects only Alex, the online name starting with A.
        String[][] cases = { { "", "[actionbar, bossbar, help, reload, title]" }, { "re", "[reload]" },
            { "title ", "[*, <player_name>]" }, { "actionbar ", "[*, <player_name>]" }, { "bossbar ", "[*, <player_name>]" },
            { "title * ", ticks }, { "title * 10 1", "[10, 100]" }, { "title * 10 10 ", ticks }, { "title * 10 10 10 ", "[<text>]" },
            { "actionbar * ", "[<text>]" }, { "bossbar * ", "[BLUE, GREEN, PINK, PURPLE, RED, WHITE, YELLOW]" },
            { "bossbar * RED se", "[SEGMENTED_10, SEGMENTED_12, SEGMENTED_20, SEGMENTED_6]" }, { "bossbar * RED SOLID ", ticks },
            { "bossbar * RED SOLID 40 ", "[<text>]" }, { "reload A", "[Alex]" } };
        for (String[] typed : cases) {
            run("tab Steve /visualannouncer " + typed[0]);
            // typed[0] is the failure message, so a failing case shows the text that was typed.
            assertEquals("suggestions " + typed[1], seen("Steve").get(seen("Steve").size() - 1), typed[0]);
        }
    }

    @Test
    void tBroadcastsItsListAndItsFirstEntry() {
        run("join Steve", "join Alex", "Alex /t");
        for (String player : List.of("Steve", "Alex")) {
            assertTrue(seen(player).containsAll(List.of("chat \"[This is ,  a string]\"", "chat \"This is \"")));
        }
        // Bukkit.broadcastMessage also sends to the console, so both lines appear there as well.
        assertTrue(console().contains("\n[This is ,  a string]\n") && console().contains("\nThis is \n"));
    }

    @Test
    void joiningPlayersGetTheConstantBarThenTheJoinTitleActionbarAndBossbar() throws Exception {
        // After 19 ticks Alex has seen only the constant bar, so the join announcements start
        // later than that.
        run("join Steve", "join Alex", "wait 19");
        assertEquals(1, seen("Alex").size());
        // 19 plus 141 makes 160 ticks, long enough for the title, the action bar, and a join bar
        // that is shown and then hidden.
        run("wait 141");
        for (String player : List.of("Steve", "Alex")) {
            assertEquals(List.of("boss bar shown \"§bWelcome to the server\" (BLUE, SOLID)", "title \"§6Welcome!\" / \"§7Have fun\" (10, 70, 20)",
                    "action bar \"§x§5§5§f§f§5§5Glad to see you\"", "boss bar shown \"§aYou joined\" (GREEN, SEGMENTED_10)",
                    "boss bar hidden \"§aYou joined\""), seen(player));
        }
        // With a duration that is no number, the join step throws. That exception is printed, yet
        // Notch still gets the constant bar.
        edit("config.yml", "duration: 100", "duration: x");
        run("/visualannouncer reload", "join Notch", "wait 160");
        assertEquals(List.of("§bWelcome to the server"), bars("Notch"));
        assertTrue(errors.toString().contains("NumberFormatException: For input string: \"x\""));
        errors.reset();
    }

    @Test
    void constantTitleAndActionbarEveryTenTicksWhileEnabled() throws Exception {
        // The constant title has no fades and a stay of 12 ticks.
        String title = "title \"§6Welcome\" / \"§7to the server\" (0, 12, 0)";
        String actionbar = "action bar \"§eEnjoy your stay\"";
        run("join Steve", "join Alex", "op Steve", "wait 10");
        edit("config.yml", "enabled: false\n    title:", "enabled: true\n    title:");
        edit("config.yml", "enabled: false\n    text: \"&e", "enabled: true\n    text: \"&e");
        // The sends are enabled for 20 ticks, which gives two of each at one every ten ticks. The
        // 10 ticks before and the 20 after, while disabled, add none, hence the counts of 2.
        run("Steve /visualannouncer reload", "wait 20");
        edit("config.yml", "enabled: true\n    title:", "enabled: false\n    title:");
        edit("config.yml", "enabled: true\n    text: \"&e", "enabled: false\n    text: \"&e");
        run("Steve /visualannouncer reload", "wait 20");
        for (String player : List.of("Steve", "Alex")) {
            assertEquals(2, Collections.frequency(seen(player), title));
            assertEquals(2, Collections.frequency(seen(player), actionbar));
        }
    }

    @Test
    void coloursEverywhereAndPlaceholdersOnlyWithPlaceholderApi() throws Exception {
        // Sent before the PlaceholderAPI folder exists, so %player_name% stays exactly as typed.
        run("join Steve", "op Steve", "Steve /visualannouncer actionbar * %player_name%");
        new File("plugins/PlaceholderAPI").mkdir();
        // #FF0000 is a hex colour, written out as §x followed by § and each digit in lower case.
        edit("config.yml", "&bWelcome to the server", "&b%player_name% #FF0000here");
        // Each player's title carries their own name, so placeholders are filled in for each
        // receiver.
        run("Steve /visualannouncer reload", "join Alex", "Steve /visualannouncer title * 20 10 10 &c%player_name%||#00ff00%player_name%");
        assertTrue(seen("Steve").contains("action bar \"§f%player_name%\""));
        assertEquals(List.of("§bAlex §x§f§f§0§0§0§0here"), bars("Alex"));
        assertTrue(seen("Steve").contains("title \"§cSteve\" / \"§x§0§0§f§f§0§0Steve\" (10, 20, 10)"));
        assertTrue(seen("Alex").contains("title \"§cAlex\" / \"§x§0§0§f§f§0§0Alex\" (10, 20, 10)"));
    }
}
