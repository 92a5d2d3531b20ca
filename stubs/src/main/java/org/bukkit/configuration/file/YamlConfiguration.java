// Stand-in for the Paper API's org.bukkit.configuration.file.YamlConfiguration (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A configuration read from and written to YAML through snakeyaml. A file that is missing or
 * can't be read gives an empty configuration, as on the server.
 */
public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                return loadConfiguration(reader);
            } catch (IOException | RuntimeException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return new YamlConfiguration();
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // YAML whose top level is not a map gives an empty configuration without a word, unlike
        // Bukkit, which logs it as invalid.
        if (new Yaml().load(reader) instanceof Map<?, ?> map) {
            map.forEach((key, value) -> config.set(String.valueOf(key), value));
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder out = new StringBuilder();
        if (options().header() != null) {
            for (String line : options().header().split("\n")) {
                out.append("# ").append(line).append('\n');
            }
        }
        Map<String, Object> map = toMap();
        return map.isEmpty() ? out.toString() : out.append(new Yaml(dumper).dump(map)).toString();
    }
}
