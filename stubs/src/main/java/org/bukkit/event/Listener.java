// Stand-in for the Paper API's org.bukkit.event.Listener (see README).
package org.bukkit.event;

public interface Listener {
}
