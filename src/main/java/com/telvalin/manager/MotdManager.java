/*
 * Picks and renders the server-list MOTD text, and edits the stored MOTD list. getSelectedMotd
 * decides in order: maintenance text, then a clock-driven animation frame, then an entry chosen by
 * the configured rotation mode, then a fallback. Every path ends in processPlaceholders, which
 * fills in live server values and optionally PlaceholderAPI values. The manager keeps a rotation
 * counter and the last chosen index between calls, and rereads its lists from ConfigManager each
 * time. Edits rewrite the "motds" config key, save, and reload ConfigManager so later selections
 * see the change.
 */
package com.telvalin.manager;

import com.telvalin.TelvaLin;
import com.telvalin.manager.ConfigManager.MotdEntry;
import com.telvalin.manager.ConfigManager.SeasonalMotd;
import com.telvalin.manager.ConfigManager.TimeRange;
import com.telvalin.util.TextUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;

public class MotdManager {
    
    private final TelvaLin plugin;
    private final ConfigManager configManager;
    private final Random random;
    /**
     * Grows by one per sequential pick and is reduced modulo the current list size at use, so it
     * stays valid when entries are added or removed.
     */
    private int sequentialIndex;
    /**
     * Stays -1 until a normal-path selection; maintenance, animation and fallback results leave it
     * unchanged.
     */
    private int lastMotdIndex;
    /**
     * Uptime is measured from when this manager was built, not from any server-reported start
     * time.
     */
    private long serverStartTime;
    
    public MotdManager(TelvaLin plugin, ConfigManager configManager) {
        this.plugin = plugin;
        this.configManager = configManager;
        this.random = new Random();
        this.sequentialIndex = 0;
        this.lastMotdIndex = -1;
        this.serverStartTime = System.currentTimeMillis();
    }
    
    /**
     * Get the selected MOTD based on the current rotation mode
     */
    public String getSelectedMotd() {
        // Check for maintenance mode
        if (configManager.isMaintenanceEnabled()) {
            // Maintenance overrides every other mode; index -1 makes %motd-index% render as -1.
            return processPlaceholders(TextUtils.colorize(configManager.getMaintenanceMotd()), -1);
        }
        
        // Check for animated mode
        if (configManager.isAnimatedEnabled() && !configManager.getAnimatedFrames().isEmpty()) {
            List<String> frames = configManager.getAnimatedFrames();
            // The frame comes from wall-clock time, not a per-ping counter, so concurrent pings
            // agree; with fps 4 each frame lasts 250 ms, and at t=1000 ms with 3 frames the index
            // is (1000/250)%3 = 1.
            int frameIndex = (int) ((System.currentTimeMillis() / (1000 / configManager.getAnimatedFps())) % frames.size());
            return processPlaceholders(TextUtils.colorize(frames.get(frameIndex)), -1);
        }
        
        // Normal MOTD selection
        MotdEntry entry = selectMotdEntry();
        if (entry == null) {
            // Reached only when the entry list is empty.
            return processPlaceholders(TextUtils.colorize(configManager.getFallbackMotd()), -1);
        }
        
        // Time- and date-based picks carry index -1, so after them this records -1 rather than a
        // list position.
        lastMotdIndex = entry.getIndex();
        return processPlaceholders(entry.getParsedText(), entry.getIndex());
    }
    
    /**
     * Get a specific MOTD by index
     */
    public String getMotdByIndex(int index) {
        // Index is zero-based; out-of-range values return null, and this lookup does not touch
        // lastMotdIndex.
        List<MotdEntry> entries = configManager.getMotdEntries();
        if (index >= 0 && index < entries.size()) {
            return processPlaceholders(entries.get(index).getParsedText(), index);
        }
        return null;
    }
    
    /**
     * Get the last selected MOTD index
     */
    public int getLastMotdIndex() {
        return lastMotdIndex;
    }
    
    private MotdEntry selectMotdEntry() {
        List<MotdEntry> entries = configManager.getMotdEntries();
        if (entries.isEmpty()) {
            return null;
        }
        
        String mode = configManager.getRotationMode();
        
        // Mode strings must match exactly in upper case; any other value, including a typo, falls
        // through to random selection.
        return switch (mode) {
            case "SEQUENTIAL" -> selectSequential(entries);
            case "WEIGHTED" -> selectWeighted(entries);
            case "TIME_BASED" -> selectTimeBased(entries);
            case "DATE_BASED" -> selectDateBased(entries);
            default -> selectRandom(entries);
        };
    }
    
    private MotdEntry selectRandom(List<MotdEntry> entries) {
        return entries.get(random.nextInt(entries.size()));
    }
    
    private MotdEntry selectSequential(List<MotdEntry> entries) {
        // Reads then advances, so the first call returns entry 0; with 3 entries calls return 0,
        // 1, 2, 0, ...
        MotdEntry entry = entries.get(sequentialIndex % entries.size());
        sequentialIndex++;
        return entry;
    }
    
    private MotdEntry selectWeighted(List<MotdEntry> entries) {
        int totalWeight = entries.stream().mapToInt(MotdEntry::getWeight).sum();
        // When all weights sum to zero or less, the weights are ignored and a uniform pick is made
        // instead.
        if (totalWeight <= 0) {
            return entries.get(random.nextInt(entries.size()));
        }
        
        // Each entry owns a band of rolls as wide as its weight: weights 3 and 1 give total 4,
        // rolls 0-2 pick the first and roll 3 the second.
        int roll = random.nextInt(totalWeight);
        int cumulative = 0;
        
        for (MotdEntry entry : entries) {
            cumulative += entry.getWeight();
            if (roll < cumulative) {
                return entry;
            }
        }
        
        // Only reached if no band matched the roll.
        return entries.get(entries.size() - 1);
    }
    
    private MotdEntry selectTimeBased(List<MotdEntry> entries) {
        List<TimeRange> ranges = configManager.getTimeRanges();
        if (ranges.isEmpty()) {
            return selectRandom(entries);
        }
        
        // Minutes since local midnight, 0 to 1439, compared against ranges in the same unit.
        int currentMinutes = LocalTime.now().toSecondOfDay() / 60;
        
        for (TimeRange range : ranges) {
            int start = range.getStartMinutes();
            int end = range.getEndMinutes();
            
            boolean inRange;
            // Start is inclusive and end exclusive; when start is after end the range crosses
            // midnight, so 1320 to 360 (22:00 to 06:00) matches 120 (02:00).
            if (start <= end) {
                inRange = currentMinutes >= start && currentMinutes < end;
            } else {
                // Wraps around midnight
                inRange = currentMinutes >= start || currentMinutes < end;
            }
            
            // The first matching range in list order wins; a matching range with no texts is
            // skipped and later ranges are still checked.
            if (inRange && !range.getMotds().isEmpty()) {
                List<String> timeMotds = range.getMotds();
                String selected = timeMotds.get(random.nextInt(timeMotds.size()));
                // The synthetic entry has index -1, so %motd-index% renders -1 and it cannot be
                // looked up by position.
                return new MotdEntry(selected, 10, -1);
            }
        }
        
        return selectRandom(entries);
    }
    
    private MotdEntry selectDateBased(List<MotdEntry> entries) {
        List<SeasonalMotd> seasonal = configManager.getSeasonalMotds();
        if (seasonal.isEmpty()) {
            return selectRandom(entries);
        }
        
        LocalDate today = LocalDate.now();
        int todayMonth = today.getMonthValue();
        int todayDay = today.getDayOfMonth();
        // Encodes month and day as one comparable number, e.g. March 15 becomes 315; unlike time
        // ranges both ends are inclusive.
        int todayOrdinal = todayMonth * 100 + todayDay;
        
        for (SeasonalMotd season : seasonal) {
            int startOrdinal = season.getStartMonth() * 100 + season.getStartDay();
            int endOrdinal = season.getEndMonth() * 100 + season.getEndDay();
            
            boolean inSeason;
            if (startOrdinal <= endOrdinal) {
                inSeason = todayOrdinal >= startOrdinal && todayOrdinal <= endOrdinal;
            } else {
                // Wraps around year end (e.g., Dec 20 - Jan 5)
                inSeason = todayOrdinal >= startOrdinal || todayOrdinal <= endOrdinal;
            }
            
            if (inSeason && !season.getMotds().isEmpty()) {
                List<String> seasonMotds = season.getMotds();
                String selected = seasonMotds.get(random.nextInt(seasonMotds.size()));
                return new MotdEntry(selected, 10, -1);
            }
        }
        
        return selectRandom(entries);
    }
    
    /**
     * Process placeholders in MOTD text
     */
    public String processPlaceholders(String text, int index) {
        // Text is replaced in one pass of literal substitutions, so a placeholder value that
        // itself contains a token is not expanded again.
        if (text == null) return null;
        
        int online = Bukkit.getOnlinePlayers().size();
        int max = Bukkit.getMaxPlayers();
        LocalDateTime clock = LocalDateTime.now();
        LocalTime now = clock.toLocalTime();
        LocalDate today = clock.toLocalDate();
        
        String timeStr = now.format(DateTimeFormatter.ofPattern(configManager.getPlaceholderTimeFormat()));
        String dateStr = today.format(DateTimeFormatter.ofPattern(configManager.getPlaceholderDateFormat()));
        
        // Get TPS
        double tps = getTPS();
        
        // Get uptime
        String uptime = getUptimeString();
        
        // %motd-index% is shown one-based (entry 0 shows 1), while non-list sources show -1.
        text = text.replace("%online%", String.valueOf(online))
                   .replace("%max%", String.valueOf(max))
                   .replace("%time%", timeStr)
                   .replace("%date%", dateStr)
                   .replace("%tps%", String.format("%.1f", tps))
                   .replace("%uptime%", uptime)
                   .replace("%year%", String.valueOf(today.getYear()))
                   .replace("%motd-index%", String.valueOf(index >= 0 ? index + 1 : -1))
                   .replace("%motd%", text);
        
        // PlaceholderAPI support
        if (configManager.isPlaceholderApiEnabled() && 
            plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // PlaceholderAPI is called with no player, and any exception is swallowed so the
            // already substituted text is still returned.
            try {
                text = PlaceholderAPI.setPlaceholders(null, text);
            } catch (Exception ignored) {}
        }
        
        return text;
    }
    
    private double getTPS() {
        try {
            // Uses the first value of the server's TPS array; if the call fails, 20.0 is reported
            // instead.
            double[] tps = Bukkit.getTPS();
            return tps[0];
        } catch (Exception e) {
            return 20.0;
        }
    }
    
    private String getUptimeString() {
        // Example: 90,060,000 ms gives 1 day, 1 hour, 1 minute and renders "1d 1h 1m"; under a
        // minute renders "0m" because days and hours are omitted at zero but minutes never are.
        long uptime = System.currentTimeMillis() - serverStartTime;
        long days = uptime / (1000 * 60 * 60 * 24);
        long hours = (uptime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (uptime % (1000 * 60 * 60)) / (1000 * 60);
        
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("d ");
        if (hours > 0) sb.append(hours).append("h ");
        sb.append(minutes).append("m");
        
        return sb.toString();
    }
    
    /**
     * Add a new MOTD to the configuration
     */
    public void addMotd(String motd) {
        // Copies the current list so the ConfigManager's own list is not modified before saving.
        List<MotdEntry> entries = new ArrayList<>(configManager.getMotdEntries());
        // The index given here is discarded, and weight 10 is saved as plain text. Reload rebuilds
        // the entries.
        entries.add(new MotdEntry(motd, 10, entries.size()));
        
        // Save to config
        plugin.getConfig().set("motds", entries.stream()
            .map(MotdEntry::toConfigValue)
            .toList());
        // The save comes before reload so reload reads the new list and renumbers entries.
        plugin.saveConfig();
        configManager.reload();
    }
    
    /**
     * Remove an MOTD from the configuration
     */
    public boolean removeMotd(int index) {
        List<MotdEntry> entries = new ArrayList<>(configManager.getMotdEntries());
        // Index is zero-based; an invalid index returns false without writing anything.
        if (index < 0 || index >= entries.size()) {
            return false;
        }
        
        // Removing shifts every later entry down by one, so per-MOTD settings keyed by index point
        // to different texts after reload.
        entries.remove(index);
        
        // Save to config
        plugin.getConfig().set("motds", entries.stream()
            .map(MotdEntry::toConfigValue)
            .toList());
        plugin.saveConfig();
        configManager.reload();
        return true;
    }
    
    /**
     * Get the max players setting for an MOTD
     */
    public int getMaxPlayersForMotd(int motdIndex) {
        String mode = configManager.getMaxPlayersMode();
        
        return switch (mode) {
            // Adds a fixed 100 to the server's real maximum.
            case "INCREASE" -> Bukkit.getMaxPlayers() + 100;
            // Floors at 1, so a 20-slot server shows 1 rather than a negative number.
            case "DECREASE" -> Math.max(1, Bukkit.getMaxPlayers() - 50);
            case "CUSTOM" -> configManager.getMaxPlayersCustom();
            case "RANDOM" -> {
                int min = configManager.getMaxPlayersRandomMin();
                int max = configManager.getMaxPlayersRandomMax();
                // The upper bound is max + 1 so the configured maximum itself can be chosen; a new
                // value is drawn on every call.
                yield ThreadLocalRandom.current().nextInt(min, max + 1);
            }
            // Looks up by the list index passed in; missing keys fall back to the server's real
            // maximum.
            case "PER_MOTD" -> configManager.getMaxPlayersPerMotd().getOrDefault(motdIndex, Bukkit.getMaxPlayers());
            default -> Bukkit.getMaxPlayers();
        };
    }
}
