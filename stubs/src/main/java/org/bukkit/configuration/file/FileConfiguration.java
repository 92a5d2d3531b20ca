// Stand-in for the Paper API's org.bukkit.configuration.file.FileConfiguration (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

/**
 * A configuration kept in a file. With options().copyDefaults(true), save also writes each
 * default that the file lacks.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        if (options.copyDefaults()) {
            // This copies defaults into the values themselves, unlike Bukkit, which only writes
            // them out.
            copyDefaults();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
