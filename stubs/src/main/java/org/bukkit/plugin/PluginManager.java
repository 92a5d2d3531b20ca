// Stand-in for the Paper API's org.bukkit.plugin.PluginManager and the server's plugin loader
// (see README).
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads plugins, enables and disables them, and runs event handlers in priority order.
 */
public class PluginManager {

    private record RegisteredHandler(EventPriority priority, Listener listener, Method method, Plugin plugin) {}

    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Loads the plugin whose plugin.yml the class loader holds; its data folder is
     * pluginsFolder/name and its commands are those that plugin.yml declares.
     */
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream stream = loader.getResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()), loader);
        description.getCommands().forEach((name, usage) ->
                server.registerCommand(new PluginCommand(name, usage, plugin)));
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            plugin.setEnabled(false);
        }
    }

    /**
     * Disables plugins in load order and lets an exception from onDisable propagate. Bukkit
     * disables them in reverse load order and logs such errors.
     */
    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.setEnabled(false);
        }
    }

    public boolean isPluginEnabled(String name) {
        return plugins.stream().anyMatch(plugin -> plugin.getName().equals(name) && plugin.isEnabled());
    }

    /**
     * Nothing checks that the plugin is enabled, where Bukkit throws IllegalPluginAccessException.
     * Only public methods are scanned, while Bukkit also picks up the listener class's own private
     * handler methods.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new RegisteredHandler(annotation.priority(), listener, method, plugin));
            }
        }
        handlers.sort(Comparator.comparing(RegisteredHandler::priority));
    }

    public void callEvent(Event event) {
        for (RegisteredHandler handler : handlers) {
            if (handler.plugin().isEnabled() && handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    handler.plugin().getLogger().log(Level.SEVERE, "Could not pass event", e);
                }
            }
        }
    }
}
