/*
 * Handles /motd and its tab completion. onCommand lowercases the first argument and dispatches to
 * one handler per subcommand. Each handler checks permissions, parses its arguments and replies
 * with a message template from ConfigManager after filling its %placeholders% and colorizing it.
 * Indices shown to users are 1-based and are converted to 0-based before calling MotdManager.
 * Reload, add and remove act on the same manager objects the ping listener uses.
 */
package com.telvalin.command;

import com.telvalin.TelvaLin;
import com.telvalin.manager.ConfigManager;
import com.telvalin.manager.IconManager;
import com.telvalin.manager.MotdManager;
import com.telvalin.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class MotdCommand implements CommandExecutor, TabCompleter {

    private final TelvaLin plugin;
    private final MotdManager motdManager;
    private final ConfigManager configManager;
    private final IconManager iconManager;

    public MotdCommand(TelvaLin plugin, MotdManager motdManager, ConfigManager configManager, IconManager iconManager) {
        this.plugin = plugin;
        this.motdManager = motdManager;
        this.configManager = configManager;
        this.iconManager = iconManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no subcommand the usage message is shown. Every path returns true, so Bukkit never
        // prints the plugin.yml usage line itself.
        if (args.length == 0) {
            sender.sendMessage(TextUtils.colorize(configManager.getMsgCommandUsage()));
            return true;
        }

        // Matching ignores case, so /motd RELOAD runs reload; any unknown word falls back to the
        // usage message.
        switch (args[0].toLowerCase()) {
            case "reload":
                return handleReload(sender);
            case "list":
                return handleList(sender);
            case "preview":
                return handlePreview(sender, args);
            case "test":
                return handleTest(sender, args);
            case "info":
                return handleInfo(sender);
            case "add":
                return handleAdd(sender, args);
            case "remove":
                return handleRemove(sender, args);
            default:
                sender.sendMessage(TextUtils.colorize(configManager.getMsgCommandUsage()));
                return true;
        }
    }

    /**
     * Handle /motd reload
     */
    private boolean handleReload(CommandSender sender) {
        // Only telvalin.admin may reload, whereas preview also accepts telvalin.preview.
        if (!sender.hasPermission("telvalin.admin")) {
            sender.sendMessage(TextUtils.colorize(configManager.getMsgNoPermission()));
            return true;
        }

        // The timing covers both the config reload and the icon reload and is reported in
        // milliseconds through %ms%.
        long start = System.currentTimeMillis();

        // Reload configs
        configManager.reload();

        // Reload icons
        iconManager.loadIcons();

        long time = System.currentTimeMillis() - start;

        String message = configManager.getMsgReload().replace("%ms%", String.valueOf(time));
        sender.sendMessage(TextUtils.colorize(message));

        return true;
    }

    /**
     * Handle /motd list
     */
    private boolean handleList(CommandSender sender) {
        // Runs without a permission check of its own; %count% in the header is the number of
        // entries that follow.
        List<ConfigManager.MotdEntry> entries = configManager.getMotdEntries();
        String header = configManager.getMsgMotdListHeader().replace("%count%", String.valueOf(entries.size()));
        sender.sendMessage(TextUtils.colorize(header));

        for (int i = 0; i < entries.size(); i++) {
            String entryText = entries.get(i).getText();
            // Truncate long entries for display
            if (entryText.length() > 40) {
                // Entries longer than 40 characters are cut to their first 40 plus "...", so a
                // 55-character entry shows as 43. The cut counts raw characters, colour codes
                // included.
                entryText = entryText.substring(0, 40) + "...";
            }
            // %index% is i + 1, so the numbers listed match what preview and remove accept.
            String line = configManager.getMsgMotdListFormat()
                    .replace("%index%", String.valueOf(i + 1))
                    .replace("%motd%", entryText);
            sender.sendMessage(TextUtils.colorize(line));
        }

        return true;
    }

    /**
     * Handle /motd preview <index>
     */
    private boolean handlePreview(CommandSender sender, String[] args) {
        // Either telvalin.preview or telvalin.admin is enough to preview.
        if (!sender.hasPermission("telvalin.preview") && !sender.hasPermission("telvalin.admin")) {
            sender.sendMessage(TextUtils.colorize(configManager.getMsgNoPermission()));
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(TextUtils.colorize("&cUsage: /motd preview <index>"));
            return true;
        }

        try {
            // Converts the 1-based argument to 0-based: "3" becomes 2 and "0" becomes -1.
            // Non-numeric text throws NumberFormatException, which is handled below.
            int index = Integer.parseInt(args[1]) - 1;
            String motd = motdManager.getMotdByIndex(index);

            // A null from getMotdByIndex is treated as an index with no MOTD, and the reply echoes
            // the user's original text rather than the converted index.
            if (motd == null) {
                String msg = configManager.getMsgMotdNotFound().replace("%index%", args[1]);
                sender.sendMessage(TextUtils.colorize(msg));
                return true;
            }

            String header = configManager.getMsgMotdPreviewHeader().replace("%index%", args[1]);
            sender.sendMessage(TextUtils.colorize(header));
            // The MOTD is shown to the sender as a colorized chat message rather than in the
            // server list.
            sender.sendMessage(TextUtils.colorize(motd));

        } catch (NumberFormatException e) {
            // Non-numeric input reports the valid range through %count%, the current MOTD count.
            String msg = configManager.getMsgInvalidIndex()
                    .replace("%count%", String.valueOf(configManager.getMotdCount()));
            sender.sendMessage(TextUtils.colorize(msg));
        }

        return true;
    }

    /**
     * Handle /motd test <motd text>
     */
    private boolean handleTest(CommandSender sender, String[] args) {
        if (!sender.hasPermission("telvalin.admin")) {
            sender.sendMessage(TextUtils.colorize(configManager.getMsgNoPermission()));
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(TextUtils.colorize("&cUsage: /motd test <motd text>"));
            return true;
        }

        // Join all args after "test"
        StringBuilder motdBuilder = new StringBuilder();
        // Rebuilds the text from the words after the subcommand, one space between each: "/motd
        // test &aHello world" gives "&aHello world". trim drops the space appended after the last
        // word.
        for (int i = 1; i < args.length; i++) {
            motdBuilder.append(args[i]).append(" ");
        }
        String testMotd = motdBuilder.toString().trim();

        sender.sendMessage(TextUtils.colorize("&6Test MOTD Preview:"));
        // The text is only echoed back to the sender; nothing is stored.
        sender.sendMessage(TextUtils.colorize(testMotd));

        return true;
    }

    /**
     * Handle /motd info
     */
    private boolean handleInfo(CommandSender sender) {
        if (!sender.hasPermission("telvalin.admin")) {
            sender.sendMessage(TextUtils.colorize(configManager.getMsgNoPermission()));
            return true;
        }

        // %version% comes from the plugin's description, the same value logged at startup.
        String header = configManager.getMsgInfoHeader().replace("%version%", plugin.getDescription().getVersion());
        sender.sendMessage(TextUtils.colorize(header));

        String motds = configManager.getMsgInfoMotds().replace("%count%", String.valueOf(configManager.getMotdCount()));
        sender.sendMessage(TextUtils.colorize(motds));

        String mode = configManager.getMsgInfoMode().replace("%mode%", configManager.getRotationMode());
        sender.sendMessage(TextUtils.colorize(mode));

        // The status line is sent as configured, with no placeholder filled.
        String status = configManager.getMsgInfoStatus();
        sender.sendMessage(TextUtils.colorize(status));

        // The Enabled and Disabled values carry their own & colour codes, which are translated
        // when the whole line is colorized.
        String animated = configManager.getMsgInfoAnimated()
                .replace("%animated%", configManager.isAnimatedEnabled() ? "&aEnabled" : "&cDisabled");
        sender.sendMessage(TextUtils.colorize(animated));

        String maintenance = configManager.getMsgInfoMaintenance()
                .replace("%maintenance%", configManager.isMaintenanceEnabled() ? "&aEnabled" : "&cDisabled");
        sender.sendMessage(TextUtils.colorize(maintenance));

        // There are three outcomes: icons disabled in config, icons enabled but none loaded, or
        // the number loaded.
        String iconStatus = configManager.isIconsEnabled() ?
                (iconManager.hasIcons() ? "&a" + iconManager.getIconCount() + " loaded" : "&eno icons found") :
                "&cDisabled";
        sender.sendMessage(TextUtils.colorize("&7Icons: " + iconStatus));

        return true;
    }

    /**
     * Handle /motd add <motd text>
     */
    private boolean handleAdd(CommandSender sender, String[] args) {
        if (!sender.hasPermission("telvalin.admin")) {
            sender.sendMessage(TextUtils.colorize(configManager.getMsgNoPermission()));
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(TextUtils.colorize("&cUsage: /motd add <motd text>"));
            return true;
        }

        // Join all args after "add"
        StringBuilder motdBuilder = new StringBuilder();
        // Same joining as test: the words after "add" are joined with single spaces and trimmed.
        for (int i = 1; i < args.length; i++) {
            motdBuilder.append(args[i]).append(" ");
        }
        String newMotd = motdBuilder.toString().trim();

        // The success message is sent as soon as addMotd returns, with no check on its outcome.
        motdManager.addMotd(newMotd);

        sender.sendMessage(TextUtils.colorize(configManager.getMsgMotdAdded()));
        return true;
    }

    /**
     * Handle /motd remove <index>
     */
    private boolean handleRemove(CommandSender sender, String[] args) {
        if (!sender.hasPermission("telvalin.admin")) {
            sender.sendMessage(TextUtils.colorize(configManager.getMsgNoPermission()));
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(TextUtils.colorize("&cUsage: /motd remove <index>"));
            return true;
        }

        try {
            // Converts the 1-based argument to 0-based, as preview does.
            int index = Integer.parseInt(args[1]) - 1;

            // removeMotd reports whether an entry was removed. False yields the not-found message
            // with the user's original index.
            if (motdManager.removeMotd(index)) {
                String msg = configManager.getMsgMotdRemoved().replace("%index%", args[1]);
                sender.sendMessage(TextUtils.colorize(msg));
            } else {
                String msg = configManager.getMsgMotdNotFound().replace("%index%", args[1]);
                sender.sendMessage(TextUtils.colorize(msg));
            }

        } catch (NumberFormatException e) {
            // Unlike preview, this message is hardcoded rather than taken from a configured
            // template.
            sender.sendMessage(TextUtils.colorize("&cInvalid index! Use a number."));
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        // args holds the words typed so far, and the last one may be partial. A length of 1 means
        // the subcommand itself is being typed.
        if (args.length == 1) {
            // First argument - subcommands
            List<String> subCommands = new ArrayList<>();
            subCommands.add("reload");
            subCommands.add("list");
            subCommands.add("preview");
            subCommands.add("test");
            subCommands.add("info");
            subCommands.add("add");
            subCommands.add("remove");

            // copyPartialMatches keeps the subcommands that start with the typed prefix, ignoring
            // case, so "re" yields reload and remove.
            StringUtil.copyPartialMatches(args[0], subCommands, completions);

        } else if (args.length == 2 && args[0].equalsIgnoreCase("preview")) {
            // Second argument for preview - MOTD indices
            for (int i = 1; i <= configManager.getMotdCount(); i++) {
                // Every 1-based index is offered, without filtering by what has already been
                // typed.
                completions.add(String.valueOf(i));
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {
            // Second argument for remove - MOTD indices
            for (int i = 1; i <= configManager.getMotdCount(); i++) {
                completions.add(String.valueOf(i));
            }
        }

        // Sorting compares strings, so with 12 MOTDs the indices come out as 1, 10, 11, 12, 2, 3
        // and so on.
        Collections.sort(completions);
        return completions;
    }
}
