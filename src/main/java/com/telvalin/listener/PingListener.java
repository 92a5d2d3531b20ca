/*
 * Customises each server-list ping. It sets the MOTD chosen by MotdManager, an icon from
 * IconManager, an optional max-player figure tied to the chosen MOTD, and optional hover lines
 * appended below the MOTD. Each step is gated by a ConfigManager flag. All the work sits inside a
 * catch-all, so a failure never reaches the server's ping handling, and errors are only logged
 * when debug is on.
 */
package com.telvalin.listener;

import com.telvalin.TelvaLin;
import com.telvalin.manager.ConfigManager;
import com.telvalin.manager.IconManager;
import com.telvalin.manager.MotdManager;
import com.telvalin.util.TextUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.util.CachedServerIcon;

public class PingListener implements Listener {

    private final TelvaLin plugin;
    private final MotdManager motdManager;
    private final ConfigManager configManager;
    private final IconManager iconManager;

    public PingListener(TelvaLin plugin, MotdManager motdManager, ConfigManager configManager, IconManager iconManager) {
        this.plugin = plugin;
        this.motdManager = motdManager;
        this.configManager = configManager;
        this.iconManager = iconManager;
    }

    /**
     * HIGHEST runs after lower-priority listeners, so the values set here replace theirs; only
     * MONITOR listeners see the event later.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onServerPing(ServerListPingEvent event) {
        try {
            // Set the message of the day
            String motd = motdManager.getSelectedMotd();
            // A null or empty selection leaves the server's own MOTD in place, and hover text is
            // then appended to that.
            if (motd != null && !motd.isEmpty()) {
                event.setMotd(motd);
            }

            // Set server icon if icons are enabled
            if (configManager.isIconsEnabled() && iconManager.hasIcons()) {
                // An icon is applied only when icons are enabled and at least one is loaded; a
                // null selection leaves the server icon unchanged.
                CachedServerIcon icon = iconManager.getSelectedIcon();
                if (icon != null) {
                    try {
                        // setServerIcon can throw when the platform rejects the icon. The error is
                        // swallowed so the rest of the ping is still customised.
                        event.setServerIcon(icon);
                    } catch (Exception iconEx) {
                        // Silent fail for icon errors
                    }
                }
            }

            // Set max players only if configured
            if (configManager.isMaxPlayersEnabled()) {
                // Read after getSelectedMotd has run for this ping, so it is the index the manager
                // recorded most recently.
                int currentMotdIndex = motdManager.getLastMotdIndex();
                int maxPlayers = motdManager.getMaxPlayersForMotd(currentMotdIndex);
                // Zero or negative means this MOTD has no override, so the server's real limit is
                // kept.
                if (maxPlayers > 0) {
                    try {
                        event.setMaxPlayers(maxPlayers);
                    } catch (Exception maxEx) {
                        // Silent fail for max players errors
                    }
                }
            }

            // Append hover text lines to the MOTD
            if (configManager.isHoverEnabled()) {
                // Runs after the MOTD is set, so the hover lines follow whichever MOTD ended up on
                // the event.
                setHoverText(event);
            }

            // Debug logging
            if (configManager.isDebug()) {
                // Logs whether any icons are loaded, not whether one was applied to this ping.
                plugin.getLogger().info("Ping received - MOTD: " + motdManager.getLastMotdIndex() +
                    ", Icon: " + (iconManager.hasIcons() ? "set" : "none"));
            }

        } catch (Exception e) {
            // Outside debug mode, errors are dropped silently.
            if (configManager.isDebug()) {
                plugin.getLogger().warning("Error processing ping: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Append the configured hover lines, with placeholders filled in, to the MOTD
     */
    private void setHoverText(ServerListPingEvent event) {
        List<String> hoverLines = configManager.getHoverLines();
        // A null or empty hover list leaves the MOTD untouched.
        if (hoverLines == null || hoverLines.isEmpty()) {
            return;
        }

        StringBuilder hoverText = new StringBuilder();
        for (int i = 0; i < hoverLines.size(); i++) {
            String line = processHoverPlaceholders(hoverLines.get(i));
            hoverText.append(TextUtils.colorize(line));
            // A newline goes only between lines and never after the last, so three lines get two
            // separators.
            if (i < hoverLines.size() - 1) {
                hoverText.append("\n");
            }
        }

        try {
            // One more newline separates the MOTD from the hover block: MOTD "A" with hover lines
            // "x" and "y" becomes "A\nx\ny".
            event.setMotd(event.getMotd() + "\n" + hoverText.toString());
        } catch (Exception hoverEx) {
            // Silent fail for hover errors
        }
    }

    /**
     * Process hover placeholders
     */
    private String processHoverPlaceholders(String text) {
        // A null line is passed through unchanged.
        if (text == null) return text;

        int online = Bukkit.getOnlinePlayers().size();
        // %max% uses the server's configured limit from Bukkit, not any override set on this event
        // earlier in the handler.
        int max = Bukkit.getMaxPlayers();

        text = text.replace("%online%", String.valueOf(online))
                   .replace("%max%", String.valueOf(max));

        return text;
    }
}
