// Stand-in for the Paper API's org.bukkit.entity.Player (see README): only the type, since the
// stand-in server takes no connections.
package org.bukkit.entity;

public interface Player {
}
