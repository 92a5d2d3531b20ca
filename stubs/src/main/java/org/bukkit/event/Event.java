// Stand-in for the Paper API's org.bukkit.event.Event (see README).
package org.bukkit.event;

/**
 * No getHandlers or HandlerList here, unlike Bukkit, where every event supplies them.
 */
public abstract class Event {
}
