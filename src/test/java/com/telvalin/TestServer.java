package com.telvalin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A new stand-in server with TelvaLin loaded from the test class path by the host's own loading
 * code and enabled; a config.yml, when given, is written first.
 */
final class TestServer {

    final Server server = new Server();
    final File dataFolder;
    final JavaPlugin plugin;
    final List<String> log = new ArrayList<>();

    TestServer(Path pluginsFolder, String configYaml) throws Exception {
        // Set before loading because the plugin calls Bukkit's static methods; each test's server
        // replaces the previous one.
        Bukkit.setServer(server);
        dataFolder = pluginsFolder.resolve("TelvaLin").toFile();
        // Written before loading so the plugin starts with this config.
        if (configYaml != null) {
            writeConfig(configYaml);
        }
        // The plugin's classes come from the test class path, not from a jar.
        plugin = server.getPluginManager().loadPlugin(getClass().getClassLoader(), pluginsFolder.toFile());
        // Added before enabling so the start banner is captured. Only the message text is kept,
        // not the level.
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        server.getPluginManager().enablePlugin(plugin);
    }

    /** The first line of the MOTD a ping gets, without the hover lines. */
    String motd() {
        // Hover lines follow the first "\n".
        return server.ping().getMotd().split("\n")[0];
    }

    /** Runs a command line as a sender with every permission; returns what it was sent. */
    List<String> run(String line) {
        return dispatch(line, permission -> true);
    }

    List<String> runWith(String line, String... permissions) {
        // The sender has only the listed permissions, or none when no names are given.
        return dispatch(line, List.of(permissions)::contains);
    }

    private List<String> dispatch(String line, Predicate<String> permitted) {
        List<String> messages = new ArrayList<>();
        server.dispatchCommand(new CommandSender() {
            @Override
            public void sendMessage(String message) {
                messages.add(message);
            }

            @Override
            public boolean hasPermission(String permission) {
                return permitted.test(permission);
            }
        }, line);
        return messages;
    }

    void writeConfig(String yaml) throws Exception {
        dataFolder.mkdirs();
        Files.writeString(new File(dataFolder, "config.yml").toPath(), yaml);
    }

    String readConfig() throws Exception {
        return Files.readString(new File(dataFolder, "config.yml").toPath());
    }

    /** Writes a blank square PNG into plugins/TelvaLin/motd-icons. */
    static void writeIcon(Path pluginsFolder, String name, int size) throws Exception {
        // This must match the default icons folder, motd-icons.
        File folder = pluginsFolder.resolve("TelvaLin/motd-icons").toFile();
        folder.mkdirs();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", new File(folder, name));
    }
}
