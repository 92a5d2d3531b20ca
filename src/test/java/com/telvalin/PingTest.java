/*
 * Tests what a server-list ping answers. Each test builds a TestServer from a config, fires pings
 * through server.ping() and checks the MOTD line, max players, icon, hover lines or debug log.
 * reload rewrites the config and runs /motd reload on the same server, so one test can check a
 * second setting. The time and date tests build their ranges from the current clock, so that one
 * range holds whenever they run.
 */
package com.telvalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PingTest {

    @TempDir
    Path plugins;

    /**
     * Returns the same server, so a ping can follow directly.
     */
    private TestServer reload(TestServer test, String configYaml) throws Exception {
        test.writeConfig(configYaml);
        test.run("motd reload");
        return test;
    }

    private static String hhmm(int minutes) {
        // floorMod keeps a negative result in the day: -10 becomes 1430, and 1470 becomes 30.
        minutes = Math.floorMod(minutes, 24 * 60);
        // The result is a quoted HH:mm, for example 1430 gives '23:50' and 30 gives '00:30'.
        return String.format("'%02d:%02d'", minutes / 60, minutes % 60);
    }

    @Test
    void motdIsColouredWithPlaceholdersFilled() throws Exception {
        TestServer test = new TestServer(plugins, """
                motds: ["&a%online%/%max% %tps% %time% %date% %year% #%motd-index% %uptime%"]
                placeholders: {time-format: "'T'", date-format: "'D'"}
                """);

        // The time and date formats are quoted literals, so their output does not depend on the
        // clock. Right after start the ping shows 0 online, 20 max, 20.0 TPS, a 1-based #1 and 0m
        // uptime.
        assertEquals("§a0/20 20.0 T D " + LocalDate.now().getYear() + " #1 0m", test.motd());
    }

    @Test
    void sequentialGivesEntriesInTurnAndWraps() throws Exception {
        TestServer test = new TestServer(plugins, "rotation: {mode: SEQUENTIAL}\nmotds: [a, b, c]\n");

        // The fourth ping wraps back to the first entry.
        assertEquals(List.of("a", "b", "c", "a"), List.of(test.motd(), test.motd(), test.motd(), test.motd()));
    }

    @Test
    void weightedFavoursTheHeavyMapEntry() throws Exception {
        TestServer test = new TestServer(plugins, """
                rotation: {mode: WEIGHTED}
                motds: [{text: heavy, weight: 1000}, {text: light, weight: 1}]
                """);

        int heavy = 0;
        for (int i = 0; i < 200; i++) {
            heavy += test.motd().equals("heavy") ? 1 : 0;
        }
        // At 1000 to 1, about 199.8 of 200 picks are expected to be heavy; the test allows down to
        // 190 so that chance alone does not fail it.
        assertTrue(heavy >= 190, "heavy picked " + heavy + " of 200");
    }

    /** The entry holding now is picked over one that doesn't; with neither, a listed entry. */
    private void assertHoldingNowWinsElseListed(String mode, String section, String other, String holding) throws Exception {
        // %s marks where the holding entry goes; formatting with "" leaves only the other entry,
        // which does not hold now, so the plugin must fall back to a listed entry.
        String config = "rotation:\n  mode: " + mode + "\n  " + section + ":\n" + other + "%s" + "motds: [listed]\n";
        TestServer test = new TestServer(plugins, config.formatted(holding));
        assertEquals("now", test.motd());

        assertEquals("listed", reload(test, config.formatted("")).motd());
    }

    @Test
    void timeBasedTakesTheRangeHoldingNowAcrossMidnightElseAListedEntry() throws Exception {
        // Minutes since midnight.
        int now = LocalTime.now().getHour() * 60 + LocalTime.now().getMinute();
        // The range starts 30 minutes ahead, so it does not hold now.
        String later = "    later: {start: " + hhmm(now + 30) + ", end: " + hhmm(now + 60) + ", motds: [later]}\n";
        // The holding range always crosses midnight. At 14:00 it runs from '13:50' to '00:05'; at
        // 08:00 it runs from '23:50' to '08:10'.
        String wrapping = now >= 720
                ? "    now: {start: " + hhmm(now - 10) + ", end: '00:05', motds: [now]}\n"
                : "    now: {start: '23:50', end: " + hhmm(now + 10) + ", motds: [now]}\n";
        assertHoldingNowWinsElseListed("TIME_BASED", "time-ranges", later, wrapping);
    }

    @Test
    void dateBasedTakesTheSeasonHoldingTodayAcrossYearEndElseAListedEntry() throws Exception {
        LocalDate today = LocalDate.now();
        int month = today.getMonthValue();
        // The other season is a single day, the 1st of next month; month % 12 + 1 turns December
        // (12) into 1.
        String other = "    other: {start-month: " + (month % 12 + 1) + ", start-day: 1, end-month: "
                + (month % 12 + 1) + ", end-day: 1, motds: [other]}\n";
        // The holding season runs from today to 1 January, across the year end; on 1 January
        // itself it runs from 31 December instead, so that it still crosses.
        String wrapping = today.getDayOfYear() == 1
                ? "    now: {start-month: 12, start-day: 31, end-month: 1, end-day: 1, motds: [now]}\n"
                : "    now: {start-month: " + month + ", start-day: " + today.getDayOfMonth()
                        + ", end-month: 1, end-day: 1, motds: [now]}\n";
        assertHoldingNowWinsElseListed("DATE_BASED", "seasonal", other, wrapping);
    }

    @Test
    void maintenanceOverridesAnimatedWhichOverridesTheEntries() throws Exception {
        String config = """
                maintenance: {enabled: %s, motd: "&cClosed"}
                animated: {enabled: true, frames: ["&eFrame"]}
                motds: [entry]
                """;
        TestServer test = new TestServer(plugins, config.formatted("true"));
        // Maintenance wins even though animation is enabled.
        assertEquals("§cClosed", test.motd());

        // With maintenance off, the animated frame replaces the listed entry.
        assertEquals("§eFrame", reload(test, config.formatted("false")).motd());
    }

    @Test
    void maxPlayersFollowsTheMode() throws Exception {
        TestServer test = new TestServer(plugins, "max-players: {mode: CUSTOM, custom: 55}\n");
        assertEquals(55, test.server.ping().getMaxPlayers());

        // INCREASE is expected to give 120 and DECREASE 1, starting from the server's 20.
        assertEquals(120, reload(test, "max-players: {mode: INCREASE}\n").server.ping().getMaxPlayers());
        assertEquals(1, reload(test, "max-players: {mode: DECREASE}\n").server.ping().getMaxPlayers());
        // With the feature disabled, the server's 20 is kept even though a mode is set.
        assertEquals(20, reload(test, "max-players: {enabled: false, mode: CUSTOM}\n").server.ping().getMaxPlayers());
        // Both bounds can come out, so 30 and 31 are each accepted.
        int random = reload(test, "max-players: {mode: RANDOM, random: {min: 30, max: 31}}\n").server.ping().getMaxPlayers();
        assertTrue(random == 30 || random == 31, "random gave " + random);

        reload(test, "rotation: {mode: SEQUENTIAL}\nmotds: [a, b]\nmax-players: {mode: PER_MOTD, per-motd: {1: 77}}\n");
        assertEquals(20, test.server.ping().getMaxPlayers());
        // The first ping gets entry a and keeps 20, while the second gets b and 77, so key 1
        // matches the second entry.
        assertEquals(77, test.server.ping().getMaxPlayers());
    }

    @Test
    void iconsComeInTurnAndAWrongSizeIsSkipped() throws Exception {
        TestServer.writeIcon(plugins, "a.png", 64);
        TestServer.writeIcon(plugins, "b.png", 64);
        // The server takes only 64x64 icons, so this 32-pixel one is refused and logged.
        TestServer.writeIcon(plugins, "c.png", 32);
        TestServer test = new TestServer(plugins, "icons: {enabled: true, random: false}\n");

        assertTrue(test.log.contains("| Icons: 2 icons"));
        assertTrue(test.log.stream().anyMatch(line -> line.startsWith("Could not load icon c.png")));
        // An icon prints as its file name. The files load in name order and wrap, giving a, b, a.
        assertEquals(List.of("a.png", "b.png", "a.png"), List.of(String.valueOf(test.server.ping().getServerIcon()),
                String.valueOf(test.server.ping().getServerIcon()), String.valueOf(test.server.ping().getServerIcon())));

        // Once icons are disabled, a ping carries no icon.
        assertNull(reload(test, "icons: {enabled: false}\n").server.ping().getServerIcon());
    }

    @Test
    void hoverLinesAreAddedBelowTheMotd() throws Exception {
        TestServer test = new TestServer(plugins, "motds: [a]\nhover: {enabled: true, lines: [\"&7%online%/%max%\", b]}\n");

        // Hover lines follow the MOTD on their own lines, coloured and with placeholders filled.
        assertEquals("a\n§70/20\nb", test.server.ping().getMotd());
    }

    @Test
    void debugLogsOneLineAPing() throws Exception {
        TestServer test = new TestServer(plugins, "debug: true\nmotds: [a]\n");
        test.server.ping();

        // The debug line gives 0 for the first entry, and "none" for the icon because icons are
        // off.
        assertTrue(test.log.contains("Ping received - MOTD: 0, Icon: none"));
    }
}
