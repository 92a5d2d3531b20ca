// Stand-in for the Paper API's org.bukkit.plugin.PluginDescriptionFile (see README).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * What a plugin's plugin.yml declares: name, version, main class and commands (name to usage).
 */
public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Map<String, String> commands = new LinkedHashMap<>();

    /**
     * A plugin.yml without name, version or main leaves that field null here. The Bukkit class
     * throws InvalidDescriptionException instead.
     */
    public PluginDescriptionFile(InputStream stream) {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(
                new InputStreamReader(stream, StandardCharsets.UTF_8));
        this.name = yaml.getString("name");
        this.version = yaml.getString("version");
        this.main = yaml.getString("main");
        ConfigurationSection section = yaml.getConfigurationSection("commands");
        if (section != null) {
            for (String command : section.getKeys(false)) {
                commands.put(command, section.getString(command + ".usage", "/" + command));
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, String> getCommands() {
        return commands;
    }
}
