// Stand-in for the Paper API's org.bukkit.ChatColor (see README).
package org.bukkit;

public enum ChatColor {
    /**
     * No colours, unlike Bukkit's ChatColor, which lists them.
     */
    ;

    /** The character that starts a colour or format code in the game's text. */
    public static final char COLOR_CHAR = '\u00A7';

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    /** Turns altColorChar followed by a colour or format code into the game's code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
