// Stand-in for PlaceholderAPI's me.clip.placeholderapi.PlaceholderAPI (see README). No
// expansions can be installed in the stand-in, so no placeholder of theirs is known.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /** The text with each installed expansion's placeholders filled in: with none, as it is. */
    public static String setPlaceholders(Player player, String text) {
        return text;
    }
}
