// Stand-in for the Paper API's org.bukkit.configuration.ConfigurationSection (see README).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section of a YAML file: keys in file order, dotted paths ("rotation.mode"), and a fall back to
 * the root's defaults for a path that isn't set.
 */
public class ConfigurationSection {

    protected final Map<String, Object> values = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String path;
    private ConfigurationSection defaults;

    protected ConfigurationSection() {
        this.root = this;
        this.path = "";
    }

    private ConfigurationSection(ConfigurationSection root, String path) {
        this.root = root;
        this.path = path;
    }

    /**
     * Only this section's own keys are listed. The Bukkit class also adds the defaults' keys when
     * the root's copyDefaults option is on.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection child) {
                for (String key : child.getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    /** The value at the path, else the root's default for it, else null. */
    public Object get(String path) {
        Object value = getOwn(path);
        if (value == null && root.defaults != null) {
            value = root.defaults.get(this.path.isEmpty() ? path : this.path + "." + path);
        }
        return value;
    }

    private Object getOwn(String path) {
        ConfigurationSection section = this;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(section.values.get(parts[i]) instanceof ConfigurationSection child)) {
                return null;
            }
            section = child;
        }
        return section.values.get(parts[parts.length - 1]);
    }

    public boolean isSet(String path) {
        return getOwn(path) != null;
    }

    public void set(String path, Object value) {
        ConfigurationSection section = this;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.values.get(parts[i]);
            if (!(child instanceof ConfigurationSection)) {
                child = new ConfigurationSection(root, section.childPath(parts[i]));
                section.values.put(parts[i], child);
            }
            section = (ConfigurationSection) child;
        }
        String key = parts[parts.length - 1];
        if (value == null) {
            section.values.remove(key);
        } else if (value instanceof Map<?, ?> map) {
            ConfigurationSection child = new ConfigurationSection(root, section.childPath(key));
            map.forEach((k, v) -> child.set(String.valueOf(k), v));
            section.values.put(key, child);
        } else {
            section.values.put(key, value);
        }
    }

    private String childPath(String key) {
        return path.isEmpty() ? key : path + "." + key;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    /**
     * Before def, this falls back to the root's defaults, as do getInt and getBoolean with a def.
     * The Bukkit class returns the given def whenever the path is unset and ignores the root's
     * defaults.
     */
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    /** A list as it was read; a map inside it stays a Map. */
    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : null;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object item : list) {
                if (item instanceof String || item instanceof Number || item instanceof Boolean) {
                    result.add(item.toString());
                }
            }
        }
        return result;
    }

    public void addDefault(String path, Object value) {
        if (root.defaults == null) {
            root.defaults = new ConfigurationSection();
        }
        root.defaults.set(path, value);
    }

    public void setDefaults(ConfigurationSection defaults) {
        root.defaults = defaults;
    }

    /** Copies into this root each default whose path isn't set. */
    protected void copyDefaults() {
        if (defaults != null) {
            for (String key : defaults.getKeys(true)) {
                Object value = defaults.get(key);
                if (!isSet(key)) {
                    set(key, value instanceof ConfigurationSection section ? section.toMap() : value);
                }
            }
        }
    }

    /** Plain nested maps and lists, as YAML writes them. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key,
                value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }
}
