/*
 * Tests start-up and shutdown. The first test starts with no config and checks the files written,
 * the registered command, metrics, the banner and the disable message. The second starts from a
 * partial config and checks that missing keys are added while its own values stay.
 */
package com.telvalin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    Path plugins;

    @Test
    void startWritesFilesRegistersMotdStartsMetricsAndLogsBanner() throws Exception {
        // bStats is not relocated on the test class path; in the jar it is.
        System.setProperty("bstats.relocatecheck", "false");
        TestServer test;
        try {
            // With no config given, the plugin writes its default config, which the banner shows
            // holds three MOTDs.
            test = new TestServer(plugins, null);
        } finally {
            System.clearProperty("bstats.relocatecheck");
        }

        assertTrue(test.plugin.isEnabled());
        assertTrue(new File(test.dataFolder, "config.yml").isFile());
        assertTrue(new File(test.dataFolder, "messages.yml").isFile());
        assertNotNull(test.plugin.getCommand("motd"));
        assertTrue(test.log.contains("bStats metrics enabled"));
        assertTrue(test.log.contains("| TelvaLin v1.0.0 Enabled!"));
        assertTrue(test.log.contains("| 50+ Features | 3 MOTDs loaded"));
        assertTrue(test.log.contains("| Mode: RANDOM"));
        assertTrue(test.log.contains("| Icons: icons disabled"));

        // Disabling the plugins makes the plugin log its goodbye line.
        test.server.getPluginManager().disablePlugins();
        assertTrue(test.log.contains("TelvaLin disabled. Thanks for using!"));
    }

    @Test
    void oldConfigGetsTheMissingKeysAndKeepsItsOwn() throws Exception {
        // metrics is off here, and the mode is written in lower case.
        TestServer test = new TestServer(plugins, "metrics: false\nrotation:\n  mode: sequential\nmotds: [one]\n");

        String config = test.readConfig();
        // The value is kept exactly as written, while the banner shows it in upper case.
        assertTrue(config.contains("mode: sequential"));
        assertTrue(config.contains("folder: motd-icons"));
        assertTrue(config.contains("time-format: HH:mm:ss"));
        // Since motds was given, the default entries are not added.
        assertFalse(config.contains("Welcome to our server"));
        assertTrue(test.log.contains("| 50+ Features | 1 MOTDs loaded"));
        assertTrue(test.log.contains("| Mode: SEQUENTIAL"));
        assertFalse(test.log.contains("bStats metrics enabled"));
    }
}
