package com.telvalin.manager;

import com.telvalin.TelvaLin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.util.CachedServerIcon;

/**
 * Loads the server-list icons from the icons folder and picks one for each ping.
 */
public class IconManager {

    private final TelvaLin plugin;
    private final ConfigManager configManager;
    private final List<CachedServerIcon> icons;
    private final Random random;
    private int iconIndex;

    public IconManager(TelvaLin plugin, ConfigManager configManager) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.icons = new ArrayList<>();
        this.random = new Random();
        this.iconIndex = 0;
    }

    /**
     * Load every PNG in the icons folder, replacing the icons loaded before
     */
    public void loadIcons() {
        // Both are reset so a reload with fewer icons never leaves iconIndex past the end of the
        // list, where get would throw.
        icons.clear();
        iconIndex = 0;

        File folder = new File(plugin.getDataFolder(), configManager.getIconsFolder());
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The suffix check ignores case, so ".PNG" files are loaded too.
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
        // listFiles gives null when the path is not a readable folder; the list then stays empty.
        if (files == null) {
            return;
        }

        // Sorted by name, so the in-turn order is the same on every load.
        Arrays.sort(files);
        for (File file : files) {
            try {
                icons.add(Bukkit.loadServerIcon(file));
            } catch (Exception e) {
                // The server accepts only 64x64 PNGs; any other file is skipped.
                plugin.getLogger().warning("Could not load icon " + file.getName() + ": " + e.getMessage());
            }
        }
    }

    public boolean hasIcons() {
        return !icons.isEmpty();
    }

    public int getIconCount() {
        return icons.size();
    }

    /**
     * Get a random icon, or the next one in turn, per icons.random; null when none are loaded
     */
    public CachedServerIcon getSelectedIcon() {
        if (icons.isEmpty()) {
            return null;
        }
        // Random picks leave iconIndex where it is, so in-turn order resumes from there if the
        // mode changes.
        if (configManager.isIconsRandom()) {
            return icons.get(random.nextInt(icons.size()));
        }
        CachedServerIcon icon = icons.get(iconIndex);
        // Wraps to the start: with 3 icons the index runs 0, 1, 2, 0.
        iconIndex = (iconIndex + 1) % icons.size();
        return icon;
    }
}
