// Stand-in for the Paper server (see README): loads the jars in plugins/, enables them, answers
// "ping" from the console with a ServerListPingEvent and runs any other line as a command.
package org.bukkit;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.CachedServerIcon;

public class Server {

    /** An icon file the server accepted. */
    public record ServerIcon(File file) implements CachedServerIcon {
        @Override
        public String toString() {
            return file.getName();
        }
    }

    private final PluginManager pluginManager = new PluginManager(this);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Logger logger = createLogger(null);

    /** The console: it has every permission and prints what it is sent. */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        server.start(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.trim().equals("ping")) {
                ServerListPingEvent event = server.ping();
                System.out.println("MOTD: " + event.getMotd());
                System.out.println("Max players: " + event.getMaxPlayers());
                System.out.println("Icon: " + (event.getServerIcon() == null ? "none" : event.getServerIcon()));
            } else if (!line.isBlank()) {
                server.dispatchCommand(server.console, line.trim());
            }
        }
        server.pluginManager.disablePlugins();
    }

    /** Loads and enables each jar in the folder, each through its own class loader. */
    public void start(File pluginsFolder) {
        pluginsFolder.mkdirs();
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
                JavaPlugin plugin = pluginManager.loadPlugin(loader, pluginsFolder);
                logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
                pluginManager.enablePlugin(plugin);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
        logger.info("Done! Type ping, a command (e.g. motd list) or stop.");
    }

    /** A logger that prints to the console, with the plugin's name when one is given. */
    public Logger createLogger(String name) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " "
                        + record.getLevel() + "]: " + (name == null ? "" : "[" + name + "] ") + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
        return created;
    }

    /** Fires a server-list ping with the server's own answer, for the plugins to change. */
    public ServerListPingEvent ping() {
        // The MOTD is fixed here, while Paper reads its MOTD from server.properties.
        ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server", getMaxPlayers());
        pluginManager.callEvent(event);
        return event;
    }

    /** Runs "name args..." as the sender; false when no plugin declares the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" +");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** No one is online: the stand-in takes no connections. */
    public Collection<? extends Player> getOnlinePlayers() {
        return List.of();
    }

    public int getMaxPlayers() {
        // Fixed at 20, while Paper reads the limit from server.properties.
        return 20;
    }

    /** With no tick loop the server is never behind: a full 20 ticks a second. */
    public double[] getTPS() {
        // Always 20, unlike Paper, where TPS drops when the server lags.
        return new double[] {20.0, 20.0, 20.0};
    }

    /** Reads a PNG; the server accepts only a 64x64 image. */
    public CachedServerIcon loadServerIcon(File file) throws Exception {
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new IllegalArgumentException("not an image");
        }
        if (image.getWidth() != 64 || image.getHeight() != 64) {
            throw new IllegalArgumentException("must be 64 pixels wide and high, is "
                    + image.getWidth() + "x" + image.getHeight());
        }
        return new ServerIcon(file);
    }
}
