// Stand-in for the Paper API's org.bukkit.util.CachedServerIcon (see README).
package org.bukkit.util;

/** An icon the server has loaded and checked, ready to send with a ping. */
public interface CachedServerIcon {
}
