/*
 * Reads config.yml and messages.yml from the plugin data folder, copying the bundled copies there
 * first if they are missing, and caches every setting in fields so callers use plain getters
 * instead of querying YAML. loadConfigs must run once before any getter returns real values;
 * reload later re-reads both files and runs the same two caching passes, loadConfig and then
 * loadMessages. The MOTD, time-range, seasonal and per-MOTD containers are created once and
 * cleared and refilled on each pass, so references handed out earlier see the new contents. Most
 * message getters prepend the cached prefix, and the nested classes hold one parsed entry each.
 */
package com.telvalin.manager;

import com.telvalin.TelvaLin;
import com.telvalin.util.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Manages plugin configuration and message loading.
 */
public class ConfigManager {

    /**
     * Supplies the data folder, bundled resources, the main config object and the logger.
     */
    private final TelvaLin plugin;
    /**
     * Replaced on every reload with the object returned by plugin.getConfig().
     */
    private FileConfiguration config;
    /**
     * Has the bundled messages.yml attached as defaults only in loadConfigs; reload assigns a
     * fresh object without them.
     */
    private FileConfiguration messages;

    // Cached values
    private List<MotdEntry> motdEntries;
    /**
     * Stored upper-cased, so a config value of "random" is held as "RANDOM".
     */
    private String rotationMode;
    private boolean debug;
    private boolean metricsEnabled;
    private boolean animatedEnabled;
    private int animatedFps;
    private List<String> animatedFrames;
    private List<String> hoverLines;
    private boolean hoverEnabled;
    private boolean maintenanceEnabled;
    private String maintenanceMotd;
    private String maintenanceKick;
    private String maintenanceBypassPermission;
    private List<String> maintenanceWhitelist;
    private boolean protocolEnabled;
    private int protocolBlockBelow;
    private int protocolBlockAbove;
    private String protocolKickMessage;
    private boolean maxPlayersEnabled;
    private String maxPlayersMode;
    private int maxPlayersCustom;
    private int maxPlayersRandomMin;
    private int maxPlayersRandomMax;
    /**
     * Keyed by the integer parsed from each key under max-players.per-motd; a LinkedHashMap keeps
     * the order those keys appear in the file.
     */
    private Map<Integer, Integer> maxPlayersPerMotd;
    private boolean iconsEnabled;
    private String iconsFolder;
    private boolean iconsRandom;
    private boolean serverBrandEnabled;
    private String serverBrand;
    private String fallbackMotd;
    private int fallbackMaxPlayers;
    private boolean proxyEnabled;
    private String placeholderTimeFormat;
    private String placeholderDateFormat;
    private String placeholderPlayerCountFormat;
    private boolean placeholderApiEnabled;
    private boolean updateCheckerEnabled;
    private String updateNotifyPermission;
    private String prefix;
    private String msgReload;
    private String msgNoPermission;
    private String msgMotdListHeader;
    private String msgMotdListFormat;
    private String msgMotdPreviewHeader;
    private String msgMotdCurrent;
    private String msgMotdAdded;
    private String msgMotdRemoved;
    private String msgMotdNotFound;
    private String msgCommandUsage;
    private String msgInvalidIndex;
    private String msgInfoHeader;
    private String msgInfoMotds;
    private String msgInfoMode;
    private String msgInfoStatus;
    private String msgInfoAnimated;
    private String msgInfoMaintenance;
    private String msgUpdateAvailable;

    // Time-based rotation
    private List<TimeRange> timeRanges;

    // Seasonal MOTDs
    private List<SeasonalMotd> seasonalMotds;

    /**
     * Creates only empty containers and reads nothing, so before loadConfigs the string getters
     * return null, the numeric ones 0, and getMotdEntries an empty list.
     */
    public ConfigManager(TelvaLin plugin) {
        this.plugin = plugin;
        this.motdEntries = new ArrayList<>();
        this.timeRanges = new ArrayList<>();
        this.seasonalMotds = new ArrayList<>();
        this.maxPlayersPerMotd = new LinkedHashMap<>();
    }

    /**
     * Load all configuration files.
     */
    public void loadConfigs() {
        // Save default configs if not exists
        saveDefaultConfig("config.yml");
        // saveDefaultConfig copies only when the file is absent, so edits already on disk are
        // kept.
        saveDefaultConfig("messages.yml");

        // Load config
        config = plugin.getConfig();
        // Together with saveConfig below, this writes any key missing from the user's config.yml
        // back to disk with the value from the bundled defaults.
        config.options().copyDefaults(true);
        plugin.saveConfig();

        // Load messages
        File messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        // The file is read even if it was just copied above, so the disk version always wins over
        // the bundled one.
        messages = YamlConfiguration.loadConfiguration(messagesFile);

        // Set defaults for messages
        InputStream defaultMessages = plugin.getResource("messages.yml");
        // getResource returns null when the jar has no such entry; then no defaults are attached
        // and getMessage falls back to the literal strings in loadMessages.
        if (defaultMessages != null) {
            messages.setDefaults(YamlConfiguration.loadConfiguration(
                    new InputStreamReader(defaultMessages, StandardCharsets.UTF_8)));
        }

        // Cache configuration values
        loadConfig();
        
        // Cache message values
        loadMessages();
    }

    /**
     * Save default configuration file from resources.
     */
    private void saveDefaultConfig(String fileName) {
        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
    }

    /**
     * Load and cache configuration values.
     */
    private void loadConfig() {
        // Basic settings
        debug = config.getBoolean("debug", false);
        // Each read supplies its own default, so a missing key never leaves a field null or unset.
        metricsEnabled = config.getBoolean("metrics", true);

        // Rotation
        rotationMode = config.getString("rotation.mode", "RANDOM").toUpperCase();

        // Animated MOTD
        animatedEnabled = config.getBoolean("animated.enabled", false);
        animatedFps = config.getInt("animated.fps", 5);
        // getStringList gives an empty list, not null, when the key is absent.
        animatedFrames = config.getStringList("animated.frames");

        // Hover
        hoverEnabled = config.getBoolean("hover.enabled", true);
        // Lines are kept raw with their & color codes; nothing in this class colorizes them.
        hoverLines = config.getStringList("hover.lines");

        // Load MOTDs
        loadMotds();

        // Time ranges
        loadTimeRanges();

        // Seasonal
        loadSeasonalMotds();

        // Maintenance
        maintenanceEnabled = config.getBoolean("maintenance.enabled", false);
        // The maintenance strings are likewise stored uncolored, unlike MotdEntry.parsedText.
        maintenanceMotd = config.getString("maintenance.motd", "&cServer under maintenance!");
        maintenanceKick = config.getString("maintenance.kick-message", "&cServer under maintenance!");
        maintenanceBypassPermission = config.getString("maintenance.bypass-permission", "telvalin.bypass");
        maintenanceWhitelist = config.getStringList("maintenance.whitelist");

        // Protocol
        protocolEnabled = config.getBoolean("protocol.enabled", false);
        // Both protocol bounds default to 0 and are stored as read, with no check between them.
        protocolBlockBelow = config.getInt("protocol.block-below", 0);
        protocolBlockAbove = config.getInt("protocol.block-above", 0);
        protocolKickMessage = config.getString("protocol.kick-message", "&cPlease update your client!");

        // Max Players
        maxPlayersEnabled = config.getBoolean("max-players.enabled", true);
        // Upper-cased like rotationMode, so a mode of "custom" is held as "CUSTOM".
        maxPlayersMode = config.getString("max-players.mode", "DEFAULT").toUpperCase();
        maxPlayersCustom = config.getInt("max-players.custom", 100);
        maxPlayersRandomMin = config.getInt("max-players.random.min", 10);
        maxPlayersRandomMax = config.getInt("max-players.random.max", 500);

        // Per-MOTD max players
        maxPlayersPerMotd.clear();
        // The map was cleared first, so keys deleted from the file disappear on reload.
        ConfigurationSection perMotdSection = config.getConfigurationSection("max-players.per-motd");
        if (perMotdSection != null) {
            // getKeys(false) walks only the direct children of the section, for example the keys
            // "0" and "3".
            for (String key : perMotdSection.getKeys(false)) {
                try {
                    // A key such as "2" with value 50 stores 2 -> 50; a key such as "vip" throws
                    // NumberFormatException and is skipped without any message.
                    int index = Integer.parseInt(key);
                    // getInt returns 0 when the value is not a number.
                    int players = perMotdSection.getInt(key);
                    maxPlayersPerMotd.put(index, players);
                } catch (NumberFormatException ignored) {}
            }
        }

        // Icons
        iconsEnabled = config.getBoolean("icons.enabled", false);
        iconsFolder = config.getString("icons.folder", "motd-icons");
        iconsRandom = config.getBoolean("icons.random", true);

        // Server Brand
        serverBrandEnabled = config.getBoolean("server-brand.enabled", false);
        serverBrand = config.getString("server-brand.brand", "TelvaLin Server");

        // Fallback
        fallbackMotd = config.getString("fallback.motd", "&aWelcome!");
        // The fallback values are only cached here; when they are used is decided outside this
        // class.
        fallbackMaxPlayers = config.getInt("fallback.max-players", 20);

        // Proxy
        proxyEnabled = config.getBoolean("proxy.enabled", false);

        // Placeholders (time, date, etc.)
        placeholderTimeFormat = config.getString("placeholders.time-format", "HH:mm:ss");
        placeholderDateFormat = config.getString("placeholders.date-format", "yyyy-MM-dd");
        placeholderPlayerCountFormat = config.getString("placeholders.player-count-format", "&7[&b%online%&7/&b%max%&7]");

        // PlaceholderAPI
        placeholderApiEnabled = config.getBoolean("placeholder-api.enabled", true);

        // Update Checker
        updateCheckerEnabled = config.getBoolean("update-checker.enabled", true);
        updateNotifyPermission = config.getString("update-checker.notify-permission", "telvalin.update");

        // loadMotds has already run at this point, so the logged count includes the built-in entry
        // it adds when the list is empty.
        if (debug) {
            plugin.getLogger().info("Configuration loaded: " + motdEntries.size() + " MOTDs, mode: " + rotationMode);
        }
    }

    /**
     * Load MOTD entries from configuration.
     */
    private void loadMotds() {
        // Clearing rather than replacing keeps the list object that getMotdEntries handed out and
        // stops a reload from appending duplicates.
        motdEntries.clear();
        // getList returns null when "motds" is missing, which ends the method before the fallback
        // entry below is added.
        List<?> motdList = config.getList("motds");

        if (motdList == null) return;

        // The index passed on is the raw list position, so skipped items leave gaps: a list of
        // "a", 5, "b" gives entries with indices 0 and 2.
        for (int i = 0; i < motdList.size(); i++) {
            Object obj = motdList.get(i);

            // A plain string always gets weight 10.
            if (obj instanceof String) {
                motdEntries.add(new MotdEntry((String) obj, 10, i));
            } else if (obj instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) obj;
                String text = (String) map.getOrDefault("text", "");
                // Any Number is accepted and truncated, so 2.7 becomes 2; a missing weight means
                // 10.
                int weight = map.containsKey("weight") ? ((Number) map.get("weight")).intValue() : 10;
                // Weights below 1 are raised to 1, so 0 or -3 becomes 1 and every map entry stays
                // selectable.
                motdEntries.add(new MotdEntry(text, Math.max(1, weight), i));
            }
        }

        // Ensures the list has at least one entry whenever "motds" exists but yields nothing
        // usable, for example a list holding only numbers.
        if (motdEntries.isEmpty()) {
            motdEntries.add(new MotdEntry("&aWelcome to our server!", 10, 0));
        }
    }

    /**
     * Load time-based rotation ranges.
     */
    private void loadTimeRanges() {
        // Cleared so a reload does not append duplicates to the same list.
        timeRanges.clear();
        ConfigurationSection ranges = config.getConfigurationSection("rotation.time-ranges");
        
        if (ranges == null) return;

        // Each child section is one range; its key is used only to build the paths below.
        for (String key : ranges.getKeys(false)) {
            String start = ranges.getString(key + ".start");
            String end = ranges.getString(key + ".end");
            List<String> motds = ranges.getStringList(key + ".motds");

            // A range missing start or end, or with no MOTDs, is dropped without any message; the
            // times stay as text until TimeRange parses them.
            if (start != null && end != null && !motds.isEmpty()) {
                timeRanges.add(new TimeRange(start, end, motds));
            }
        }
    }

    /**
     * Load seasonal MOTDs.
     */
    private void loadSeasonalMotds() {
        // Cleared so a reload does not append duplicates to the same list.
        seasonalMotds.clear();
        ConfigurationSection seasonal = config.getConfigurationSection("rotation.seasonal");
        
        if (seasonal == null) return;

        for (String key : seasonal.getKeys(false)) {
            // getInt returns 0 for a missing field, so an incomplete season is still kept, with
            // zeros for those parts.
            int startMonth = seasonal.getInt(key + ".start-month");
            int startDay = seasonal.getInt(key + ".start-day");
            int endMonth = seasonal.getInt(key + ".end-month");
            int endDay = seasonal.getInt(key + ".end-day");
            List<String> motds = seasonal.getStringList(key + ".motds");

            // Unlike time ranges, a season is added even when its motds list is empty.
            seasonalMotds.add(new SeasonalMotd(key, startMonth, startDay, endMonth, endDay, motds));
        }
    }

    /**
     * Load all messages from messages.yml.
     */
    private void loadMessages() {
        // The prefix is kept apart from the other messages and joined to them by the getters
        // below.
        prefix = getMessage("prefix", "&8[&bTelvaLin&8] ");
        msgReload = getMessage("reload", "&aConfiguration reloaded!");
        msgNoPermission = getMessage("no-permission", "&cNo permission!");
        msgMotdListHeader = getMessage("motd-list-header", "&6=== &eAvailable MOTDs (%count%) &6===");
        msgMotdListFormat = getMessage("motd-list-format", "&7%index%. %motd%");
        msgMotdPreviewHeader = getMessage("motd-preview-header", "&6MOTD Preview #%index%:");
        msgMotdCurrent = getMessage("motd-current", "&6Current MOTD: &r%motd%");
        msgMotdAdded = getMessage("motd-added", "&aMOTD added!");
        msgMotdRemoved = getMessage("motd-removed", "&aMOTD removed!");
        msgMotdNotFound = getMessage("motd-not-found", "&cMOTD not found!");
        msgCommandUsage = getMessage("command-usage", "&cUsage: /motd <reload|list|preview|test|info|add|remove>");
        msgInvalidIndex = getMessage("invalid-index", "&cInvalid index!");
        msgInfoHeader = getMessage("info-header", "&6=== &eTelvaLin v%version% &6===");
        msgInfoMotds = getMessage("info-motds", "&7MOTDs: &e%count%");
        msgInfoMode = getMessage("info-mode", "&7Mode: &e%mode%");
        msgInfoStatus = getMessage("info-status", "&7Status: &aActive");
        msgInfoAnimated = getMessage("info-animated", "&7Animated: &e%animated%");
        msgInfoMaintenance = getMessage("info-maintenance", "&7Maintenance: &e%maintenance%");
        msgUpdateAvailable = getMessage("update-available", "&eUpdate available!");
    }

    /**
     * Get message from config with default fallback.
     */
    private String getMessage(String path, String defaultValue) {
        // When defaults are attached, getString returns the bundled value for a key absent from
        // the file, so the literal default applies only if neither has the key.
        String msg = messages.getString(path);
        return msg != null ? msg : defaultValue;
    }

    /**
     * Reload all configurations.
     */
    public void reload() {
        // Re-reads config.yml from disk; unlike loadConfigs, this does not copy missing default
        // files or save the config.
        plugin.reloadConfig();
        config = plugin.getConfig();

        File messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        // No defaults are attached here, so after a reload a key missing from the file takes the
        // literal default from loadMessages.
        messages = YamlConfiguration.loadConfiguration(messagesFile);

        // Order matches loadConfigs: settings first, then messages.
        loadConfig();
        loadMessages();
    }

    // ========== Getters ==========

    public List<MotdEntry> getMotdEntries() {
        // Returns the cached list itself, so changes a caller makes here alter the cache until the
        // next load.
        return motdEntries;
    }

    public int getMotdCount() {
        // Never 0 after a load in which "motds" existed, because of the fallback entry in
        // loadMotds.
        return motdEntries.size();
    }

    public String getRotationMode() {
        return rotationMode;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isMetricsEnabled() {
        return metricsEnabled;
    }

    public boolean isAnimatedEnabled() {
        return animatedEnabled;
    }

    public int getAnimatedFps() {
        return animatedFps;
    }

    public List<String> getAnimatedFrames() {
        // Returns whatever list the last load created; a reload replaces it with a new list.
        return animatedFrames;
    }

    public boolean isHoverEnabled() {
        return hoverEnabled;
    }

    public List<String> getHoverLines() {
        return hoverLines;
    }

    public boolean isMaintenanceEnabled() {
        return maintenanceEnabled;
    }

    public String getMaintenanceMotd() {
        return maintenanceMotd;
    }

    public String getMaintenanceKick() {
        return maintenanceKick;
    }

    public String getMaintenanceBypassPermission() {
        return maintenanceBypassPermission;
    }

    public List<String> getMaintenanceWhitelist() {
        // Returns the list created by the last load; a reload replaces it rather than refilling
        // it.
        return maintenanceWhitelist;
    }

    public boolean isProtocolEnabled() {
        return protocolEnabled;
    }

    public int getProtocolBlockBelow() {
        return protocolBlockBelow;
    }

    public int getProtocolBlockAbove() {
        return protocolBlockAbove;
    }

    public String getProtocolKickMessage() {
        return protocolKickMessage;
    }

    public boolean isMaxPlayersEnabled() {
        return maxPlayersEnabled;
    }

    public String getMaxPlayersMode() {
        return maxPlayersMode;
    }

    public int getMaxPlayersCustom() {
        return maxPlayersCustom;
    }

    public int getMaxPlayersRandomMin() {
        return maxPlayersRandomMin;
    }

    public int getMaxPlayersRandomMax() {
        return maxPlayersRandomMax;
    }

    public Map<Integer, Integer> getMaxPlayersPerMotd() {
        // The live map, cleared and refilled on each load.
        return maxPlayersPerMotd;
    }

    public boolean isIconsEnabled() {
        return iconsEnabled;
    }

    public String getIconsFolder() {
        return iconsFolder;
    }

    public boolean isIconsRandom() {
        return iconsRandom;
    }

    public boolean isServerBrandEnabled() {
        return serverBrandEnabled;
    }

    public String getServerBrand() {
        return serverBrand;
    }

    public String getFallbackMotd() {
        return fallbackMotd;
    }

    public int getFallbackMaxPlayers() {
        return fallbackMaxPlayers;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public String getPlaceholderTimeFormat() {
        return placeholderTimeFormat;
    }

    public String getPlaceholderDateFormat() {
        return placeholderDateFormat;
    }

    public String getPlaceholderPlayerCountFormat() {
        return placeholderPlayerCountFormat;
    }

    public boolean isPlaceholderApiEnabled() {
        return placeholderApiEnabled;
    }

    public boolean isUpdateCheckerEnabled() {
        return updateCheckerEnabled;
    }

    public String getUpdateNotifyPermission() {
        return updateNotifyPermission;
    }

    public List<TimeRange> getTimeRanges() {
        // The live list, cleared and refilled on each load.
        return timeRanges;
    }

    public List<SeasonalMotd> getSeasonalMotds() {
        // The live list, cleared and refilled on each load.
        return seasonalMotds;
    }

    // Message getters
    public String getPrefix() {
        // The raw prefix, the only message getter besides getMsgMotdListFormat that returns its
        // string without adding the prefix.
        return prefix;
    }

    public String getMsgReload() {
        // Joined without colorizing, for example "&8[&bTelvaLin&8] &aConfiguration reloaded!" with
        // both defaults.
        return prefix + msgReload;
    }

    public String getMsgNoPermission() {
        return prefix + msgNoPermission;
    }

    public String getMsgMotdListHeader() {
        return prefix + msgMotdListHeader;
    }

    public String getMsgMotdListFormat() {
        // Returned without the prefix, so each list row is not prefixed; the %index% and %motd%
        // tokens are left for the caller.
        return msgMotdListFormat;
    }

    public String getMsgMotdPreviewHeader() {
        return prefix + msgMotdPreviewHeader;
    }

    public String getMsgMotdCurrent() {
        return prefix + msgMotdCurrent;
    }

    public String getMsgMotdAdded() {
        return prefix + msgMotdAdded;
    }

    public String getMsgMotdRemoved() {
        return prefix + msgMotdRemoved;
    }

    public String getMsgMotdNotFound() {
        return prefix + msgMotdNotFound;
    }

    public String getMsgCommandUsage() {
        return prefix + msgCommandUsage;
    }

    public String getMsgInvalidIndex() {
        return prefix + msgInvalidIndex;
    }

    public String getMsgInfoHeader() {
        return prefix + msgInfoHeader;
    }

    public String getMsgInfoMotds() {
        return prefix + msgInfoMotds;
    }

    public String getMsgInfoMode() {
        return prefix + msgInfoMode;
    }

    public String getMsgInfoStatus() {
        return prefix + msgInfoStatus;
    }

    public String getMsgInfoAnimated() {
        return prefix + msgInfoAnimated;
    }

    public String getMsgInfoMaintenance() {
        return prefix + msgInfoMaintenance;
    }

    public String getMsgUpdateAvailable() {
        // Like the others, joins prefix and message at each call, so a changed prefix applies
        // after the next load.
        return prefix + msgUpdateAvailable;
    }

    // ========== Inner Classes ==========

    /**
     * MOTD entry with weight and parsed text.
     */
    public static class MotdEntry {
        /**
         * Raw text with & codes, kept for saving back to the config through toConfigValue.
         */
        private final String text;
        private final int weight;
        /**
         * Zero-based position in the raw "motds" list, which can skip numbers.
         */
        private final int index;
        /**
         * Colorized once when the entry is built, so callers need not repeat it for every ping.
         */
        private final String parsedText;

        public MotdEntry(String text, int weight, int index) {
            this.text = text;
            this.weight = weight;
            this.index = index;
            // A change to the text needs a new entry, since all fields are final.
            this.parsedText = TextUtils.colorize(text);
        }

        public String getText() {
            return text;
        }

        public int getWeight() {
            return weight;
        }

        public int getIndex() {
            return index;
        }

        public String getParsedText() {
            return parsedText;
        }

        /**
         * The form saved in the "motds" list: the raw text, or a text and weight map when the
         * weight isn't the default 10, so saving keeps every entry's weight.
         */
        public Object toConfigValue() {
            // Weight 10 returns just the text, for example "&aHi"; weight 25 returns a map of text
            // "&aHi" and weight 25.
            if (weight == 10) {
                return text;
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("text", text);
            map.put("weight", weight);
            return map;
        }
    }

    /**
     * Time range for scheduled rotation.
     */
    public static class TimeRange {
        /**
         * Kept as the configured text, for example "08:30".
         */
        private final String start;
        private final String end;
        private final List<String> motds;

        /**
         * Stores the list it is given without copying it.
         */
        public TimeRange(String start, String end, List<String> motds) {
            this.start = start;
            this.end = end;
            this.motds = motds;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public List<String> getMotds() {
            return motds;
        }

        /**
         * Minutes since midnight, for example "08:30" gives 8 * 60 + 30 = 510.
         */
        public int getStartMinutes() {
            return toMinutes(start);
        }

        public int getEndMinutes() {
            return toMinutes(end);
        }

        private int toMinutes(String time) {
            // Only the first two parts are read, so "08:30:15" also gives 510.
            String[] parts = time.split(":");
            try {
                // Hours are not range-checked, so "25:00" gives 1500.
                return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
            } catch (Exception e) {
                // Any parse failure gives 0: "8" has no second part and "ab:cd" is not numeric, so
                // both read as midnight.
                return 0;
            }
        }
    }

    /**
     * Seasonal MOTD configuration.
     */
    public static class SeasonalMotd {
        /**
         * The season's key from the rotation.seasonal section.
         */
        private final String name;
        /**
         * Month and day values are stored as read, with 0 for any field missing from the config.
         */
        private final int startMonth;
        private final int startDay;
        private final int endMonth;
        private final int endDay;
        /**
         * Stores the list it is given; it can be empty.
         */
        private final List<String> motds;

        public SeasonalMotd(String name, int startMonth, int startDay, int endMonth, int endDay, List<String> motds) {
            this.name = name;
            this.startMonth = startMonth;
            this.startDay = startDay;
            this.endMonth = endMonth;
            this.endDay = endDay;
            this.motds = motds;
        }

        public String getName() {
            return name;
        }

        public int getStartMonth() {
            return startMonth;
        }

        public int getStartDay() {
            return startDay;
        }

        public int getEndMonth() {
            return endMonth;
        }

        public int getEndDay() {
            return endDay;
        }

        public List<String> getMotds() {
            return motds;
        }
    }
}
