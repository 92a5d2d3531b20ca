package com.telvalin.util;

import org.bukkit.ChatColor;

/**
 * Text helpers shared by the managers, the ping listener and the /motd command.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * Turn '&' colour codes into the server's colour codes, so "&aHi" shows "Hi" in green.
     */
    public static String colorize(String text) {
        // Only '&' followed by a colour or format code letter is changed; any other '&' stays.
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
