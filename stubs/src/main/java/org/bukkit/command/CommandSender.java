// Stand-in for the Paper API's org.bukkit.command.CommandSender (see README).
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
