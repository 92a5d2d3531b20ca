// Stand-in for the Paper API's org.bukkit.command.CommandExecutor (see README).
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
