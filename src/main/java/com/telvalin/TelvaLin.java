/*
 * Boots the plugin: it builds the config, icon and MOTD managers, wires them into one ping
 * listener and one /motd command handler, optionally starts bStats metrics, and logs a startup
 * summary. The managers are created once per enable and passed by reference, so the listener and
 * the command work on the same objects, including after a reload. The order of steps matters
 * because later managers and the summary read from the ConfigManager.
 */
package com.telvalin;

import org.bstats.bukkit.Metrics;
import com.telvalin.command.MotdCommand;
import com.telvalin.listener.PingListener;
import com.telvalin.manager.ConfigManager;
import com.telvalin.manager.IconManager;
import com.telvalin.manager.MotdManager;

import org.bukkit.plugin.java.JavaPlugin;

public class TelvaLin extends JavaPlugin {

    /**
     * Assigned at the start of onEnable, so getInstance returns null before the plugin has been
     * enabled.
     */
    private static TelvaLin instance;
    private ConfigManager configManager;
    private MotdManager motdManager;
    private IconManager iconManager;

    @Override
    public void onEnable() {
        // Save instance
        instance = this;

        // Initialize managers
        this.configManager = new ConfigManager(this);
        // Configs load before the other managers are built, since both take this ConfigManager and
        // the startup summary reads its counts.
        this.configManager.loadConfigs();

        this.iconManager = new IconManager(this, configManager);
        // Icons are loaded before the listener is registered, so the very first ping can already
        // pick one.
        this.iconManager.loadIcons();

        this.motdManager = new MotdManager(this, configManager);

        // Register listeners with all dependencies
        getServer().getPluginManager().registerEvents(
            new PingListener(this, motdManager, configManager, iconManager),
            this
        );

        // Register command
        MotdCommand commandExecutor = new MotdCommand(this, motdManager, configManager, iconManager);
        // getCommand returns null when motd is not declared in plugin.yml, which would throw here
        // and abort enabling.
        getCommand("motd").setExecutor(commandExecutor);
        // The same MotdCommand object answers both command execution and tab completion.
        getCommand("motd").setTabCompleter(commandExecutor);

        // Initialize bStats metrics
        if (configManager.isMetricsEnabled()) {
            // Any exception from Metrics is caught and logged as a warning, so a metrics failure
            // never stops the plugin from enabling.
            try {
                int pluginId = 23456; // bStats plugin ID for TelvaLin
                new Metrics(this, pluginId);
                getLogger().info("bStats metrics enabled");
            } catch (Exception e) {
                getLogger().warning("Failed to enable bStats metrics");
            }
        }

        // Startup message
        getLogger().info("+============================================+");
        getLogger().info("| TelvaLin v" + getDescription().getVersion() + " Enabled!");
        getLogger().info("| 50+ Features | " + configManager.getMotdCount() + " MOTDs loaded");
        getLogger().info("| Mode: " + configManager.getRotationMode());
        // The icon count is only shown when icons are enabled in config; otherwise the summary
        // says they are disabled.
        String iconInfo = configManager.isIconsEnabled() ?
                iconManager.getIconCount() + " icons" :
                "icons disabled";
        getLogger().info("| Icons: " + iconInfo);
        getLogger().info("| Server: Paper 1.21.x compatible");
        getLogger().info("+============================================+");
    }

    @Override
    public void onDisable() {
        getLogger().info("TelvaLin disabled. Thanks for using!");
    }

    /**
     * Get plugin instance
     */
    public static TelvaLin getInstance() {
        return instance;
    }

    /**
     * Getter methods for managers
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    public MotdManager getMotdManager() {
        return motdManager;
    }

    public IconManager getIconManager() {
        return iconManager;
    }
}
