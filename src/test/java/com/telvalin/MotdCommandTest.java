/*
 * Tests the /motd command by dispatching command lines to a fresh TestServer and comparing every
 * line sent back, prefix and colour codes included. Each test starts with three entries: a
 * coloured one holding %max%, a weighted map entry, and a 45-character one. run grants the sender
 * every permission; runWith grants only the ones listed.
 */
package com.telvalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MotdCommandTest {

    /**
     * The prefix that most replies start with; some replies (the test output, "remove x" and the
     * last info line) are sent without it.
     */
    private static final String PREFIX = "§8[§bTelvaLin§8] ";
    /**
     * Longer than the 40 characters that list keeps, so list shows the first 40 followed by "...".
     */
    private static final String LONG = "x".repeat(45);

    @TempDir
    Path plugins;

    private TestServer test;

    @BeforeEach
    void start() throws Exception {
        test = new TestServer(plugins, "metrics: false\nmotds: [\"&aOne %max%\", {text: two, weight: 50}, " + LONG + "]\n");
    }

    @Test
    void noOrUnknownSubcommandGivesTheUsage() {
        List<String> usage = List.of(PREFIX + "§cUsage: /motd <reload|list|preview|test|info|add|remove>");

        assertEquals(usage, test.run("motd"));
        // An unknown subcommand gets the same usage line as no subcommand at all.
        assertEquals(usage, test.run("motd nothing"));
    }

    @Test
    void reloadRereadsBothFilesAndTheIconsAndSaysHowLong() throws Exception {
        // Both files are rewritten before the reload; icons are enabled so that the a.png written
        // next is counted.
        test.writeConfig("motds: [fresh]\nicons: {enabled: true}\n");
        Files.writeString(test.dataFolder.toPath().resolve("messages.yml"), "reload: \"&aRe %ms%\"\n");
        TestServer.writeIcon(plugins, "a.png", 64);

        List<String> reply = test.run("motd reload");
        assertEquals(1, reply.size());
        // %ms% is filled with the reload time, which varies, so only its digits are checked and
        // not a value.
        assertTrue(reply.get(0).matches(Pattern.quote(PREFIX + "§aRe ") + "\\d+"), reply.get(0));
        assertEquals("fresh", test.motd());
        assertTrue(test.run("motd info").contains("§7Icons: §a1 loaded"));
    }

    @Test
    void listShowsTheCountAndCutsLongEntries() {
        // List numbers entries from 1 and colours them, but leaves placeholders unfilled; the map
        // entry shows only its text, and §r resets the colour after each number.
        assertEquals(List.of(PREFIX + "§6=== §eAvailable MOTDs (3) §6===", "§71. §r§aOne %max%", "§72. §rtwo",
                "§73. §r" + LONG.substring(0, 40) + "..."), test.run("motd list"));
    }

    @Test
    void previewFillsPlaceholdersAndReportsBadIndexes() {
        // Indexes are 1-based and %max% is filled with the server's 20; 4 is one past the three
        // entries.
        assertEquals(List.of(PREFIX + "§6MOTD Preview #1:", "§aOne 20"), test.run("motd preview 1"));
        assertEquals(List.of(PREFIX + "§cMOTD #4 not found!"), test.run("motd preview 4"));
        // A word instead of a number gets the valid range, 1 to the entry count.
        assertEquals(List.of(PREFIX + "§cInvalid index! Use a number from 1 to 3."), test.run("motd preview one"));
    }

    @Test
    void testShowsTheTextColoured() {
        // The rest of the line is coloured as one text, and neither reply line carries the prefix.
        assertEquals(List.of("§6Test MOTD Preview:", "§cRed text"), test.run("motd test &cRed text"));
    }

    @Test
    void infoShowsVersionCountModeAndStates() {
        assertEquals(List.of(PREFIX + "§6=== §eTelvaLin v1.0.0 §6===", PREFIX + "§7MOTDs: §e3", PREFIX + "§7Mode: §eRANDOM",
                PREFIX + "§7Status: §aActive", PREFIX + "§7Animated: §cDisabled", PREFIX + "§7Maintenance: §cDisabled",
                "§7Icons: §cDisabled"), test.run("motd info"));
    }

    @Test
    void addSavesToConfigKeepingWeightsAndIsLiveAtOnce() throws Exception {
        // The words after "add" become one entry, appended as the fourth.
        assertEquals(List.of(PREFIX + "§aMOTD added!"), test.run("motd add &bNew %online%"));

        String config = test.readConfig();
        assertTrue(config.contains("&bNew %online%"));
        // The map entry keeps its weight when the config is written back.
        assertTrue(config.contains("weight: 50"));
        // The new entry can be previewed without a reload, and %online% is 0 because nobody is
        // online.
        assertEquals("§bNew 0", test.run("motd preview 4").get(1));
    }

    @Test
    void removeDeletesFromConfigAndReportsBadIndexes() throws Exception {
        assertEquals(List.of(PREFIX + "§aMOTD #1 removed!"), test.run("motd remove 1"));
        assertFalse(test.readConfig().contains("One"));
        // Removing #1 shifts the rest up, so "two" becomes #1.
        assertEquals("§71. §rtwo", test.run("motd list").get(1));

        assertEquals(List.of(PREFIX + "§cMOTD #0 not found!"), test.run("motd remove 0"));
        // Only two entries remain after the removal, so both 0 and 3 are out of range.
        assertEquals(List.of(PREFIX + "§cMOTD #3 not found!"), test.run("motd remove 3"));
        // Unlike preview, this reply names no range and has no prefix.
        assertEquals(List.of("§cInvalid index! Use a number."), test.run("motd remove x"));
    }

    @Test
    void tabCompletesSubcommandsByPrefixAndIndexes() {
        PluginCommand motd = test.plugin.getCommand("motd");

        // Subcommand prefixes match regardless of case: "RE" gives both reload and remove.
        assertEquals(List.of("reload", "remove"), motd.tabComplete(null, "motd", new String[] {"RE"}));
        assertEquals(List.of("1", "2", "3"), motd.tabComplete(null, "motd", new String[] {"preview", ""}));
        // Index completion lists every index whatever has been typed, so "9" still gives all
        // three.
        assertEquals(List.of("1", "2", "3"), motd.tabComplete(null, "motd", new String[] {"remove", "9"}));
        // The test subcommand takes free text, so nothing is offered.
        assertEquals(List.of(), motd.tabComplete(null, "motd", new String[] {"test", ""}));
    }

    @Test
    void guardedSubcommandsRefuseASenderWithoutPermission() throws Exception {
        List<String> refused = List.of(PREFIX + "§cYou don't have permission to do that!");
        for (String line : List.of("reload", "preview 1", "test a", "info", "add a", "remove 1")) {
            // The sender holds no permission at all, so each guarded subcommand is refused.
            assertEquals(refused, test.runWith("motd " + line), line);
        }
        // List is not guarded: a header followed by the three entries.
        assertEquals(3, test.run("motd list").size() - 1);
        assertEquals("§aOne 20", test.runWith("motd preview 1", "telvalin.preview").get(1));
        // telvalin.preview opens preview but not info.
        assertEquals(refused, test.runWith("motd info", "telvalin.preview"));
    }
}
